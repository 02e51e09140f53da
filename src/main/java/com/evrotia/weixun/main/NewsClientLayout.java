/*
 * Shows the news client's main screen as a hand-laid-out ViewGroup. It stacks a dim background and
 * three full-width pages (article waterfall, special pages, settings) above a fixed bottom tab
 * bar, with a title bar on top and a small indicator just above the bottom bar. All children are
 * built once in init and sized and placed in onMeasure and onLayout; switching tabs only changes
 * visibility and tab highlighting, so each page keeps its own state. The shared
 * WallpaperHolder.image bitmap is painted under the children on each draw, and LockerSettings
 * progress codes trigger waterfall refreshes.
 */
package com.evrotia.weixun.main;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.goscreenlock.theme.esee.view.IndicatorView;
import com.evrotia.goscreenlock.theme.esee.view.NewsHContainer;
import com.evrotia.goscreenlock.theme.esee.view.NewsWaterfallView;
import com.evrotia.goscreenlock.theme.esee.view.TitleBar;
import com.evrotia.goscreenlock.util.DisplayUtils;
import com.evrotia.weixun.http.listener.ProgressListener;
import com.evrotia.weixun.http.request2.StatisticsManager;
import com.evrotia.weixun.settings.MainSettingsPanel;
import com.evrotia.weixun.settings.prefs.LockerSettings;

/**
 * Acts as the click listener for the waterfall and the three bottom tabs, all of which go through
 * selectTab by view id, and as the ProgressListener registered with LockerSettings.
 */
public class NewsClientLayout extends ViewGroup implements View.OnClickListener,ProgressListener {

	/*TitleBar*/
	TitleBar titleBar;
	/*Container*/
	NewsWaterfallView waterfallView;
	/**
	 * Starts INVISIBLE and is made visible only by the special tab in selectTab or by
	 * openTab(202).
	 */
	NewsHContainer specialView;
	private View backgroundView;
	
	private MainSettingsPanel settingsPanel;
	private View settingsView;
	/*height*/
	private int titleHeight;		//titleBar height
	/**
	 * Both heights are pixel sizes from dimension resources; onMeasure and onLayout give the pages
	 * height minus bottomHeight and put the bar in the last bottomHeight pixels.
	 */
	private int bottomHeight; 	//bottom bar height
	/**
	 * Indicator width is used for both measuring and placing it, while indicatorHeight is used
	 * only in onLayout.
	 */
	private int indicatorWidth, indicatorHeight;

	private IndicatorView tabIndicator;
	private View listTab, specialTab, settingTab;
	
	/**
	 * Rebuilt from WallpaperHolder.image on every dispatchDraw call rather than kept between
	 * frames.
	 */
	BitmapDrawable paperDrawable;
	private LinearLayout bottomBar;
	private int currentPage;
	boolean enabled = true;
	int timeout = 1000;
	/*bitmap draw*/
	Rect drawBounds = new Rect();
	
	public NewsClientLayout(Context context) {
		super(context);
		init(context);
	}
	
	public NewsClientLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public NewsClientLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Children are added back to front (background, waterfall, special, settings, title bar,
	 * indicator, bottom bar), so the title bar and indicator draw over the pages they overlap.
	 */
	private void init(Context context) {
		DisplayUtils.initDensity(context);
		Resources rs = getResources();
		titleHeight = rs.getDimensionPixelSize(R.dimen.news_title_height);
		bottomHeight = rs.getDimensionPixelSize(R.dimen.detail_info_bottom_height);
		
		indicatorWidth = rs.getDimensionPixelSize(R.dimen.news_indicator_width);
		indicatorHeight = rs.getDimensionPixelSize(R.dimen.news_indicator_height);

		backgroundView = new View(context);
		// Translucent dark fill drawn over the wallpaper and under the pages.
		backgroundView.setBackgroundColor(0x7F131313);
		addView(backgroundView);
		waterfallView = new NewsWaterfallView(getContext());
		addView(waterfallView);
		// Waterfall clicks reach onClick, where selectTab ignores any id that is not one of the
		// three tab ids.
		waterfallView.setOnClickListener(this);
		
		specialView = new NewsHContainer(context, null, true);
		addView(specialView);
		specialView.setVisibility(View.INVISIBLE);

		// Inflated with a null parent, so the root's XML layout params are not applied; its size
		// comes only from onMeasure and onLayout.
		settingsView = LayoutInflater.from(context).inflate(R.layout.main_settings, null);
		settingsPanel = new MainSettingsPanel(settingsView);
		settingsPanel.setupItems();
		addView(settingsView);
		/*title bar*/
		titleBar = new TitleBar(context);
		addView(titleBar);
		titleBar.setBarHeight(titleHeight);
		// The refresh control gets a separate LayoutClickListener instead of this class's onClick.
		titleBar.getRefreshView().setOnClickListener(new LayoutClickListener(this));
		// The same title bar serves as the callback for both the waterfall and the special
		// container.
		waterfallView.setCallback(titleBar);
		specialView.setTitleBar(titleBar);

		tabIndicator = new IndicatorView(context);
		addView(tabIndicator);
		/*bottom bar*/
		bottomBar = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.news_client_bottom, null);
		addView(bottomBar);

