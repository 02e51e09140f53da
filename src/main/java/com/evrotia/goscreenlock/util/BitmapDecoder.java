/*
 * Static helpers that decode a bitmap from a file path, an input stream or a resource, downsampled
 * toward a requested size. Each helper first decodes bounds only to read the dimensions, then
 * computes inSampleSize and decodes the pixels. Failures, including OutOfMemoryError, are caught
 * and give null. The decode methods are static and need no instance. Their sample size is about
 * half the factor that would fit the request, so results come out roughly twice the requested size
 * per side.
 */
package com.evrotia.goscreenlock.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapDecoder {
    protected int defaultWidth = 0;
    protected int defaultHeight = 0;

    private static BitmapDecoder sInstance = null;
    
    public synchronized static BitmapDecoder getInstance() {
        if (sInstance == null) {
            sInstance = new BitmapDecoder();
        }
        return sInstance;
    }

    private BitmapDecoder() {
    }
    
    /**
     * A null path returns null; an OutOfMemoryError is logged with the path.
     */
    public static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        if (path != null) {
            try {
                bitmap = decodeFileInternal(path, reqWidth, reqHeight);
            } catch (OutOfMemoryError e) {
                Log.e("BitmapUtil", "OutOfMemoryError, path:" + path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
    
    /**
     * The stream is always closed by decodeStreamInternal, so the caller must not reuse it; an
     * OutOfMemoryError yields null without a log entry.
     */
    public static Bitmap decodeStream(InputStream is, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        if (is != null) {
            try {
                bitmap = decodeStreamInternal(is, reqWidth, reqHeight);
            } catch (OutOfMemoryError e) {
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
    
    /**
     * A null Resources returns null before any decoding.
     */
    public static Bitmap decodeResource(Resources res, int resId, int reqWidth, int reqHeight) {
        Bitmap desiredBitmap = null;
        if (res == null || res == null) {
            return null;
        }
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(res, resId, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            desiredBitmap = BitmapFactory.decodeResource(res, resId, options);
        } catch (OutOfMemoryError e) {
            Log.e("BitmapUtil", "OutOfMemoryError, resId:" + resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return desiredBitmap;
    }
    
    private static Bitmap decodeFileInternal(String path, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        // An empty path is skipped and returns null.
        if (path != null && !path.equals("") && path != "") {
            final BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inJustDecodeBounds = true;
            // The bounds pass reads the path directly; the pixel pass below opens its own
            // FileInputStream, which the finally block closes.
            BitmapFactory.decodeFile(path, bitmapOptions);
            bitmapOptions.inSampleSize = calculateInSampleSize(bitmapOptions, reqWidth, reqHeight);
            bitmapOptions.inJustDecodeBounds = false;
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(path);
                bitmap = BitmapFactory.decodeStream(fileInputStream, null, bitmapOptions);
            } catch (Exception e) {
            } finally {
                try {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;

    }

    /**
     * 解析输入流
     * @param is
     * @return
     */
    private static Bitmap decodeStreamInternal(InputStream is, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        if (is != null) {
            final BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            try {
                // mark/reset needs a stream that supports marks, so other streams are wrapped.
                // mark(Integer.MAX_VALUE) lets the whole bounds pass be rewound, but the buffer
                // may have to hold every byte that the first pass read.
                final InputStream in = is.markSupported() ? is : new BufferedInputStream(is);
                in.mark(Integer.MAX_VALUE);
                bitmapOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(in, null, bitmapOptions);
                // Rewinding to the mark lets the second decode read the image header again from
                // the start.
                in.reset();
                bitmapOptions.inSampleSize = calculateInSampleSize(bitmapOptions, reqWidth, reqHeight);
                bitmapOptions.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeStream(in, null, bitmapOptions);
            } catch (Exception e) {
            } finally {
                try {
                    if (is != null) {
                        // The caller's original stream is closed here whether or not decoding
                        // succeeded.
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }
    
    /**
     * Example: a 2000x200 image with a request of 100x100. The ratio step and the pixel loop give
     * 5, as in BitmapCache, and then Math.round(5/2f)=3. When the image already fits, or a
     * requested side is not positive, the result is 0, which BitmapFactory treats as no
     * downsampling.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
            int reqHeight) {
        int inSampleSize = 0;
        final int height = options.outHeight;
        final int width = options.outWidth;

        if (reqHeight > 0 && reqWidth > 0) {
            if (height > reqHeight || width > reqWidth) {
                // Calculate ratios of height and width to requested height and
                // width
                final int heightRatio = Math.round((float) height / (float) reqHeight);
                final int widthRatio = Math.round((float) width / (float) reqWidth);
                inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
                // With a strange aspect ratio the total pixels might still be
                // too large, so keep increasing the sample size.
                final float totalPixels = width * height;
                final float reqPixelsNum = reqWidth * reqHeight * 2;
                while ((totalPixels / (inSampleSize * inSampleSize)) > reqPixelsNum) { // 如果图片大小超过2*reqWidth
                                                                                       // *
                                                                                       // reqHeight
                    inSampleSize++;
                }
            }
            // Halving rounds half up: 4 becomes 2, 5 becomes 3, 1 becomes 1.
            inSampleSize = Math.round(inSampleSize / 2f);
        }
        return inSampleSize;
    }
}
