/*
 * An image view that first paints an unselected background, then covers a bottom slice with a
 * selected background whose height grows with progress, and draws its own image on top last.
 */
package com.evrotia.weixun.settings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.esee.R;

public final class WallpaperPreviewView extends ImageView {
    Drawable noSelectedDrawable = getResources().getDrawable(R.drawable.locker_setting_wallpaper_no_selected_bg);
    Drawable selectedDrawable = getResources().getDrawable(R.drawable.locker_setting_wallpaper_selected_bg);
	private double progress;

	public WallpaperPreviewView(Context context) {
		super(context);
	}

	/**
	 * postInvalidate may be called from any thread, so progress can be pushed from a background
	 * task.
	 */
	public final void setProgress(double progress) {
		this.progress = progress;
		postInvalidate();
	}

	protected final void onDraw(Canvas canvas) {
		noSelectedDrawable.setBounds(0, 0, getWidth(), getHeight());
		noSelectedDrawable.draw(canvas);
		// Saving and restoring the canvas confines the clip to the selected background, so the
		// image drawn by super.onDraw is not cut off.
		canvas.save();
		// The selected background fills the bottom part, in proportion to progress
		int i = getHeight() - (int) (getHeight() * progress);
		canvas.clipRect(0, i, getWidth(), getHeight());
		selectedDrawable.setBounds(0, 0, getWidth(), getHeight());
		selectedDrawable.draw(canvas);
		canvas.restore();
		super.onDraw(canvas);
	}
}