		/*bind listeners*/
		listTab = bottomBar.findViewById(R.id.articels_list_tab);
		specialTab = bottomBar.findViewById(R.id.articels_special_tab);
		settingTab = bottomBar.findViewById(R.id.setting_tab);
		listTab.setOnClickListener(this);
		specialTab.setOnClickListener(this);
		settingTab.setOnClickListener(this);
		// Starts on the list tab; because the list case reports statistics, one report is also
		// sent at construction.
		selectTab(R.id.articels_list_tab);
		updateTabTextSize();
		// From here on onProgress receives LockerSettings codes.
		LockerSettings.getInstance().addListener(this);
	}
	
	public final void refreshSettings(){
		settingsPanel.refreshRefreshPoint();
	}
	
	public final void refreshList(){
		waterfallView.refresh();
	}
	
	/**
	 * Sizes are set in raw pixels (COMPLEX_UNIT_PX), so the LockerSettings value is applied
	 * without density scaling; it is re-run when onProgress gets code 10001.
	 */
	private void updateTabTextSize(){
		((TextView) bottomBar.findViewById(R.id.articels_list_tab_text))
		.setTextSize(TypedValue.COMPLEX_UNIT_PX, LockerSettings.getInstance().getBottomBarTextSize());
		((TextView) bottomBar.findViewById(R.id.articels_special_tab_text))
		.setTextSize(TypedValue.COMPLEX_UNIT_PX, LockerSettings.getInstance().getBottomBarTextSize());
		((TextView) bottomBar.findViewById(R.id.setting_tab_text))
		.setTextSize(TypedValue.COMPLEX_UNIT_PX, LockerSettings.getInstance().getBottomBarTextSize());
	}
	
	/**
	 * Releases the waterfall and the special pages.
	 */
	public final void reloadContent(){
		// Only the two content containers are reset; the selected tab and visibilities stay as
		// they are.
		waterfallView.release();
		specialView.reset();
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Coordinates are relative to this view; the title bar overlaps the top of the pages.
		// Example: height 1920 and bottomHeight 150 put the pages at 0..1770 and the bottom bar at
		// 1770..1920.
		int width = right - left;
		int height = bottom - top;

		backgroundView.layout(0, 0, width, height);
		
		titleBar.layout(0, 0, width, titleHeight);
		
		waterfallView.layout(0, 0, width, height - bottomHeight);
		specialView.layout(0, 0, width, height - bottomHeight);
		settingsView.layout(0, 0, width, height - bottomHeight);
		// Centred on DisplayUtils.screenWidth rather than on this view's width; screenWidth 1080
		// and indicatorWidth 120 give left 480 and right 600, with the bottom edge on the bottom
		// bar's top.
		int indicatorLeft = (DisplayUtils.screenWidth - indicatorWidth) / 2;
		tabIndicator.layout(indicatorLeft, height - bottomHeight - indicatorHeight, indicatorLeft + indicatorWidth, height - bottomHeight);
		bottomBar.layout(0, height - bottomHeight, width, height);
	}
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Any exception while drawing is logged and ends the draw, including the children's pass
		// if it had not run yet.
		try{
			// The wallpaper is drawn first so every child paints over it; a missing or recycled
			// bitmap is skipped and logged.
			if (WallpaperHolder.image != null && !WallpaperHolder.image.isRecycled()) {
				drawBounds.left = 0 + (int) 0;
				drawBounds.top = 0 + (int) 0;
				drawBounds.right = getWidth() + (int) 0;
				drawBounds.bottom = getHeight() + (int) 0;
				paperDrawable = new BitmapDrawable(WallpaperHolder.image);
				paperDrawable.setBounds(drawBounds);
				paperDrawable.draw(canvas);
			} else
				Log.e("NewsClientLayout", "client dispatchDraw paper null-------- ");
			// Children are drawn whether or not the wallpaper was drawn.
			super.dispatchDraw(canvas);
		}catch(Exception e){
			Log.e("ZSR", "NewsClientLayout:" + e.getMessage());
		}
	}
	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		return super.drawChild(canvas, child, drawingTime);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The super call's measured size is replaced by getDefaultSize of each spec: the given
		// size for EXACTLY or AT_MOST, 0 for UNSPECIFIED.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		
		int childHeightMeasureSpec;
        int childWidthMeasureSpec;
        int contentWidth = width;
        
        ////title
        childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, 0, titleHeight);
		childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, 0, contentWidth);
		if (titleBar != null) {
			titleBar.measure(childWidthMeasureSpec, childHeightMeasureSpec);
		}
		
		////special
		childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, 0, height - bottomHeight);
		childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, 0, contentWidth);
		if (specialView != null) {
			specialView.measure(childWidthMeasureSpec, childHeightMeasureSpec);
		}
		////waterfall
		childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, 0, height - bottomHeight);
		childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, 0, contentWidth);
		if (waterfallView != null) {
			waterfallView.measure(childWidthMeasureSpec, childHeightMeasureSpec);
		}
		
		childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, 0, height - bottomHeight);
		childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, 0, contentWidth);
		if (settingsView != null) {
			settingsView.measure(childWidthMeasureSpec, childHeightMeasureSpec);
		}
		
		// The indicator is measured 30 pixels tall and indicatorWidth wide; onLayout then places
		// it in a slot indicatorHeight tall.
		childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, 0, 30);
		childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, 0, indicatorWidth);
		if (tabIndicator != null) {
			tabIndicator.measure(childWidthMeasureSpec, childHeightMeasureSpec);
		}
		
		childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, 0, bottomHeight);
		childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, 0, contentWidth);
		if (bottomBar != null) {
			bottomBar.measure(childWidthMeasureSpec, childHeightMeasureSpec);
		}
		
		// The background is measured to the whole view, matching its full-size placement in
		// onLayout.
		childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, 0, height);
		childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, 0, contentWidth);
		if (backgroundView != null) {
			backgroundView.measure(childWidthMeasureSpec, childHeightMeasureSpec);
		}
	};
	
	@Override
	public void onClick(View v) {
		selectTab(v.getId());
	}

	/**
	 * Goes back to the list tab and scrolls the waterfall to its top; the list-tab report from
	 * selectTab is sent as well.
	 */
	public final void resetToList() {
		selectTab(R.id.articels_list_tab);
		waterfallView.scrollToTop();
	}
	
	/**
	 * Each case sets all three highlights and all three page visibilities, so the result depends
	 * only on id and not on the previous tab; unknown ids change nothing.
	 */
	private void selectTab(int id) {
		switch (id) {
		case R.id.articels_list_tab:
			setListTabActive(true);
			setSpecialTabActive(false);
			setSettingTabActive(false);
			waterfallView.setVisibility(VISIBLE);
			specialView.setVisibility(View.INVISIBLE);
			settingsView.setVisibility(View.INVISIBLE);
			titleBar.setVisibility(VISIBLE);
			tabIndicator.hide();
	        StatisticsManager.getInstance(getContext()).
	        	reportH000(getContext(),"","1","1","","","1");
			break;
			
		case R.id.articels_special_tab:
			setListTabActive(false);
			setSpecialTabActive(true);
			setSettingTabActive(false);
			waterfallView.setVisibility(View.INVISIBLE);
			specialView.setVisibility(View.VISIBLE);
			settingsView.setVisibility(View.INVISIBLE);
			
			titleBar.setVisibility(VISIBLE);
			// The special pages are refreshed before the indicator is reset to page 0 at their
			// current offset.
			specialView.refreshPages();
			tabIndicator.setIndicator(0, specialView.getCurrentOffset());
			break;
			
		case R.id.setting_tab:
			setListTabActive(false);
			setSpecialTabActive(false);
			setSettingTabActive(true);
			waterfallView.setVisibility(View.INVISIBLE);
			specialView.setVisibility(INVISIBLE);
			settingsView.setVisibility(VISIBLE);
			// The settings page is the only one shown without the title bar.
			titleBar.setVisibility(View.INVISIBLE);
			tabIndicator.hide();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Active icon and text get alpha 0xff and inactive ones 0x4c (76 of 255, about 30 percent);
	 * the text keeps the RGB of main_tab_text_color and only its alpha changes.
	 */
	private void setListTabActive(boolean active) {
		ImageView imageView = (ImageView) listTab.findViewById(R.id.articels_list_tab_img);
		TextView textView = (TextView) listTab.findViewById(R.id.articels_list_tab_text);
		if (active) {
			imageView.setAlpha(0xff);
			int argb = getResources().getColor(R.color.main_tab_text_color);
			textView.setTextColor(Color.argb(0xff, Color.red(argb), Color.green(argb), Color.blue(argb)));
		} else {
			imageView.setAlpha(0x4c);
			int argb = getResources().getColor(R.color.main_tab_text_color);
			textView.setTextColor(Color.argb(0x4c, Color.red(argb), Color.green(argb), Color.blue(argb)));
		}
	}

	private void setSpecialTabActive(boolean active) {
		ImageView imageView = (ImageView) specialTab.findViewById(R.id.articels_special_tab_img);
		TextView textView = (TextView) specialTab.findViewById(R.id.articels_special_tab_text);
		if (active) {
			imageView.setAlpha(0xff);
			int argb = getResources().getColor(R.color.main_tab_text_color);
			textView.setTextColor(Color.argb(0xff, Color.red(argb), Color.green(argb), Color.blue(argb)));
			// Called on every activation of the special tab, from selectTab or openTab(202), even
			// when it was already active.
			specialView.onSelected();
		} else {
			imageView.setAlpha(0x4c);
			int argb = getResources().getColor(R.color.main_tab_text_color);
			textView.setTextColor(Color.argb(0x4c, Color.red(argb), Color.green(argb), Color.blue(argb)));
		}
	}

	private void setSettingTabActive(boolean active) {
		ImageView imageView = (ImageView) settingTab.findViewById(R.id.setting_tab_img);
		TextView textView = (TextView) settingTab.findViewById(R.id.setting_tab_text);
		if (active) {
			imageView.setAlpha(0xff);
			int argb = getResources().getColor(R.color.main_tab_text_color);
			textView.setTextColor(Color.argb(0xff, Color.red(argb), Color.green(argb), Color.blue(argb)));
		} else {
			imageView.setAlpha(0x4c);
			int argb = getResources().getColor(R.color.main_tab_text_color);
			textView.setTextColor(Color.argb(0x4c, Color.red(argb), Color.green(argb), Color.blue(argb)));
		}
	}
	
	/**
	 * Tab codes 201, 202 and 203 match the "tab" extras sent from the detail screen; other codes
	 * do nothing. As in selectTab, codes 201 and 202 show the title bar that the settings tab
	 * hides; typeid goes into the stats report.
	 */
	public final void openTab(int tab , int typeid) {
		if (tab == 201) {
			setListTabActive(true);
			setSpecialTabActive(false);
			setSettingTabActive(false);
			specialView.setVisibility(View.INVISIBLE);
			waterfallView.setVisibility(View.VISIBLE);
			settingsView.setVisibility(View.INVISIBLE);
			titleBar.setVisibility(View.VISIBLE);
			tabIndicator.hide();
	        // Unlike selectTab, the list report here carries typeid as its last field, 202 sends
	        // its own report with "2", and 203 sends none.
	        StatisticsManager.getInstance(getContext()).
	        	reportH000(getContext(),"","1","1","","","" + typeid);
		} else if (tab == 202) {
			setListTabActive(false);
			setSpecialTabActive(true);
			setSettingTabActive(false);
			specialView.setVisibility(View.VISIBLE);
			waterfallView.setVisibility(View.INVISIBLE);
			settingsView.setVisibility(View.INVISIBLE);
			titleBar.setVisibility(View.VISIBLE);
			specialView.refreshPages();
			tabIndicator.setIndicator(0, specialView.getCurrentOffset());
	        StatisticsManager.getInstance(getContext()).
	        	reportH000(getContext(),"","1","2","","","" + typeid);
		}
		else if (tab == 203) {
			setListTabActive(false);
			setSpecialTabActive(false);
			setSettingTabActive(true);
			waterfallView.setVisibility(View.INVISIBLE);
			specialView.setVisibility(INVISIBLE);
			settingsView.setVisibility(VISIBLE);
			titleBar.setVisibility(View.INVISIBLE);
			tabIndicator.hide();
		}
	}
	
	/**
	 * The page is always recorded, but the indicator moves only while the special pages are
	 * visible.
	 */
	public final void updateIndicator(int page, int offset) {
		currentPage = page;
		if (specialView.getVisibility() == View.VISIBLE)
			tabIndicator.setIndicator(page, offset);
	}

	@Override
	public final void onProgress(int progress) {
		switch (progress) {
		case 10000:
			waterfallView.refreshItems();
			break;
		case 10001:
			waterfallView.refreshItems();
			updateTabTextSize();
			break;

		default:
			break;
		}
	}
}
