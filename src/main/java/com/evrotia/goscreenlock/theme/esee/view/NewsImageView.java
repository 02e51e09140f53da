/*
 * Loads an article image off the main thread and fits it to the width of the text column.
 * setImageUrl starts a BitmapLoadThread that holds this view, and the ImageHandler in handler is
 * built around the same view. recycleImage drops that handler and frees the bitmap. scaleBitmap is
 * the static helper that does the width fit.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.esee.R;

/**
 * An image of the article body. It loads its picture on a BitmapLoadThread, scaled to the width
 * of the text column, and shows itself once the picture has arrived.
 */
public class NewsImageView extends ImageView {

    /** Width of the text column: the screen less both side margins. */
    int targetSize;
    /**
     * recycleImage sets this to null, and nothing in this class sets it again.
     */
    Handler handler = new ImageHandler(this);
    /**
     * Holds the picture now shown, so that recycleImage can free it. It is null after
     * recycleImage.
     */
    Bitmap bitmap;

    public NewsImageView(Context context) {
        super(context);
        // The margin is counted once on each side. A 1080 px wide screen with a 30 px margin gives
        // 1080 - 2*30 = 1020.
        targetSize = getResources().getDisplayMetrics().widthPixels - 2
                * getResources().getDimensionPixelSize(R.dimen.detail_info_margin_leftright);
    }

    public final void setImageUrl(String url) {
        // Each call starts its own thread, and a load that is still running is not stopped here.
        new BitmapLoadThread(this, url).start();
    }

    /**
     * Drops the handler, so a picture still loading is recycled by its thread, and recycles the
     * picture shown.
     */
    public final void recycleImage() {
        handler = null;
        // The view lets go of the bitmap before it is recycled, because drawing a recycled bitmap
        // fails.
        setImageBitmap(null);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }

    /**
     * Scales the bitmap to targetSize wide, keeping its aspect; e.g. 500x250 at 1020 gives
     * 1020x510. The source is recycled when a new bitmap is made. Null gives null.
     */
    static Bitmap scaleBitmap(Bitmap bm, int targetSize) {
        // The bitmap comes back unchanged and unrecycled when there is nothing to scale: it is
        // null, it has zero width, the target is not positive, or it already has the target width.
        if (bm == null || bm.getWidth() == 0 || targetSize <= 0 || bm.getWidth() == targetSize) {
            return bm;
        }
        // Integer division truncates, so 333x100 at 1020 gives 100*1020/333 = 306.
        int height = bm.getHeight() * targetSize / bm.getWidth();
        // A very wide image could round to height 0, which createScaledBitmap rejects, so the
        // height is held to at least 1.
        Bitmap scaled = Bitmap.createScaledBitmap(bm, targetSize, height > 0 ? height : 1, true);
        // createScaledBitmap may return the source itself, and recycling it then would also
        // destroy the result.
        if (scaled != bm) {
            bm.recycle();
        }
        return scaled;
    }
}
