/*
 * A single static slot for the wallpaper bitmap that the client screens share; WeixunMainActivity
 * recycles it and sets it to null on destroy.
 */
package com.evrotia.weixun.main;

import android.graphics.Bitmap;

public final class WallpaperHolder {
	public static Bitmap image;
}
