/*
 * Process-wide singleton that decodes drawable resources into bitmaps and keeps each one under a
 * soft reference keyed by its resource id, so later requests reuse it until the garbage collector
 * clears it. getBitmap goes through loadBitmap, which checks the cache first and only on a miss
 * decodes twice: a bounds pass, then a downsampled pixel pass. clearCache recycles every cached
 * bitmap still alive, empties both maps and drops the singleton, so the next getInstance builds a
 * fresh cache.
 */
package com.evrotia.goscreenlock.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.HashMap;

public final class BitmapCache {
    /**
     * Both stay 0 unless set from this package; while either is 0, calculateInSampleSize returns
     * 1, so resources decode at full size.
     */
    protected int reqWidth = 0;
    protected int reqHeight = 0;

    private static BitmapCache sInstance = null;

    /**
     * Maps the resource id, as a string, to a SoftReference to the decoded bitmap.
     */
    private HashMap bitmapCache = null; // bitmap 软引用
    /**
     * Maps each cached bitmap's toString() to its resource key.
     */
    private HashMap keyMap = null; // bitmap 对应的key信息
    
    /**
     * Synchronized so that concurrent first callers do not create two instances.
     */
    public synchronized static BitmapCache getInstance() {
        if (sInstance == null) {
            sInstance = new BitmapCache();
        }
        return sInstance;
    }
    
    /**
     * Only nulls the static field; an instance still held by callers stays usable.
     */
    private synchronized static void releaseInstance() {
        sInstance = null;
    }

    private BitmapCache() {
        bitmapCache = new HashMap(50);
        keyMap = new HashMap(50);
    }
    
    /**
     * 根据资源id获取bitmap
     * @param res
     * @param resId
     * @return
     */
    public final Bitmap getBitmap(Resources res, int resId) {
        if (res == null) {
            return null;
        }
        // 读取内部缓存
        return loadBitmap(res, resId, reqWidth, reqHeight);
    }
    
    /**
     * 加载bitmap
     * @param res
     * @param resId
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    private Bitmap loadBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
        if (res == null) {
            return null;
        }
        
        Bitmap bitmap = null;
        String key = String.valueOf(resId);
        if (key != null) {
            // A reference that the collector has cleared yields null, and the code falls through
            // to a fresh decode.
            SoftReference ref = (SoftReference) bitmapCache.get(key);
            if (ref != null) {
                bitmap = (Bitmap) ref.get();
            }
        }

        if (bitmap == null) {
            try {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                // The bounds pass fills outWidth and outHeight without allocating pixels, so the
                // sample size can be chosen before the real decode.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(res, resId, options);
                options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeResource(res, resId, options);
                if (bitmap != null) {
                    key = String.valueOf(resId);
                    if (bitmapCache != null) {
                        // Decoded bitmaps are stored only under soft references, so memory
                        // pressure can evict them at any time.
                        bitmapCache.put(key, new SoftReference(bitmap));
                    }
                    if (keyMap != null) {
                        keyMap.put(bitmap.toString(), key);
                    }
                }
            } catch (OutOfMemoryError e) {
                // An OutOfMemoryError is logged and the method returns null instead of propagating
                // the error.
                Log.e("BitmapManager", "OutOfMemoryError, resId:" + resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
    
    /**
     * Example: a 2000x200 image with a request of 100x100 gives ratios 2 and 20, so the sample
     * size starts at 2. The pixel loop then raises it while total/size² exceeds 20000:
     * 400000/4=100000, /9≈44444, /16=25000, /25=16000. The result is 5.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        final int height = options.outHeight;
        final int width = options.outWidth;
        if (reqHeight > 0 && reqWidth > 0 && (height > reqHeight || width > reqWidth)) {
            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            // With a strange aspect ratio the total pixels might still be
            // too large, so keep increasing the sample size.
            final float totalPixels = width * height;
            final float reqPixelsNum = reqWidth * reqHeight * 2;
            while ((totalPixels / (inSampleSize * inSampleSize)) > reqPixelsNum) { // 如果图片大小超过2*reqWidth * reqHeight
                inSampleSize++;
            }
        }
        return inSampleSize;
    }
    
    /**
     * Recycling invalidates bitmaps that callers still hold from this cache, so they must not be
     * drawn after this call.
     */
    public final void clearCache() {
        releaseInstance();
        if (bitmapCache != null) {
            for (SoftReference ref : (Collection<SoftReference>) bitmapCache.values()) {
                // 清除优化bitmap内存占用
                if (ref != null) {
                    Bitmap bitmap = (Bitmap) ref.get();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
            bitmapCache.clear();
        }
        if (keyMap != null) {
            keyMap.clear();
        }
    }
}
