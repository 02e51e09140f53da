/*
 * Builds a half-transparent full-screen overlay holding four tip images and a confirm button.
 * Every child is placed as a fraction of a 1080x1920 reference layout scaled to the real size.
 * Tapping either the close image or the button records in LockerSettings that the first locker
 * entry is done, and then hides the overlay.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.goscreenlock.util.DisplayUtils;
import com.evrotia.weixun.settings.prefs.LockerSettings;

public final class NewsTipView extends LinearLayout implements View.OnClickListener {

	private Context context;
	private ImageView shakeTipView;
	private ImageView newsTipView;
	private ImageView specialTipView;
	private ImageView closeView;
	private TextView confirmView;

	public NewsTipView(Context context) {
		super(context);
		this.context = context;
		// Vertical orientation is set, but onLayout places every child itself at fixed fractions.
		setOrientation(VERTICAL);
		shakeTipView = new ImageView(context);
		shakeTipView.setImageResource(R.drawable.shake_tip_pic);
		newsTipView = new ImageView(context);
		newsTipView.setImageResource(R.drawable.left_news_tip_pic);
		specialTipView = new ImageView(context);
		specialTipView.setImageResource(R.drawable.right_special_tip_pic);
		closeView = new ImageView(context);
		closeView.setImageResource(R.drawable.tip_close_pic);
		confirmView = new TextView(context);
		confirmView.setBackgroundResource(R.drawable.tip_btn_bg);
		confirmView.setText("我知道了");
		confirmView.setTextColor(Color.WHITE);
		confirmView.setGravity(Gravity.CENTER);
		confirmView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		addView(shakeTipView);
		addView(newsTipView);
		addView(specialTipView);
		addView(closeView);
		addView(confirmView);
		closeView.setOnClickListener(this);
		confirmView.setOnClickListener(this);
		// Alpha 127 of 255 makes the black backdrop about half opaque.
		setBackgroundColor(Color.argb(127, 0, 0, 0));
	}

	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		// The status bar height moves the four images down; the confirm button is not shifted.
		int statusHeight = DisplayUtils.statusBarHeight;
		// Each edge scales from the 1080x1920 layout. For example, with width 720 the left edge is
		// 720*300/1080 = 200.
		shakeTipView.layout(width * 300 / 1080, height * 162 / 1920 + statusHeight, width * 756 / 1080, height * 364 / 1920 + statusHeight);
		newsTipView.layout(width * 21 / 1080, height * 768 / 1920 + statusHeight, width * 315 / 1080, height * 851 / 1920 + statusHeight);
		specialTipView.layout(width * 781 / 1080, height * 538 / 1920 + statusHeight, width * 1065 / 1080, height * 624 / 1920 + statusHeight);
		closeView.layout(width * 987 / 1080, height * 48 / 1920 + statusHeight, width * 1032 / 1080, height * 93 / 1920 + statusHeight);
		// The button is 344/1080 of the width and centred. At width 1080, bw is 344, so it spans
		// 368 to 712.
		int bw = width * 344 / 1080;
		confirmView.layout((width - bw) / 2, height * 1224 / 1920, (width + bw) / 2, height * 1320 / 1920);
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The button's size comes from the display metrics, not from the incoming specs; the
		// images keep what super.onMeasure gave them.
		int width = this.getResources().getDisplayMetrics().widthPixels;
		int height = this.getResources().getDisplayMetrics().heightPixels;
		// A fixed positive child size turns into an exact spec, so a 1920 px tall screen gives the
		// button a height of 96.
		int widthSpec = getChildMeasureSpec(widthMeasureSpec, 0,  344 * width / 1080);
		int heightSpec =  getChildMeasureSpec(heightMeasureSpec, 0, 96 * height / 1920);
		confirmView.measure(widthSpec, heightSpec);
	}

	@Override
	public final void onClick(View v) {
		// Close and confirm share this handler, so both dismiss the overlay for good.
		LockerSettings.getInstance().markFirstEnterLockerDone();
		setVisibility(GONE);
	}

}
