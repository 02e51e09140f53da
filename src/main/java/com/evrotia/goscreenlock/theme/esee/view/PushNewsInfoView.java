package com.evrotia.goscreenlock.theme.esee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Html;
import android.widget.LinearLayout;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.weixun.bean.ArticlesPush;
import com.evrotia.weixun.settings.prefs.LockerSettings;

/**
 * Shows a push message as wrapped white text, with an icon drawn after the line reported by
 * measureLine.
 */
public final class PushNewsInfoView extends LinearLayout {

    private int iconHeight;
    private int iconMargin;
    private ArticlesPush push;

    private Bitmap icon;
    private NewsTextView textView;

    private int textWidth;

    private int textOffsetX;

    public PushNewsInfoView(Context context) {
        super(context);

        icon = BitmapFactory.decodeResource(getResources(),
                R.drawable.locker_guide_icon);
        iconHeight = icon.getHeight();

        iconMargin = context.getResources().getDimensionPixelSize(
                R.dimen.push_news_info_icon_distance);
        textWidth = context.getResources().getDimensionPixelSize(
                R.dimen.push_news_info_width);

        int textSize = LockerSettings.getInstance().getPushNewsInfoSize();
        int lineSpace = context.getResources().getDimensionPixelSize(
                R.dimen.push_news_info_linespace);

        textView = new NewsTextView(getContext(), null);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(textSize);
        textView.setLineSpacing(lineSpace, 1);

        addView(textView);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The text is always laid out textWidth wide, whatever r - l is, matching the width
        // setPush wraps to. It spans the full height.
        textView.layout(0, 0, textWidth, b - t);
    }

    public NewsTextView getTextView() {
        return textView;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.save();
        // draw the icon right after the text, vertically centred on its line
        float[] xs = textView.measureLine();
        // xs[0] is used as the x where the text ends, and xs[1] and xs[2] as that line's top and
        // height. With top 40, height 30 and a 20 px icon, y = 40 + 5 = 45.
        textOffsetX = (int) xs[0];
        int y = (int) (xs[1] + (xs[2] - iconHeight) / 2);

        int iconX = iconMargin + textOffsetX;
        int iconY = y;
        canvas.drawBitmap(icon, iconX, iconY, null);
        canvas.restore();
    }

    public void setPush(ArticlesPush push) {
        this.push = push;
        // push.message is parsed as HTML and wrapped to textWidth, the same width onLayout gives
        // the text.
        textView.setWrappedText(textWidth, Html.fromHtml(push.message));
    }

    public ArticlesPush getPush() {
        return push;
    }

}
