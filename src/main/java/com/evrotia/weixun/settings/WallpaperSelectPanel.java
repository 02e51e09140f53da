/*
 * Lays out wallpaper thumbnails in a three-column grid and keeps the user's chosen wallpapers in
 * LockerSettings. At construction it restores the saved online and local selections, adds online
 * thumbnails parsed from the cached wallpaper list, then the bundled local wallpapers; further
 * online items and deferred local ones are appended as the user nears the bottom of the attached
 * ContentScrollView. Selectable thumbnails send their clicks here, which updates the two name
 * lists and writes them out as comma-joined strings. setScrollView must be called before
 * scroll-driven loading, lazy loading in onLayout, or onStart do anything, since each checks for a
 * null scroll view.
 */
package com.evrotia.weixun.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.goscreenlock.theme.esee.view.ContentScrollView;
import com.evrotia.goscreenlock.theme.esee.view.ScrollListener;
import com.evrotia.goscreenlock.util.BitmapDecoder;
import com.evrotia.weixun.bean.WallpaperBean;
import com.evrotia.weixun.bean.WallpaperItem;
import com.evrotia.weixun.http.request2.ArticleRequestManager;
import com.evrotia.weixun.http.request2.NewsApi;
import com.evrotia.weixun.settings.prefs.LockerSettings;

import java.util.ArrayList;

public class WallpaperSelectPanel extends ViewGroup implements View.OnClickListener, ScrollListener {

    /**
     * Used only as an aspect ratio: thumbnail height is width times 546 divided by 309.
     */
    private int baseWidth = 309;
    private int baseHeight = 546;

    /**
     * paddingLeft is the outer margin on both sides of the grid; itemPadding is the gap between
     * columns and between rows.
     */
    private int paddingLeft;
    private int itemPadding;
    private ContentScrollView scrollView;

    /**
     * Local entries hold drawable names from wallpaper_array and online entries hold WallpaperItem
     * names; together they mirror the two selection strings in LockerSettings.
     */
    ArrayList<String> selectedLocal = new ArrayList<String>();
    ArrayList<String> selectedOnline = new ArrayList<String>();
    /**
     * Decoded local bitmaps, kept so recycleBitmaps can free them; online thumbnails are held by
     * their own views.
     */
    ArrayList<Bitmap> bitmaps;
    /**
     * Parsed online list, kept so onScrollChanged can append the thumbnails beyond the first
     * batch; null when parsing yields nothing.
     */
    private WallpaperBean wallpaperBean;
    /**
     * Guards onScrollChanged so a second scroll event during a load does not add the same batch
     * twice.
     */
    boolean loadingMore = false;
    /**
     * Child count recorded when an online batch stops at its size limit.
     */
    private int lastChildCount;

    public WallpaperSelectPanel(Context context) {
        super(context);
        // Every constructor builds the thumbnails at once, so creating the panel reads settings,
        // parses the cached wallpaper list and decodes each local drawable.
        initThumbnails();
    }

