/*
 * Builds and runs the lock-screen root: init adds a full-size NewsLayout, plus a NewsTipView
 * overlay on first use, starts the job manager, the SDK and article manager, the weather service
 * and a weather broadcast receiver. It then picks a wallpaper, decodes it at one sixth of the
 * screen width and hands off to BackgroundInitThread. The host drives onStart, onResume, onPause,
 * onMonitor and onDestroy, and these are forwarded to every child that implements ViewLifecycle.
 * Weather data loaded in onStart is converted and pushed to SavedStateListener children. Bitmaps
 * arriving through the LockViewCallback and JobCallback methods replace the plain background,
 * drawn behind the children in dispatchDraw, or the blurred one, passed on to newsLayout.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.evrotia.goscreenlock.defaulttheme.weather.util.TemperatureUtils;
import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.goscreenlock.util.BitmapCache;
import com.evrotia.goscreenlock.util.BitmapDecoder;
import com.evrotia.goscreenlock.util.DeviceUtils;
import com.evrotia.goscreenlock.util.DisplayUtils;
import com.evrotia.goscreenlock.util.job.JobCallback;
import com.evrotia.goscreenlock.util.job.JobManager;
import com.evrotia.goscreenlock.yijian.weather.util.WeatherData;
import com.evrotia.goscreenlock.yijian.weather.util.WeatherInfoStore;
import com.evrotia.goscreenlock.yijian.weather.util.WeatherService;
import com.evrotia.goscreenlock.yijian.weather.util.WeatherStore;
import com.evrotia.sdk.common.init.SdkInitializer;
import com.evrotia.weixun.http.request2.ArticleRequestManager;
import com.evrotia.weixun.http.request2.NewsApi;
import com.evrotia.weixun.settings.prefs.LockerSettings;

import java.io.File;
import java.util.Locale;

/**
 * 所有view的实例都是放在这个View里面
 * 
 */
public class RootView extends LinearLayout implements LockViewCallback, JobCallback {

    /**
     * Static and overwritten by every init, so all instances share the latest screen size that
     * dispatchDraw and the decoders scale to.
     */
    public static int screenWidth;

    public static int screenHeight;

    public static boolean resumed = true;

    private BroadcastReceiver weatherReceiver;

    /** 新手引导界面 */
    private NewsTipView navigationView;

    /** 新闻主界面 */
    NewsLayout newsLayout;

    /** 普通背景 */
    Bitmap background;

    /** 高斯模糊背景 */
    Bitmap gaussBackground;

    private JobManager jobManager = null;

    /**
     * Guards every jobManager.resume and pause call; it is never changed here, so those calls
     * always run.
     */
    private boolean jobsEnabled = true;

    /** View销毁清理指定 */
    boolean destroyed = false;

    /** 使用save壁纸 */
    boolean usingSavedWallpaper = false;

    boolean active = true;

    /** 主handler */
    Handler handler = new RootViewHandler(this);

    public RootView(Context context) {
        super(context);
        init(context);
    }

    public RootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        Log.i("RootView", "init");
        destroyed = false;

        // Density must be initialised before DisplayUtils.screenWidth and getScreenHeight are read
        // a few lines below.
        DisplayUtils.initDensity(context);
        if (gaussBackground != null && !gaussBackground.isRecycled()) {
            gaussBackground.recycle();
        }
        gaussBackground = null;
        screenWidth = DisplayUtils.screenWidth;
        screenHeight = DisplayUtils.getScreenHeight();

        setOrientation(VERTICAL);

