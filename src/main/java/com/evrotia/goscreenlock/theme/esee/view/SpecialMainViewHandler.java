/*
 * Applies the bitmaps that ContainerItem loads post and clears its imageLoading flag, so the next
 * load may start; this runs on the looper thread the handler was created on.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class SpecialMainViewHandler extends Handler {
	
	public static final int UPDATE_IMAGE = 3002;
	final ContainerItem view;
	
	SpecialMainViewHandler(ContainerItem view) {
		this.view = view;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case UPDATE_IMAGE:
				Bitmap bitmap = (Bitmap)msg.obj;
				view.imageView.setImageBitmap(bitmap);
				view.imageLoading = false;
				
				break;
			default:
				break;
		}
	}
}
