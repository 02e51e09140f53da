/*
 * Splash activity. It decodes the start image at screen size, and on devices flagged as special it
 * sizes and places a bottom logo scaled to the screen width. It then starts WallpaperLoadThread
 * and enables two boot and receiver components. Back presses are ignored, and onDestroy releases
 * the bitmap and handler.
 */
package com.evrotia.weixun.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evrotia.goscreenlock.service.ComponentEnableReceiver;
import com.evrotia.goscreenlock.service.ComponentUtil;
import com.evrotia.goscreenlock.service.KeyguardBootReceiver;
import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.goscreenlock.util.BitmapDecoder;
import com.evrotia.goscreenlock.util.DisplayUtils;
import com.evrotia.goscreenlock.util.ScreenLockHelper;

public class NewsClientFirstActivity extends Activity implements View.OnClickListener{
	private ImageView startImage;
	private Bitmap startBitmap;
	int screenWidth = 0;
	int screenHeight = 0; 

	/**
	 * The handler is given this activity; message 200 is removed and the reference cleared in
	 * onDestroy.
	 */
	Handler handler = new NewsClientFirstHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayUtils.initDensity(this);
		setContentView(R.layout.news_client_start_layout);
		startImage = (ImageView) findViewById(R.id.first_startimage);
		ImageView logo = (ImageView)findViewById(R.id.logo);

		screenWidth = getResources().getDisplayMetrics().widthPixels;
		// The height comes from DisplayUtils, which initDensity prepared above.
		screenHeight = DisplayUtils.getScreenHeight();
		/*在首页面设置图片*/
		startBitmap = BitmapDecoder.getInstance().decodeResource(getResources(), R.drawable.esee_start_beta, screenWidth, screenHeight);

		if(ScreenLockHelper.isSpecialDevice()){
			Drawable d = getResources().getDrawable(R.drawable.app_first_logo);
			// The logo width is 629/1080 of the screen width, and its height keeps the drawable's
			// aspect ratio. For example, a 1080 px screen and a 200x100 drawable give 629 wide and
			// 100*629/200 = 314 high.
			RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(screenWidth * 629/1080, d.getIntrinsicHeight() * (screenWidth * 629/1080) / d.getIntrinsicWidth());
			Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			
			// The bottom margin is the logo's scaled height times 93/78, with integer division at
			// each step. For example, 629*100/200 = 314, then 314*93 = 29202, and 29202/78 = 374.
			Params.bottomMargin = Params.width * d.getIntrinsicHeight() / d.getIntrinsicWidth() * 93 / 78;
			logo.setLayoutParams(Params);
			logo.setImageDrawable(d);
		}
		startImage.setBackgroundDrawable(new BitmapDrawable(startBitmap));
		// The thread is given this activity.
		new WallpaperLoadThread(this).start();

		ComponentUtil.setComponentEnabled(this,
				ComponentEnableReceiver.class, true);
		ComponentUtil
		.setComponentEnabled(this, KeyguardBootReceiver.class, true);

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 释放Handler
	 */
	@Override
	protected void onDestroy() {
		// The background is cleared before the bitmap is recycled, so the view cannot draw a
		// recycled bitmap.
		startImage.setBackgroundDrawable(null);

		if (startBitmap != null) {
			startBitmap.recycle();
			startBitmap = null;
		}
		if(handler != null){
			// Pending message 200 is removed so it cannot be delivered after the activity is
			// destroyed.
			handler.removeMessages(200);
			handler = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
	}
}
