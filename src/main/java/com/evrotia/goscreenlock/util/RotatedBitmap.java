/*
 * Pairs a bitmap with a rotation in degrees and derives the matrix and the displayed size needed
 * to draw it rotated.
 */
package com.evrotia.goscreenlock.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public final class RotatedBitmap {
    private Bitmap bitmap = null;
    private int rotation = 0;

    public void resetRotation() {
        rotation = 0;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Matrix getRotationMatrix() {
        // apply rotation
        Matrix matrix = new Matrix();
        if (rotation != 0) {
            // Moves the bitmap centre to the origin, rotates, then moves it to the centre of the
            // rotated size. For example, a 200x100 bitmap at 90 degrees ends up centred in a
            // 100x200 area.
            matrix.preTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));
            matrix.postRotate(rotation);
            matrix.postTranslate(getDisplayWidth() / 2, getDisplayHeight() / 2);
        }
        return matrix;
    }

    /**
     * 旋转角度是否为90度的奇数倍（宽高互换）
     */
    private boolean isRotated90() {
        // Counts quarter turns by integer division: 90 and 270 swap width and height, 180 does
        // not, and 135 counts as one quarter turn.
        return ((rotation / 90) % 2 != 0);
    }

    public int getDisplayHeight() {
        return isRotated90() ? bitmap.getWidth() : bitmap.getHeight();
    }

    public int getDisplayWidth() {
        return isRotated90() ? bitmap.getHeight() : bitmap.getWidth();
    }
}