    public WallpaperSelectPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initThumbnails();
    }

    public WallpaperSelectPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initThumbnails();
    }

    /**
     * 设置滑动视图对象
     * 
     * @param scrollView
     */
    public final void setScrollView(ContentScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @SuppressWarnings("unchecked")
    private void initThumbnails() {
        // An empty stored string adds no names; otherwise names are split on commas, so "a,b"
        // gives a and b.
        if (LockerSettings.getInstance().getSelectWallpapers().length() != 0) {
            String[] selected = LockerSettings.getInstance().getSelectWallpapers().split(",");
            for (int i = 0; i < selected.length; i++) {
                selectedLocal.add(selected[i]);
            }
        }
        if (LockerSettings.getInstance().getSelectNetWallpapers().length() != 0) {
            String[] selected = LockerSettings.getInstance().getSelectNetWallpapers().split(",");
            for (int i = 0; i < selected.length; i++) {
                selectedOnline.add(selected[i]);
            }
        }

        bitmaps = new ArrayList<Bitmap>();
        paddingLeft = getResources().getDimensionPixelSize(
                R.dimen.locker_setting_wallpaper_padding_left);
        itemPadding = getResources().getDimensionPixelSize(
                R.dimen.locker_setting_wallpaper_item_padding);

        String[] wallpaperNames = getResources().getStringArray(R.array.wallpaper_array);
        // Local drawables are decoded no larger than a third of the screen in each dimension, such
        // as 360 by 640 on a 1080 by 1920 display.
        int maxWidth = getResources().getDisplayMetrics().widthPixels / 3;
        int maxHeight = getResources().getDisplayMetrics().heightPixels / 3;

        boolean parseSuccess;
        wallpaperBean = NewsApi
                .parseWallpapers(ArticleRequestManager.getInstance().readNetWallpaper());
        // Without a parsed list, parseSuccess stays true and the local wallpapers are added
        // straight away.
        if (wallpaperBean == null) {
            parseSuccess = true;
        } else {
            parseSuccess = true;
            for (int i = 0; i < wallpaperBean.wallpapers.size(); i++) {
                // At most 15 online thumbnails are added here; if more exist, the local ones are
                // held back and added later by onScrollChanged.
                if (i >= 15) {
                    parseSuccess = false;
                    break;
                }

                // Each online thumbnail starts in the download state through bindItem and is
                // checked when its name appears in the saved online list.
                WallpaperThumbView thumbView = new WallpaperThumbView(getContext(), this);
                thumbView.bindItem((WallpaperItem) wallpaperBean.wallpapers.get(i));
                boolean select = false;
                for (String s : selectedOnline) {
                    if (s.equals(((WallpaperItem) wallpaperBean.wallpapers.get(i)).name)) {
                        select = true;
                        break;
                    }
                }
                thumbView.setChecked(select);
                addView(thumbView);
            }
        }

        // Local wallpapers go after the online ones; when the first online batch hits its limit
        // they wait for onScrollChanged so they stay at the end of the grid.
        if (parseSuccess) {
            for (int i = 0; i < wallpaperNames.length; i++) {
                boolean select = false;
                for (String s : selectedLocal) {
                    if (s.equals(wallpaperNames[i])) {
                        select = true;
                        break;
                    }
                }
                WallpaperThumbView thumbView = new WallpaperThumbView(getContext(), this);
                // Each name in wallpaper_array is looked up as a drawable in this package;
                // setWallpaperName then marks the view downloaded and routes its clicks to this
                // panel.
                int resId = getResources().getIdentifier(wallpaperNames[i], "drawable",
                        getContext().getPackageName());
                Bitmap bitmap = BitmapDecoder.getInstance().decodeResource(getResources(), resId,
                        maxWidth, maxHeight);
                bitmaps.add(bitmap);
                thumbView.setBitmap(bitmap);
                thumbView.setWallpaperName(wallpaperNames[i]);
                thumbView.setChecked(select);
                addView(thumbView);
            }
        } else {

            lastChildCount = getChildCount();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // With a 1080-pixel width, paddingLeft 20 and itemPadding 10, width is (1080 - 40 - 20) /
        // 3 = 340 and height is 340 * 546 / 309 = 600.
        int width = (r - l - paddingLeft * 2 - itemPadding * 2) / 3;
        int height = width * baseHeight / baseWidth;

        for (int i = 0; i < getChildCount(); i++) {
            // Children fill rows left to right from the top edge: with the numbers above, child 4
            // is column 1, row 1, at left 20 + 350 = 370 and top 610.
            int left = paddingLeft + (i % 3) * (itemPadding + width);
            int top = (i / 3) * (itemPadding + height);
            getChildAt(i).layout(left, top, left + width, top + height);
            if (scrollView != null) {
                // Thumbnails whose top lies within five thumbnail heights of the scroll position
                // load without a fade-in; farther ones stay empty until a later layout or onStart.
                int diff = Math.abs(scrollView.getScrollY() - top);
                if (diff <= height * 5 && getChildAt(i) instanceof WallpaperThumbView) {
                    ((WallpaperThumbView) getChildAt(i)).loadThumbnail(false);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes from the display rather than the measure spec, and height covers
        // ceil(childCount / 3) rows, so 7 children give 3 rows of thumbHeight + itemPadding.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getResources().getDisplayMetrics().widthPixels;
        int thumbWidth = (width - paddingLeft * 2 - itemPadding * 2) / 3;
        int thumbHeight = thumbWidth * baseHeight / baseWidth;
        int numLine = (int) Math.ceil(getChildCount() / 3.0);
        setMeasuredDimension(width, (thumbHeight + itemPadding) * numLine);
    }

    @Override
    public void onClick(View v) {
        WallpaperThumbView thumbView = (WallpaperThumbView) v;
        if (thumbView.isChecked()) {
            // The last remaining selection cannot be unchecked; clicking it does nothing.
            if (selectedLocal.size() + selectedOnline.size() == 1) {
                return;
            }

            // Removes the first matching name from the list for the item's kind; breaking right
            // after remove stops the for-each before it touches the changed list.
            if (thumbView.isOnlineItem()) {
                for (String s : selectedOnline) {
                    if (s.equals(thumbView.getItem().name)) {
                        selectedOnline.remove(s);
                        break;
                    }
                }
            } else {
                for (String s : selectedLocal) {
                    if (s.equals(thumbView.getWallpaperName())) {
                        selectedLocal.remove(s);
                        break;
                    }
                }
            }
            thumbView.setChecked(false);
            saveSelection();
        } else {
            // With timed wallpaper changing off only one wallpaper may be chosen, so a new pick
            // replaces all others; with it on the pick is added to the set.
            if (!LockerSettings.getInstance().isChangeWallpaperAtTime()) {
                selectOnly(thumbView);
            } else {
                if (thumbView.isOnlineItem()) {
                    selectedOnline.add(thumbView.getItem().name);
                } else {
                    selectedLocal.add(thumbView.getWallpaperName());
                }
                thumbView.setChecked(true);
                saveSelection();
            }
        }
    }

    /**
     * Replaces both lists with fresh ones holding just this view's name, unchecks every thumbnail,
     * rechecks this one and saves, so the stored settings then name a single wallpaper.
     */
    private void selectOnly(WallpaperThumbView thumbView) {
        if (thumbView.isOnlineItem()) {
            String selectedItem = thumbView.getItem().name;
            selectedLocal = new ArrayList<String>();
            selectedOnline = new ArrayList<String>();
            selectedOnline.add(selectedItem);
        } else {
            String selectedItem = thumbView.getWallpaperName();
            selectedLocal = new ArrayList<String>();
            selectedLocal.add(selectedItem);
            selectedOnline = new ArrayList<String>();
        }

        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof WallpaperThumbView) {
                ((WallpaperThumbView) getChildAt(i)).setChecked(false);
            }
        }
        thumbView.setChecked(true);
        saveSelection();
    }

    /**
     * 仅保留第一个已选中的壁纸
     */
    public final void selectCheckedItem() {
        // Scans children in grid order, so the earliest checked thumbnail becomes the sole
        // selection; if none is checked nothing changes.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof WallpaperThumbView) {
                WallpaperThumbView thumbView = (WallpaperThumbView) getChildAt(i);
                if (thumbView.isChecked()) {
                    selectOnly(thumbView);
                    break;
                }
            }
        }
    }

    /**
     * 保存壁纸选择
     */
    private void saveSelection() {
        // Joins names with commas and no trailing separator, so a list of a and b becomes "a,b"
        // and an empty list becomes ""; online and local names go to separate settings.
        String onlineIds = "";
        for (int i = 0; i < selectedOnline.size(); i++) {
            if (i == selectedOnline.size() - 1) {
                onlineIds += selectedOnline.get(i);
            } else {
                onlineIds += selectedOnline.get(i) + ",";
            }
        }
        LockerSettings.getInstance().setSelectNetWallpapers(onlineIds);

        String localIds = "";
        for (int i = 0; i < selectedLocal.size(); i++) {
            if (i == selectedLocal.size() - 1) {
                localIds += selectedLocal.get(i);
            } else {
                localIds += selectedLocal.get(i) + ",";
            }
        }
        LockerSettings.getInstance().setSelectWallpapers(localIds);
    }

    /**
     * 回收缩略图
     */
    public final void recycleBitmaps() {
        // Sets bitmaps to null; a later onScrollChanged that reaches the local branch would then
        // call add on null.
        if (bitmaps != null) {
            // Local bitmaps are recycled through the shared list; WallpaperThumbView.recycleBitmap
            // only touches online thumbnails, so the child loop below does not recycle the local
            // ones again.
            for (Bitmap bitmap : bitmaps) {
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            bitmaps.clear();
            bitmaps = null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof WallpaperThumbView) {
                ((WallpaperThumbView) getChildAt(i)).recycleBitmap();
            }
        }
    }

    @Override
    public final void onScrollChanged(int scrollY) {
        // Loading starts once the scroll position is within one and a half viewport heights of the
        // bottom: with height 6000 and a 1600-pixel viewport, scrollY of 3600 or more qualifies.
        if (scrollView != null && scrollY >= getMeasuredHeight() - scrollView.getHeight() * 3 / 2
                && !loadingMore) {
            loadingMore = true;
            if (wallpaperBean != null && getChildCount() <= wallpaperBean.wallpapers.size()) {

                boolean parseSuccess;
                if (wallpaperBean != null) {
                    parseSuccess = true;
                    // Continues from the current child count, using it as the index of the next
                    // online item, and builds each thumbnail the same way initThumbnails does.
                    for (int i = getChildCount(); i < wallpaperBean.wallpapers.size(); i++) {
                        if (i >= getChildCount() + 15) {
                            parseSuccess = false;
                            break;
                        }
                        WallpaperThumbView thumbView = new WallpaperThumbView(getContext(),
                                WallpaperSelectPanel.this);
                        thumbView.bindItem((WallpaperItem) wallpaperBean.wallpapers.get(i));
                        boolean select = false;
                        for (String s : selectedOnline) {
                            if (s.equals(((WallpaperItem) wallpaperBean.wallpapers.get(i)).name)) {
                                select = true;
                                break;
                            }
                        }
                        thumbView.setChecked(select);

                        addView(thumbView);
                    }
                } else {
                    parseSuccess = true;
                }

                String[] wallpaperNames = getResources().getStringArray(R.array.wallpaper_array);
                int maxWidth = getResources().getDisplayMetrics().widthPixels / 3;
                int maxHeight = getResources().getDisplayMetrics().heightPixels / 3;

                // When the online loop ends without breaking, the local wallpapers are appended
                // after it, decoded and registered in bitmaps as in initThumbnails.
                if (parseSuccess) {
                    for (int i = 0; i < wallpaperNames.length; i++) {
                        boolean select = false;
                        for (String s : selectedLocal) {
                            if (s.equals(wallpaperNames[i])) {
                                select = true;
                                break;
                            }
                        }

                        WallpaperThumbView thumbView = new WallpaperThumbView(getContext(), this);
                        int resId = getResources().getIdentifier(wallpaperNames[i], "drawable",
                                getContext().getPackageName());
                        Bitmap bitmap = BitmapDecoder.getInstance().decodeResource(getResources(),
                                resId, maxWidth, maxHeight);

                        bitmaps.add(bitmap);
                        thumbView.setBitmap(bitmap);
                        thumbView.setWallpaperName(wallpaperNames[i]);
                        thumbView.setChecked(select);
                        addView(thumbView);
                    }
                } else {
                    lastChildCount = getChildCount();
                }
            }
            loadingMore = false;
        }
    }

    @Override
    public final void onStart() {
        // Unlike onLayout, thumbnails near the scroll position load with a fade-in, and online
        // thumbnails more than five of their own heights away give up their bitmap; nothing
        // happens without a scroll view.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (scrollView != null) {
                int diff = Math.abs(scrollView.getScrollY() - view.getTop());
                if (diff <= view.getHeight() * 5) {
                    if (view instanceof WallpaperThumbView) {
                        ((WallpaperThumbView) view).loadThumbnail(true);
                    }
                } else {
                    ((WallpaperThumbView) view).recycleBitmap();
                }
            }
        }
    }
}
