/*
 * Lock-screen clock panel. Four ImageViews show the hour and minute digits, with weather,
 * temperature and weekday views beside them, while the date and an unlock guide with a sweeping
 * light are painted directly in dispatchDraw(). The constructor builds and lays out the children,
 * fills them once through updateTime(), and registers an ACTION_TIME_TICK receiver.
 * updateAnimationFrame() shrinks and slides the digits and fades the weather by a progress value,
 * and dispatchDraw() reuses that progress so the painted date moves with the weekday. The owner
 * must call release() to recycle the guide bitmaps and unregister the receiver.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.goscreenlock.util.BitmapCache;
import com.nineoldandroids.view.ViewHelper;

import java.util.Calendar;

public final class NewsUnlockClockView extends RelativeLayout {

	/**
	 * Month and day as "MM/DD", rebuilt by updateTime() and painted in dispatchDraw() rather than
	 * held by a child view.
	 */
	private String dateText;
	private String temperatureText;
	private String weekdayText;

	private ImageView hourLeftView;
	private ImageView hourRightView;
	private ImageView minuteLeftView;
	private ImageView minuteRightView;

	private ImageView weatherView;
	private ImageView tempIconView;
	private TextView temperatureView;
	private TextView weekdayView;

	/**
	 * Baseline position of the date text, recomputed each dispatchDraw() from the minute and
	 * weekday bounds plus the animation offset.
	 */
	private float dateX = 0;
	private float dateY = 0;
	private Paint datePaint;
	/**
	 * Pixel height of one date line and its descent; both feed the shrink factors in
	 * updateAnimationFrame().
	 */
	private int dateTextHeight;
	private int dateDescent;

	private BroadcastReceiver timeTickReceiver;

	private int marginLeft;
	private int distance;
	private int largeDistance;
	private int timeDistance;

	private int weatherWidth;
	private int weatherHeight;

	private Bitmap guideBitmap;
	private Bitmap lightBitmap;
	private Bitmap maskBitmap;
	private Bitmap hourTensBitmap;
	private Bitmap hourUnitsBitmap;
	private Bitmap minuteTensBitmap;
    private Bitmap minuteUnitsBitmap;
    
    private int bottomPadding;

	/**
	 * Half of what is left of the weekday, date and gap stack once the mask height is taken away;
	 * digits and texts move down by this times animProgress.
	 */
	private float offsetY = 0;
	private int maskWidth;
	private int maskHeight;
	private int lightWidth;

	/**
	 * Width of the left minute digit, captured in updateAnimationFrame(); the minute digits,
	 * weekday and date slide right by twice this at full progress.
	 */
	private float leftDigitWidth;
	/**
	 * Fraction of the digit height removed at full progress, set in updateAnimationFrame() once
	 * the children have a height.
	 */
	private float minuteScale = 1;
	private float hourScale = 1;

	/**
	 * Static, so each new instance replaces the typeface loaded by the one before it.
	 */
	private static Typeface digitFont;

	/**
	 * Bound to the Looper of the thread that constructs the view.
	 */
	Handler handler = new Handler();

	/**
	 * Progress from updateAnimationFrame(): 0 leaves the layout as placed, 1 is fully shrunk and
	 * shifted; it is not clamped, so a drag longer than range gives values above 1.
	 */
	private float animProgress;
	/**
	 * Indexed by digit value: entry n is the image for digit n, used for both the tens and the
	 * units view.
	 */
	private int[] hourDrawables = {R.drawable.hour_0, R.drawable.hour_1, R.drawable.hour_2, R.drawable.hour_3, R.drawable.hour_4, R.drawable.hour_5, R.drawable.hour_6, R.drawable.hour_7, R.drawable.hour_8, R.drawable.hour_9};

    private int[] minuteDrawables = {R.drawable.minutes_0, R.drawable.minutes_1, R.drawable.minutes_2, R.drawable.minutes_3, R.drawable.minutes_4, R.drawable.minutes_5, R.drawable.minutes_6, R.drawable.minutes_7, R.drawable.minutes_8, R.drawable.minutes_9};
    
	public NewsUnlockClockView(Context context) {
	    super(context);
		
	    digitFont = Typeface.createFromAsset(context.getAssets(), "font/Ostrich Regular.ttf");
	    
        Resources res = getResources();
        weatherWidth = res.getDimensionPixelSize(R.dimen.news_mainscreen_weather_w);
        weatherHeight = res.getDimensionPixelSize(R.dimen.news_mainscreen_weather_h);
        bottomPadding = res.getDimensionPixelSize(R.dimen.news_bottom_main_unlocker_padding_b);

		// Placeholder until updateWeather() supplies "low/high".
		temperatureText = "-/-";
		weekdayText = "星期一";

		// 时间
		hourLeftView = new ImageView(context);
		// Each child gets its id before the layout rules below, since those RelativeLayout rules
		// find siblings by id.
		hourLeftView.setId(R.id.mainscreen_hourl);
        hourLeftView.setScaleType(ScaleType.FIT_CENTER);
		addView(hourLeftView);
		hourRightView = new ImageView(context);
		hourRightView.setId(R.id.mainscreen_hourr);
        hourRightView.setScaleType(ScaleType.FIT_CENTER);
		addView(hourRightView);
		minuteLeftView = new ImageView(context);
		minuteLeftView.setId(R.id.mainscreen_minutesl);
        minuteLeftView.setScaleType(ScaleType.FIT_CENTER);
		addView(minuteLeftView);
		minuteRightView = new ImageView(context);
		minuteRightView.setId(R.id.mainscreen_minutesr);
        minuteRightView.setScaleType(ScaleType.FIT_CENTER);
		addView(minuteRightView);
		// 天气
		weatherView = new ImageView(context);
		weatherView.setId(R.id.mainscreen_weather);
		weatherView.setImageResource(R.drawable.notifier_weather_unknow);
		weatherView.setScaleType(ScaleType.FIT_CENTER);
		addView(weatherView);
		this.temperatureView = new TextView(context);
        this.temperatureView.setTypeface(digitFont);
		temperatureView.setId(R.id.mainscreen_temp);
		temperatureView.setText(temperatureText);
		int tempSize = res.getDimensionPixelSize(R.dimen.news_mainscreen_weather_temperature_size);
		// ARGB white with alpha 0x99 (about 60% opacity), the same colour used for the weekday and
		// date text.
		temperatureView.setTextColor(0x99ffffff);
		temperatureView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tempSize);
		addView(temperatureView);
		tempIconView = new ImageView(context);
        tempIconView.setImageResource(R.drawable.news_temp);
        tempIconView.setScaleType(ScaleType.FIT_CENTER);
        addView(tempIconView);
		
		// 日期
		int dateSize = res.getDimensionPixelSize(R.dimen.news_mainscreen_date_month_size);
		datePaint = new Paint();
		datePaint.setAntiAlias(true);
		datePaint.setColor(0x99ffffff);
		datePaint.setTypeface(digitFont);
		datePaint.setTextSize(dateSize);
		FontMetrics metrics = datePaint.getFontMetrics();
		// top is negative above the baseline, so top -30 and descent 8 give a height of 38; ceil
		// keeps fractional metrics from being cut short.
		dateTextHeight = (int) Math.ceil(metrics.descent - metrics.top);
		dateDescent = (int) metrics.descent;

		weekdayView = new TextView(context);
		weekdayView.setId(R.id.mainscreen_weekday);
		weekdayView.setText(weekdayText);
		int weekdaySize = res.getDimensionPixelSize(R.dimen.news_mainscreen_date_weekday_size);
		weekdayView.setTextColor(0x99ffffff);
		weekdayView.setTextSize(TypedValue.COMPLEX_UNIT_PX, weekdaySize);
		addView(weekdayView);
		// 更新
		updateTime();

		// 监听时间变化
		timeTickReceiver = new TimeTickReceiver(this);
		// The system sends ACTION_TIME_TICK once a minute; this registration lasts until release()
		// unregisters it.
		IntentFilter timeTickFilter = new IntentFilter();
		timeTickFilter.addAction(Intent.ACTION_TIME_TICK);
		getContext().registerReceiver(timeTickReceiver, timeTickFilter);

        Resources resources = getResources();
        marginLeft = resources.getDimensionPixelSize(R.dimen.news_mainscreen_marginleft);
        distance = resources.getDimensionPixelSize(R.dimen.news_mainscreen_distance);
        largeDistance = resources.getDimensionPixelSize(R.dimen.news_mainscreen_large_distance);
        timeDistance = resources.getDimensionPixelSize(R.dimen.news_mainscreen_time_distance);
        RelativeLayout.LayoutParams params;
        // The minute digits anchor the layout at the parent's bottom-left, inset by marginLeft and
        // bottomPadding; each other child is placed from them directly or through the temperature
        // view.
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.leftMargin = marginLeft;
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = bottomPadding;
        minuteLeftView.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.mainscreen_minutesl);
        params.leftMargin = distance;
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = bottomPadding;
        minuteRightView.setLayoutParams(params);

        // The hour digits sit one row up, largeDistance above the minute row.
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.leftMargin = marginLeft;
        params.addRule(RelativeLayout.ABOVE, R.id.mainscreen_minutesl);
        params.bottomMargin = largeDistance;
        hourLeftView.setLayoutParams(params);
        
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ABOVE, R.id.mainscreen_minutesl);
        params.bottomMargin = largeDistance;
        params.addRule(RelativeLayout.RIGHT_OF, R.id.mainscreen_hourl);
        params.leftMargin = distance;
        hourRightView.setLayoutParams(params);

        // The weekday shares the minutes' bottom line, timeDistance to the right of the units
        // digit.
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = bottomPadding;
        params.addRule(RelativeLayout.RIGHT_OF, R.id.mainscreen_minutesr);
        params.leftMargin = timeDistance;
        weekdayView.setLayoutParams(params);
        
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ABOVE, R.id.mainscreen_minutesl);
        params.bottomMargin = largeDistance;
        params.addRule(RelativeLayout.RIGHT_OF, R.id.mainscreen_minutesr);
        params.leftMargin = timeDistance;
        temperatureView.setLayoutParams(params);
        
        // The icon follows the temperature text and aligns its top with it.
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ABOVE, R.id.mainscreen_minutesl);
        params.bottomMargin = largeDistance;
        params.addRule(RelativeLayout.RIGHT_OF, R.id.mainscreen_temp);
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.mainscreen_temp);
        tempIconView.setLayoutParams(params);
        
        // A fixed-size weather icon stacked above the temperature text, distance apart.
        params = new RelativeLayout.LayoutParams(weatherWidth, weatherHeight);
        params.addRule(RelativeLayout.ABOVE, R.id.mainscreen_temp);
        params.bottomMargin = distance;
        params.addRule(RelativeLayout.RIGHT_OF, R.id.mainscreen_minutesr);
        params.leftMargin = timeDistance;
        weatherView.setLayoutParams(params);
     
		// 解锁引导
		guideBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.unlock_guide);
		lightBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.locker_guide_icon_light);
		maskBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.unlock_guide_mask);
		
        // maskPaint and maskXfermode are field initializers, which run before this constructor
        // body, so both already exist here.
        maskPaint.setXfermode(maskXfermode);
        
        // Sizes cached for dispatchDraw(), which uses them each frame to place, clip and sweep the
        // guide.
        maskWidth = maskBitmap.getWidth();
        maskHeight = maskBitmap.getHeight();

        lightWidth = lightBitmap.getWidth();
	}

	/**
	 * Paint for the guide mask; the constructor gives it maskXfermode.
	 */
	private Paint maskPaint = new Paint();
    private PorterDuffXfermode maskXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    /**
     * Applies the unlock drag animation. With flag false it jumps to the end state; otherwise
     * progress is the distance between the two coordinates over range, e.g. |300 - 100| / 400 =
     * 0.5.
     */
    public final void updateAnimationFrame(int mStartX, int mStartY, int range, boolean flag) { // 动画
        Resources resources = getResources();

        // Heights are 0 until the first layout pass and the divisions below need them, so frames
        // before layout change nothing.
        if (this.weekdayView.getHeight() != 0) {
            // Shrinks each digit to the height of the weekday-plus-date block: weekday 40, date
            // 38, descent 8 and distance 10 give 80, so a 200 px digit gets 1 - 80/200 = 0.6 and
            // ends at 0.4 × 200 = 80 px.
            minuteScale = 1f - (float) (this.weekdayView.getHeight() + dateTextHeight - dateDescent + distance) / (float) this.minuteLeftView.getHeight();
            hourScale = 1f - (float) (this.weekdayView.getHeight() + dateTextHeight - dateDescent + distance) / (float) this.hourLeftView.getHeight();
            
            // Integer arithmetic, so the halving truncates: (40 + 38 + 10 - 20) / 2 = 34.
            offsetY = (this.weekdayView.getHeight() + dateTextHeight + distance - maskHeight) / 2;

            leftDigitWidth = this.minuteLeftView.getWidth();

            if (!flag) {
                animProgress = 1f;
            } else {
                animProgress = (float) Math.abs(mStartX - mStartY) / (float) range;
            }

            // Left digits pivot on their bottom-right corner and right digits on their
            // bottom-left, so each pair shrinks toward the gap between its digits and keeps its
            // bottom edge.
            ViewHelper.setPivotX(this.minuteLeftView, this.minuteLeftView.getWidth());
            ViewHelper.setPivotY(this.minuteLeftView, this.minuteLeftView.getHeight());
            ViewHelper.setScaleX(this.minuteLeftView, 1f - minuteScale * animProgress);
            ViewHelper.setScaleY(this.minuteLeftView, 1f - minuteScale * animProgress);
            // Both minute digits and the weekday move right by two digit widths at full progress,
            // the same shift dispatchDraw() adds to the date.
            ViewHelper.setTranslationX(this.minuteLeftView, leftDigitWidth * 2 * animProgress);
            ViewHelper.setTranslationY(this.minuteLeftView, offsetY * animProgress);

            ViewHelper.setPivotX(this.minuteRightView, 0);
            ViewHelper.setPivotY(this.minuteRightView, this.minuteRightView.getHeight());
            ViewHelper.setScaleX(this.minuteRightView, 1f - minuteScale * animProgress);
            ViewHelper.setScaleY(this.minuteRightView, 1f - minuteScale * animProgress);
            ViewHelper.setTranslationX(this.minuteRightView, leftDigitWidth * 2 * animProgress);
            ViewHelper.setTranslationY(this.minuteRightView, offsetY * animProgress);

            ViewHelper.setPivotX(this.hourLeftView, this.hourLeftView.getWidth());
            ViewHelper.setPivotY(this.hourLeftView, this.hourLeftView.getHeight());
            ViewHelper.setScaleX(this.hourLeftView, 1f - hourScale * animProgress);
            ViewHelper.setScaleY(this.hourLeftView, 1f - hourScale * animProgress);
            ViewHelper.setTranslationX(this.hourLeftView, -this.hourLeftView.getWidth() * hourScale * animProgress);
            // The drop is one minute row plus largeDistance plus offsetY, so at full progress the
            // bottom edge of the hour digits meets the shifted bottom edge of the minutes.
            ViewHelper.setTranslationY(this.hourLeftView, (minuteRightView.getHeight() + largeDistance + offsetY) * animProgress);

            ViewHelper.setPivotX(this.hourRightView, 0);
            ViewHelper.setPivotY(this.hourRightView, this.hourRightView.getHeight());
            ViewHelper.setScaleX(this.hourRightView, 1f - hourScale * animProgress);
            ViewHelper.setScaleY(this.hourRightView, 1f - hourScale * animProgress);
            ViewHelper.setTranslationX(this.hourRightView, -this.minuteRightView.getWidth() * hourScale * animProgress);
            ViewHelper.setTranslationY(this.hourRightView, (minuteRightView.getHeight() + largeDistance + offsetY) * animProgress);

            // Weather, temperature and its icon fade out linearly and are fully transparent at
            // progress 1.
            ViewHelper.setAlpha(this.weatherView, 1f - animProgress);
            ViewHelper.setAlpha(this.temperatureView, 1f - animProgress);
            ViewHelper.setAlpha(this.tempIconView, 1f - animProgress);
            
            ViewHelper.setTranslationX(this.weekdayView, leftDigitWidth * 2 * animProgress);
            ViewHelper.setTranslationY(this.weekdayView, offsetY * animProgress);

            // The date is painted by this view, not a child, so a redraw is needed for it to
            // follow the new progress.
            invalidate();
        }
    }

	/**
	 * 更新时间显示
	 */
	final void updateTime() {
		// 更新时间
		Calendar calendar = Calendar.getInstance();

		// 时
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		// Tens digit from the range, units from the remainder: 23 gives hour_2 and 23 % 20 = 3.
		if (hour < 10) {
	   		hourTensBitmap = ((BitmapDrawable) getResources().getDrawable(hourDrawables[0])).getBitmap();
	   		hourUnitsBitmap = ((BitmapDrawable) getResources().getDrawable(hourDrawables[hour])).getBitmap();
		} else if (hour < 20) {
	   		hourTensBitmap = ((BitmapDrawable) getResources().getDrawable(hourDrawables[1])).getBitmap();
	   		hourUnitsBitmap = ((BitmapDrawable) getResources().getDrawable(hourDrawables[hour%10])).getBitmap();
		} else {
	   		hourTensBitmap = ((BitmapDrawable) getResources().getDrawable(hourDrawables[2])).getBitmap();
	   		hourUnitsBitmap = ((BitmapDrawable) getResources().getDrawable(hourDrawables[hour%20])).getBitmap();
		}
		hourLeftView.setImageBitmap(hourTensBitmap);
        hourRightView.setImageBitmap(hourUnitsBitmap);
        
		// 分
        int minute = calendar.get(Calendar.MINUTE);
        // Minutes are split the same way: 47 falls in the 40s branch and gives minutes_4 and 47 %
        // 40 = 7; MINUTE runs 0 to 59, so one branch always matches.
        if (minute < 10) {
	   		minuteTensBitmap = ((BitmapDrawable) getResources().getDrawable(minuteDrawables[0])).getBitmap();
	   		minuteUnitsBitmap = ((BitmapDrawable) getResources().getDrawable(minuteDrawables[minute])).getBitmap();
		} else if (minute < 20) {
	   		minuteTensBitmap = ((BitmapDrawable) getResources().getDrawable(minuteDrawables[1])).getBitmap();
	   		minuteUnitsBitmap = ((BitmapDrawable) getResources().getDrawable(minuteDrawables[minute%10])).getBitmap();
		} else if (minute < 30) {
	   		minuteTensBitmap = ((BitmapDrawable) getResources().getDrawable(minuteDrawables[2])).getBitmap();
	   		minuteUnitsBitmap = ((BitmapDrawable) getResources().getDrawable(minuteDrawables[minute%20])).getBitmap();
		} else if (minute < 40) {
	   		minuteTensBitmap = ((BitmapDrawable) getResources().getDrawable(minuteDrawables[3])).getBitmap();
	   		minuteUnitsBitmap = ((BitmapDrawable) getResources().getDrawable(minuteDrawables[minute%30])).getBitmap();
		} else if (minute < 50) {
	   		minuteTensBitmap = ((BitmapDrawable) getResources().getDrawable(minuteDrawables[4])).getBitmap();
	   		minuteUnitsBitmap = ((BitmapDrawable) getResources().getDrawable(minuteDrawables[minute%40])).getBitmap();
		} else if (minute < 60) {
	   		minuteTensBitmap = ((BitmapDrawable) getResources().getDrawable(minuteDrawables[5])).getBitmap();
	   		minuteUnitsBitmap = ((BitmapDrawable) getResources().getDrawable(minuteDrawables[minute%50])).getBitmap();
		}
		minuteLeftView.setImageBitmap(minuteTensBitmap);
        minuteRightView.setImageBitmap(minuteUnitsBitmap);

		// 日期
		int month = calendar.get(Calendar.MONTH);
		// MONTH is zero-based, hence + 1, and single digits get a leading zero, so March 5 becomes
		// "03/05".
		String monthDigit = new StringBuilder(month + 1 + "").toString();
		int day = calendar.get(Calendar.DATE);
		String dayDigit = new StringBuilder(day + "").toString();
		if (monthDigit.length() == 1) {
			monthDigit = "0" + monthDigit;
		}
		if (dayDigit.length() == 1) {
			dayDigit = "0" + dayDigit;
		}
		dateText = new StringBuilder(monthDigit).append("/").append(dayDigit)
				.toString();

		// dateText is only stored here; it reaches the screen on the next dispatchDraw().
		if (weekdayView != null) {
			weekdayView.setText(getWeekday(calendar.get(Calendar.DAY_OF_WEEK)));
		}
	}

	/**
	 * 获取星期
	 * 
	 * @param weekday
	 *            星期编号
	 * @return string
	 */
	private String getWeekday(int weekday) {
		// Stays empty for any value outside Calendar.SUNDAY to Calendar.SATURDAY.
		String str = "";

		switch (weekday) {
		case Calendar.SUNDAY:
			str = "星期日";
			break;

		case Calendar.MONDAY:
			str = "星期一";
			break;

		case Calendar.TUESDAY:
			str = "星期二";
			break;

		case Calendar.WEDNESDAY:
			str = "星期三";
			break;

		case Calendar.THURSDAY:
			str = "星期四";
			break;

		case Calendar.FRIDAY:
			str = "星期五";
			break;

		case Calendar.SATURDAY:
			str = "星期六";
			break;

		}

		return str;
	}

    @Override
    protected final void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    }
    
    /**
     * Draws the children first, then paints the date and the unlock guide with its light sweep
     * over them, requesting the next frame while animating is set.
     */
    @Override
    protected final void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
            
            // The date sits timeDistance right of the minute units digit and distance above the
            // weekday's top, shifted by the same amounts as the weekday.
            dateX = minuteRightView.getRight() + timeDistance + leftDigitWidth * 2 * animProgress;
            dateY = weekdayView.getTop() - distance + offsetY * animProgress;
            canvas.drawText(dateText, dateX, dateY, datePaint);
            
            // startMillis of 0 marks the first frame; each sweep cycle lasts 3000 ms and restarts
            // once t reaches 1, so t runs from 0 to just over 1.
            if(startMillis == 0){
    			startMillis = System.currentTimeMillis();
    		}
    		
    		float t = (System.currentTimeMillis() - startMillis) / 3000.0f;
    		if(t>=1){
    			startMillis = System.currentTimeMillis();
    		}

            canvas.save();
            
            // Moves the origin to half of RootView.screenWidth, at the height where the mask's
            // bottom sits bottomPadding above this view's bottom.
            canvas.translate(RootView.screenWidth / 2, getHeight() - bottomPadding - maskHeight);
            // An offscreen layer lets the DST_IN mask below cut only what is drawn into this
            // layer, leaving the children already on the canvas intact.
            int layer = canvas.saveLayer(0, 0, RootView.screenWidth, getHeight(), null,
            		Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                            | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            canvas.drawBitmap(guideBitmap, 0, 0, null);
            // The clip keeps the light and the mask inside the mask area; the guide itself was
            // drawn before the clip.
            canvas.clipRect(new Rect(0, 0, maskWidth, maskHeight));
            // The light's x runs from -lightWidth to maskWidth: with mask 200 and light 50, t = 0
            // gives -50, t = 0.5 gives 75 and t = 1 gives 200.
            canvas.drawBitmap(lightBitmap, - lightWidth + (maskWidth + lightWidth)* t, 0, null);      
            // Inside the clip, DST_IN keeps the layer's pixels only where the mask has alpha,
            // scaled by that alpha.
            canvas.drawBitmap(maskBitmap, 0,0, maskPaint);
            // restoreToCount composites the layer onto the canvas, then restore() undoes the
            // translate.
            canvas.restoreToCount(layer);
            canvas.restore();
            // Invalidating the full width each frame keeps the sweep running without a separate
            // timer.
            if(animating){
                invalidate(0, 0, RootView.screenWidth, getHeight());
            }
        } catch (Exception e) {
            // Any exception while drawing is logged; the invalidate() above is then skipped too,
            // so the sweep stops until something else triggers a redraw.
            Log.e("NewsUnlockView", "NewsUnlockView:"+e.getMessage());
        }
    }

    /**
     * 天气更新
     * 
     * @param weatherBundle 数据
     */
    public final void updateWeather(Bundle weatherBundle) {
        // A null bundle changes nothing; missing keys read as 0, and type 0 then falls to the
        // default branch.
        if (weatherBundle != null) {
            int type = weatherBundle.getInt("type");

            // The cast truncates toward zero, so low -3.7 and high 25.9 give "-3/25".
            int lowDegree = (int) weatherBundle.getFloat("low");
            String lowStr = String.valueOf(lowDegree);

            int highDegree = (int) weatherBundle.getFloat("high");
            String highStr = String.valueOf(highDegree);

            String degreeStr = lowStr + "/" + highStr;

            // Types 1 to 8 each pick an icon; any other type leaves both the icon and the
            // temperature text as they were.
            switch (type) {
                case 1: // 无
                    showWeather(R.drawable.notifier_weather_unknow, degreeStr);
                    break;
                case 2: // 晴天
                    showWeather(R.drawable.notifier_weather_sunny, degreeStr);
                    break;
                case 3: // 云
                    showWeather(R.drawable.notifier_weather_cloudy, degreeStr);
                    break;
                case 4: // 阴天
                    showWeather(R.drawable.notifier_weather_overcast, degreeStr);
                    break;
                case 5: // 雪
                    showWeather(R.drawable.notifier_weather_snowy, degreeStr);
                    break;
                case 6: // 雾
                    showWeather(R.drawable.notifier_weather_fog, degreeStr);
                    break;
                case 7: // 雨
                    showWeather(R.drawable.notifier_weather_rainy, degreeStr);
                    break;
                case 8: // 雷雨
                    showWeather(R.drawable.notifier_weather_thunderstorm, degreeStr);
                    break;
                default:

                    break;
            }
        }
    }

    /**
     * 显示天气
     * 
     * @param weatherImageID
     *            天气图片ID
     * @param tip
     *            温度提示
     */
    private void showWeather(int weatherImageID, String tip) {
        Resources resources = getResources();
        Context context = getContext();
        BitmapCache bitmapCache = BitmapCache.getInstance();

        if (weatherView != null) {
            // The icon bitmap comes from the shared BitmapCache, keyed by resource id.
            Bitmap weatherBitmap = bitmapCache.getBitmap(resources, weatherImageID);
            weatherView.setImageBitmap(weatherBitmap);
        }

        if (temperatureView != null) {
            temperatureView.setText(tip);
        }
    }
    
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
    
    /**
     * Start of the current 3000 ms sweep cycle; 0 until the first dispatchDraw().
     */
    private long startMillis = 0;
    /**
     * While true, dispatchDraw() requests the next frame itself.
     */
    private boolean animating = true;

    /**
     * 释放资源 需要手动调用
     */
    public final void release() {
        // Only the three decoded guide bitmaps are recycled, and each is nulled so a repeated call
        // skips it.
        if (this.guideBitmap != null) {
            if (!guideBitmap.isRecycled()) {
            	guideBitmap.recycle();
            }
            guideBitmap = null;
        }
        if (lightBitmap != null) {
            if (!lightBitmap.isRecycled()) {
            	lightBitmap.recycle();
            }
            lightBitmap = null;
        }
        if (maskBitmap != null) {
            if (!maskBitmap.isRecycled()) {
            	maskBitmap.recycle();
            }
            maskBitmap = null;
        }
        
        // The receiver is registered once, in the constructor; unregistering a receiver that is no
        // longer registered throws IllegalArgumentException, so a second release() call fails
        // here.
        getContext().unregisterReceiver(timeTickReceiver);
        
        // The digit bitmaps belong to the shared Resources drawables, so they are only dropped
        // here, not recycled: a lock screen built again in this process draws them again.
        hourTensBitmap = null;
        hourUnitsBitmap = null;
        minuteTensBitmap = null;
        minuteUnitsBitmap = null;

    }

}