        // 新闻组件
        newsLayout = new NewsLayout(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        newsLayout.setLayoutParams(params);
        addView(newsLayout);
        newsLayout.setLockViewCallback(this);

        // 检测是否为首次使用手机锁后显示的引导页
        if (LockerSettings.getInstance().isFirstEnterLocker()) {
            navigationView = new NewsTipView(getContext());
            addView(navigationView);
        }

        //加载壁纸
        jobManager = new JobManager(context, this);

        SdkInitializer.init(getContext());
        LockerSettings.init(getContext());
        // 初始化文章请求管理
        ArticleRequestManager.init(getContext());

        // 监听天气
        weatherReceiver = new WeatherReflushReceiver(this);
        // 启动后台天气获取服务
        Intent i = new Intent();
        i.setClass(getContext(), WeatherService.class);
        getContext().startService(i);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evrotia.goscreenlock.yijian.weatherdfilter");
        // Registered here and unregistered in onDestroy; a second unregister throws
        // IllegalArgumentException, so onDestroy must run once per init.
        getContext().registerReceiver(weatherReceiver, filter);

        Log.i("RootView", "initBG start-----");
        setBackgroundColor(Color.BLACK);
        long time = System.currentTimeMillis();
        // 判断是否有保存的推送时间是否超过一天 超过则恢复设置壁纸
        long paperTime = LockerSettings.getInstance().getCurrentPushPaperTime();
        // A pushed wallpaper expires after 86,400,000 ms, which is one day. Clearing the push
        // wallpaper and resetting the time to -1 sends the code below into the random-default
        // branch.
        if (paperTime != -1 && System.currentTimeMillis() - paperTime > (1000 * 60 * 60 * 24)) {
            // 重置为选择默认壁纸
            LockerSettings.getInstance().setCurrentPushWallpaper("");
            // 设置新闻推送后壁纸时间
            LockerSettings.getInstance().setCurrentPushPaperTime(-1);
        }
        String currentPushWallpaper = LockerSettings.getInstance().getCurrentPushWallpaper();
        // The saved lists are comma-separated names; "".split(",") returns one empty string, so
        // each empty setting is replaced by a zero-length array.
        if (currentPushWallpaper.equals("")) { // 默认显示
            // 选择的内部壁纸的Set
            String[] selectWallpapers = LockerSettings.getInstance().getSelectWallpapers().split(",");
            if (LockerSettings.getInstance().getSelectWallpapers().length() == 0) {
                selectWallpapers = new String[] {};
            }
            // 选择的网络壁纸的Set
            String[] selectNetWallpapers = LockerSettings.getInstance().getSelectNetWallpapers().split(",");
            if (LockerSettings.getInstance().getSelectNetWallpapers().length() == 0) {
                selectNetWallpapers = new String[] {};
            }
            // 随机选择一张壁纸
            int sumLength = selectWallpapers.length + selectNetWallpapers.length;
            // Picks one index over both lists combined, with internal wallpapers first. For
            // example, with 3 internal and 2 network entries, random is 0 to 4, and 3 selects
            // network entry 0.
            int random = (int) (Math.random() * sumLength);
            Log.i("DBG", "选择之前：" + random + ":");
            String wallpaper;
            int resId = 0;
            // 判断获取一张随机壁纸的名称
            if (random >= selectWallpapers.length) {
                wallpaper = selectNetWallpapers[random - selectWallpapers.length];
                Log.i("DBG", (random - selectWallpapers.length) + ":" + wallpaper);
            } else {
                wallpaper = selectWallpapers[random];
            }

            // getIdentifier returns 0 when no drawable has that name, so such a name is treated as
            // a downloaded file in the news cache path.
            resId = getResources().getIdentifier(
                    wallpaper, "drawable", getContext().getPackageName());
            if (resId != 0) {
                // The wallpaper is decoded small, at screenWidth/6, so init returns quickly;
                // dispatchDraw scales it up to fill the screen.
                background = BitmapDecoder.getInstance().decodeResource(getResources(), resId, screenWidth / 6, screenWidth / 6);
            } else {
                background = BitmapDecoder.getInstance().decodeFile(NewsApi.getCachePath(wallpaper), screenWidth / 6, screenWidth / 6);
            }
            LockerSettings.getInstance().setCurrentWallpaper(wallpaper);
        } else { // 从壁纸缓存中取出默认上次推送的壁纸
            // The saved push wallpaper is looked up under its URL turned into a file name in the
            // image cache dir; if the file is missing or fails to decode, wallpaper_01 is used.
            usingSavedWallpaper = true;
            String filePath = NewsApi.toSafeFileName(LockerSettings.getInstance().getCurrentPushUrl());
            Bitmap wallpaper = null;
            if (!TextUtils.isEmpty(filePath)) {
                wallpaper = BitmapDecoder.getInstance().decodeFile(new File(ArticleRequestManager.getInstance()
                        .getImageCacheDir(), filePath).getPath(), screenWidth / 6, screenWidth / 6);
            }
            if (wallpaper != null) {
                background = wallpaper;
            } else {
                background = BitmapDecoder.getInstance().decodeResource(getResources(), R.drawable.wallpaper_01, screenWidth / 6, screenWidth / 6);
            }
        }
        Log.e("RootView", "initBG --1 ;;==" + (System.currentTimeMillis() - time));
        // Takes the push-wallpaper value read before any decode; what the thread does with it is
        // not visible here.
        BackgroundInitThread initThread = new BackgroundInitThread(RootView.this,
                currentPushWallpaper);
        initThread.start();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (navigationView != null) {
            // Runs after LinearLayout positions its children and overrides the guide's slot with
            // the full bounds of this view.
            navigationView.layout(0, 0, right - left, bottom - top);
        }
    }

