/*
 * Applies the results of comment requests to a NewsCommentView on this handler's thread. Every
 * message first calls onRequestFinished, and then the what code picks a branch. Code 5000 carries
 * a Boolean send result, 5001 and 5002 carry an ArticlesCommentBean to show or to append, and 7000
 * resets the loading indicators. The handler reads and writes the view's package-visible fields
 * directly, so those views must exist before any message arrives.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.weixun.bean.ArticlesCommentBean;
import com.evrotia.weixun.bean.ArticlesCommentItemBean;

final class CommentHandler extends Handler {

    final NewsCommentView view;

    CommentHandler(NewsCommentView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        // This runs for every message, including codes that no case matches.
        view.onRequestFinished();
        switch (msg.what) {
            case 5000:
                // Senders of 5000 must put a non-null Boolean in obj, or the unboxing cast throws.
                boolean isSuc = (Boolean) msg.obj;
                if (isSuc) {
                    // A sent comment is shown at once at the top of the list, without a reload,
                    // using the text currently in the two edit fields.
                    NewsCommentItemView commentItem = new NewsCommentItemView(
                            view.getContext());
                    ArticlesCommentItemBean commentBean = new ArticlesCommentItemBean();
                    commentBean.content = view.contentEdit.getText().toString();
                    commentBean.author = view.authorEdit.getText().toString();
                    // The time is stored in whole seconds, so 1700000000123 ms becomes
                    // "1700000000".
                    commentBean.time = new StringBuilder(String.valueOf(System.currentTimeMillis() / 1000)).toString();
                    commentBean.id = "-1";
                    commentBean.extra = "";
                    commentItem.bindComment(commentBean);
                    commentItem.disableReport();
                    view.commentListPanel.addView(commentItem, 0);
                    // Only the body is cleared; the author name stays for the next comment.
                    view.contentEdit.setText("");
                }
                // The button's look and label are restored whether the send succeeded or failed.
                view.submitButton.setBackgroundResource(R.drawable.comment_btn_bg);
                view.submitButton.setTextColor(view.getResources().getColor(R.color.comment_text_color));
                view.submitButton.setText("评论");
                Toast.makeText(view.getContext(), isSuc ? "发送成功" : "发送失败", 300).show();
                break;
            case 5001:
                if (msg.obj != null && msg.obj instanceof ArticlesCommentBean) {
                    ArticlesCommentBean bean = (ArticlesCommentBean) msg.obj;
                    view.showComments(bean);
                }
                // This runs even when obj is not a comment bean.
                view.onCommentsLoaded();
                break;
            case 5002:
                if (msg.obj != null && msg.obj instanceof ArticlesCommentBean) {
                    ArticlesCommentBean bean = (ArticlesCommentBean) msg.obj;
                    view.appendComments(bean);
                }
                break;
            case 7000:
                NewsCommentView.stopRotation(view.topProgress);
                NewsCommentView.stopRotation(view.bottomProgress);
                view.topLoadingView.setVisibility(View.GONE);
                view.loadingView.setVisibility(View.VISIBLE);
                view.bottomProgress.setVisibility(View.GONE);
                view.bottomText.setText("更多");
                // With no bean, or fewer than 20 replies, both load-more views stay hidden. For
                // example, 12 replies hides them, while 20 replies leaves loadingView visible.
                if (view.commentBean == null || view.commentBean.replies.size() < 20) {
                    view.loadingView.setVisibility(View.GONE);
                    view.topLoadingView.setVisibility(View.GONE);
                }
                break;
        }
    }
}
