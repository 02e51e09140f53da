/*
 * Settings screen with one Weibo binding row whose summary reads bind or unbind. The summary
 * depends on whether c() of the auth object loaded from AuthStorage returns a non-empty string. A
 * click re-loads the auth and either unbinds or starts authorization through SocialBindHelper.
 * onActivityResult forwards every result to that helper. setBoundSummary lets code holding this
 * activity replace the summary text.
 */
package com.evrotia.weixun.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.sina.weibo.sdk.utils.AuthStorage;
import com.evrotia.sina.weibo.sdk.utils.SocialBindHelper;
import com.sina.weibo.sdk.a.a_2;

/**
 * 社会化设置界面
 * 
 */
public class SocialBoundActivity extends Activity implements OnClickListener {

    private View titleView;

    private View weiboBoundItem;

    private SocialBindHelper weiboAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.social_settings);
        weiboAuth = new SocialBindHelper(this);

        titleView = findViewById(R.id.social_title);

        ((TextView) titleView.findViewById(R.id.tile_text)).setText(R.string.social_setting);
        titleView.findViewById(R.id.title_image).setOnClickListener(new SocialBoundFinishListener(this));

        weiboBoundItem = findViewById(R.id.weibo_bound);
        View item = weiboBoundItem;
        TextView titleText = (TextView) item.findViewById(R.id.preference_title);
        titleText.setText(R.string.weibo_bound);
        TextView summaryText = (TextView) item.findViewById(R.id.preference_summary);
        // The unbind text is the default; it is replaced below only when the stored auth has a
        // non-empty c().
        summaryText.setText(R.string.unbind);
        summaryText.setVisibility(View.VISIBLE);
        ImageView almIcon = (ImageView) item.findViewById(R.id.new_setting_option_inside);
        almIcon.setImageResource(R.drawable.weibo_icon_selector);
        almIcon.setVisibility(View.VISIBLE);
        // loadAuth is called again on each click rather than cached, so onClick reflects the
        // stored state at that moment.
        a_2 auth = AuthStorage.loadAuth(this);
        if (!auth.c().equals("")) {
            summaryText = (TextView) weiboBoundItem.findViewById(R.id.preference_summary);
            summaryText.setText(R.string.bind);
        }
        weiboBoundItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weibo_bound:
                a_2 auth = AuthStorage.loadAuth(this);
                // A non-empty c() leads to unbind, and an empty one starts a new authorization.
                if (!auth.c().equals("")) {
                    weiboAuth.unbind();
                } else {
                    weiboAuth.startAuth();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded regardless of requestCode, and the helper decides what to do
        // with it.
        weiboAuth.onAuthResult(requestCode, resultCode, data);
    }
    
    /**
     * This only changes the text; it does not re-check the stored auth.
     */
    public final void setBoundSummary(String tips) {
        TextView sina = (TextView) weiboBoundItem.findViewById(R.id.preference_summary);
        sina.setText(tips);
    }
}