    public boolean isHideNewNavigationView() {
        // True when no guide was created or it is no longer visible.
        return navigationView == null || navigationView.getVisibility() != View.VISIBLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void onMonitor(Bundle bundle) {
        Log.i("RootView", "onMonitor");
        // Lets each ViewLifecycle child write into the bundle; shakeShowNewsSuccess also routes
        // its event through here.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof ViewLifecycle) {
                ((ViewLifecycle) child).saveState2(bundle);
            }
        }

    }

    public void onStart(Bundle bundle) {
        Log.i("RootView", "onStart");
        if (bundle != null) {
            bundle.getInt("lockbg"); // background selection
            bundle.getBoolean("isfullscreen"); // fullscreen
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child instanceof ViewLifecycle) {
                    ((ViewLifecycle) child).restoreState(bundle);
                }
            }

            // 新的天气模块
            WeatherInfoStore store = new WeatherInfoStore(getContext());
            // Children have already restored their state, so with no stored weather the method
            // returns without sending any weather.
            WeatherData data = store.loadWeatherInfo();
            if (data == null) {
                return;
            }
            boolean modeDefault = false;
            if (WeatherStore.getDisplayMode(getContext()) == 1) {
                modeDefault = true;
            }

            boolean displayChinese = true;
            if (WeatherStore.getLanguageType(getContext()) <= 0) {
                displayChinese = false;
            }

            String weather = data.getCityName();
            int type = data.getWeatherType();
            float current = data.getCurrentTemp();
            float high = data.getHighTemp();
            float low = data.getLowTemp();

            // Temperatures are used as Fahrenheit by default; setting 2 forces Celsius, and
            // setting 0 picks Celsius unless the device language is English. Any other value keeps
            // Fahrenheit.
            String tempUnit = "°F";
            int unitSetting = WeatherStore.getUnitType(getContext());
            boolean changeUnit = false;
            if (unitSetting == 2) {
                changeUnit = true;
            } else if (unitSetting == 0) {
                if (!Locale.getDefault().getLanguage().equalsIgnoreCase("en")) {
                    changeUnit = true;
                }
            }

            Bundle notifyBundle = new Bundle();

            if (changeUnit) { // 需要转换摄氏度
                current = TemperatureUtils.fahrenheitToCelsius(current);
                high = TemperatureUtils.fahrenheitToCelsius(high);
                low = TemperatureUtils.fahrenheitToCelsius(low);
                tempUnit = "°C";
            }
            // 发送天气变化消息
            notifyBundle.putString("cityname", weather);
            notifyBundle.putInt("type", type);
            notifyBundle.putFloat("curr", current);
            notifyBundle.putFloat("high", high);
            notifyBundle.putFloat("low", low);
            notifyBundle.putString("unit", tempUnit);
            // When display mode is not 1, weather is sent only if the saved weather's
            // getDateText() equals the loaded city id. In mode 1 it is sent only when the language
            // type is 0 or less.
            if (!modeDefault) {
                if (WeatherStore.getSavedWeather(getContext()).getDateText().equalsIgnoreCase(data.getCityId())) {
                    // 保存的城市与最新获取的城市一致
                    notifyChildren(notifyBundle);
                }
            } else {
                if (!displayChinese) {
                    notifyChildren(notifyBundle);
                }
            }
        }
    }

    public void onResume() {
        Log.i("RootView", "onResume");
        // 显示view
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof ViewLifecycle) {
                ((ViewLifecycle) child).show();
            }
        }
        resumed = true;
        // Children are shown before jobs resume.
        if (jobsEnabled) {
            jobManager.resume();
        }
    }

    public void onPause() {
        Log.i("RootView", "onPause");
        // Jobs pause first, then a non-forced weather refresh is broadcast, then children are
        // hidden so they stop reacting to messages.
        if (jobsEnabled) {
            jobManager.pause();
        }

        // 隐藏view，不接收分发消息
        reflushWeatherInfo(false);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof ViewLifecycle) {
                ((ViewLifecycle) child).hide();
            }
        }
    }

    public void onStop() {
        Log.i("RootView", "onStop");
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i);
        }
    }

    public void onDestroy() {
        Log.e("RootView", "onDestroy");
        // Teardown order: bitmap cache, weather receiver and service, each ViewLifecycle child's
        // release, the handler's pending message 101, then both background bitmaps.
        destroyed = true;

        BitmapCache.getInstance().clearCache();
        int count = getChildCount();

        // 销毁天气接收器
        getContext().unregisterReceiver(weatherReceiver);
        Intent i = new Intent();
        i.setClass(getContext(), WeatherService.class);
        getContext().stopService(i);

        // 释放view的资源
        for (int i1 = 0; i1 < count; i1++) {
            View child = getChildAt(i1);
            if (child instanceof ViewLifecycle) {
                ((ViewLifecycle) child).release();
            }
        }

        // 释放主handler资源
        if (null != handler) {
            handler.removeMessages(101);
            handler = null;
        }
        // 释放背景资源
        if (background != null && !background.isRecycled()) {
            background.recycle();
            background = null;
            setBackgroundDrawable(null);
            // Unsetting the view background right after recycling keeps no drawable pointing at
            // the freed bitmap.
            System.gc();
        }

        if (gaussBackground != null && !gaussBackground.isRecycled()) {
            gaussBackground.recycle();
            gaussBackground = null;
            Log.e("RootView", "RootView---释放................");

        }
    }

    /**
     * 告诉天气预报服务，刷新信息
     * 
     * @param forceRefresh 是否强制刷新
     */
    public void reflushWeatherInfo(boolean forceRefresh) {
        // The boolean extra tells the weather service whether to force a refresh; onPause sends
        // false.
        Intent intent = new Intent("com.evrotia.goscreenlock.yijian.weatherreflush");
        Bundle bundle = new Bundle();
        bundle.putBoolean("weather_isforce_reflush", forceRefresh);
        intent.putExtras(bundle);
        getContext().sendBroadcast(intent);
    }

    void notifyChildren(Bundle bundle) {
        // 把天气信息传递给实现SavedStateListener的子view
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Weather data is delivered through saveState, which is separate from the saveState2
            // path used by onMonitor.
            if (child instanceof SavedStateListener) {
                ((SavedStateListener) child).saveState(bundle);
            }
        }
    }

    public void onBump(long time) {
    }

    public void unLockSuccess() {
    }

    public void updateCurPower(float power) {
    }

    /**
     * 设置成功回调
     */
    @Override
    public void settingSuccess(float power) {

    }

    /**
     * 摇一摇成功 调用
     */
    @Override
    public void shakeShowNewsSuccess() {
        Log.e("RootView", "Rootview -- ****  shakeShowNewsSuccess()--------------");
        Bundle bundle = new Bundle();
        bundle.putString("type", "showshakenews");
        bundle.putInt("param", 0);
        onMonitor(bundle);
    }

    /**
     * With null, the current background is recycled and the chosen wallpaper is reloaded by name
     * at full screen size, from a drawable or else from the cache path. Otherwise the given bitmap
     * replaces the recycled one. Both paths then redraw.
     */
    public void updateBg(Bitmap bitmap) {
        if (bitmap == null) {
            if (background != null) {
                background.recycle();
                background = null;
            }
            int resId = getResources().getIdentifier(
                    LockerSettings.getInstance().getCurrentWallpaper(), "drawable", getContext().getPackageName());
            if (resId != 0) {
                background = BitmapDecoder.getInstance().decodeResource(getResources(),
                        resId, screenWidth, screenHeight);

            } else {
                background = BitmapDecoder.getInstance().decodeFile(NewsApi.getCachePath(LockerSettings.getInstance().getCurrentWallpaper()), screenWidth, screenHeight);
            }
        } else {
            if (background != null) {
                background.recycle();
                background = null;
            }
            background = bitmap;
        }
        invalidate();
    }

    /** 更新高斯模糊背景 **/
    public void updateBgGauss() {
        // The old blurred bitmap is freed first; if the saved path has no file, newsLayout
        // receives null.
        if (gaussBackground != null && !gaussBackground.isRecycled()) {
            gaussBackground.recycle();
            gaussBackground = null;
        }
        String path = LockerSettings.getInstance().getCurrentWallpaperPath();
        if (!new File(path).exists()) {
            Log.e("RootView", "默认高斯模糊 没有生成--------------------");
        } else {
            gaussBackground = DeviceUtils.decodeBitmap(path);
        }
        newsLayout.setPaper(gaussBackground);
        invalidate();
    }

    @Override
    public void updatePaper(Bitmap bitmap) {
        if (bitmap != null) {
            updateBg(bitmap);
        }
    }

    @Override
    public void updateGussePaper(Bitmap bitmap) {
        if (bitmap != null) {
            // Recycles the old blurred bitmap only when it differs from the new one, so passing
            // the current bitmap again does not free it.
            if (gaussBackground != null && gaussBackground != bitmap) {
                gaussBackground.recycle();
                gaussBackground = null;
            }
            gaussBackground = bitmap;
            newsLayout.setPaper(gaussBackground);
        }
    }

    @Override
    public void updateReset(boolean reset) {
        newsLayout.setResetVisible(reset);
    }

    public void resetWallaper() {
        newsLayout.resetWallpaper();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            // Scales the background by the larger of the width and height ratios so it covers the
            // screen. For example, a 180x320 bitmap on a 1080x1920 screen gives 6 and 6, so ratio
            // 6. It is drawn before super.dispatchDraw so the children paint on top.
            if (background != null && !background.isRecycled()) {
                Log.i("RootView", "dispatchDraw   mBg  start-----");
                float ratioWidth = (float) screenWidth / background.getWidth();
                float ratioHeight = (float) screenHeight / background.getHeight();
                float ratio = Math.max(ratioWidth, ratioHeight);
                canvas.save();
                canvas.scale(ratio, ratio, 0.5f, 0.5f);
                canvas.drawBitmap(background, 0, 0, null);
                canvas.restore();
            }
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            Log.e("RootView", "dispatchDraw  ---Exception" + e.getMessage());

        }
    }
}
