/*
 * Receives the message that ImageLoadThread sends and sets the item's loaded bitmaps into its
 * ImageViews on this handler's thread.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 图片显示
 */
final class WaterfallImageHandler extends Handler {
	final NewsWaterfallItemView itemView;
	/**
     * 構造函數
     *
     * @param itemView cellView
     */
	WaterfallImageHandler(NewsWaterfallItemView itemView) {
		this.itemView = itemView;
	}
	
	@Override
    public final void handleMessage(Message msg) {
        if (itemView.imageViews != null) {
        	Bundle bundle = msg.getData();
        	
        	// The check compares array identity, not contents; a message whose URL array is no
        	// longer the item's tags is dropped as stale.
        	if (bundle != null && bundle.getStringArray("imageArray") != itemView.tags) {
        		return;
        	}
        	
            boolean[] finalLoaded = (boolean[]) msg.obj;
            for (int i = 0; i < itemView.bitmaps.length && i < itemView.imageViews.length; i++) {
            	// A slot inside the flags array is updated only when its flag is set, and a slot
            	// past it is always updated, matching the slots ImageLoadThread reloads.
            	if (i<finalLoaded.length && (finalLoaded == null || !finalLoaded[i])) {
                    continue;
                }
                itemView.imageViews[i].setImageBitmap(itemView.bitmaps[i]);
            }
        }
    }
}
