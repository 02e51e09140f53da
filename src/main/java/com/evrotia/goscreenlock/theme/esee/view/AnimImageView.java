/*
 * Draws a dimmed backdrop with a centred loading indicator and fades a bitmap in over it.
 * setImageBitmap keeps the bitmap and runs a 0 to 255 animator over 500 ms, whose updates go to an
 * AnimImageUpdater built for this view. onDraw reads the package-visible alpha field, giving that
 * opacity to the bitmap and the rest to the indicator, so the indicator fades out as the image
 * fades in. Neither method calls the ImageView version, so the image is drawn only by this class.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.esee.R;
import com.nineoldandroids.animation.ValueAnimator;

public class AnimImageView extends ImageView {

	private Bitmap bitmap;
	Drawable progressDrawable;
	Drawable progressCenterDrawable;

	/**
	 * 透明度
	 */
	int alpha = 0;

	/**
	 * 图片缩放,基于控件大小
	 */
	private float scale;

	/**
	 * 画笔
	 */
	private Paint paint = new Paint();

	private Rect bounds = new Rect();

	public AnimImageView(Context context) {
		super(context);
		initDrawables();
	}

	public AnimImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDrawables();
	}

	public AnimImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDrawables();
	}

	private void initDrawables() {
		progressDrawable = getContext().getResources().getDrawable(R.drawable.image_loading_progress);
		progressCenterDrawable = getContext().getResources().getDrawable(
				R.drawable.image_loading_progress_center);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		if (bm != null) {
			bitmap = bm;
			ValueAnimator animator = ValueAnimator.ofInt(0, 255);
			animator.setDuration(500L);
			animator.addUpdateListener(new AnimImageUpdater(this));
			animator.start();
		} else {
			// A null bitmap removes the image at once, with no fade, and does not recycle the old
			// one.
			bitmap = null;
			alpha = 0;
			postInvalidate();
		}
	}

	/**
	 * Recycles the current bitmap, so it must not be shared with code that still draws it. A null
	 * or already recycled bitmap is only dropped.
	 */
	public final void clearImage() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		bitmap = null;
		alpha = 0;
		postInvalidate();
	}

	public final boolean hasImage() {
		return bitmap != null && !bitmap.isRecycled();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = this.getWidth();
		int height = this.getHeight();
		canvas.drawColor(Color.argb(255 * 3 / 10, 0, 0, 0));

		// The indicator's side is a third of the shorter edge, capped at the drawable's intrinsic
		// width. A 300 by 600 view gives 100, a 64 px drawable caps that at 64, and the square is
		// centred at (118, 268).
		int side = width > height ? height / 3 : width / 3;
		if (side > progressDrawable.getIntrinsicWidth()) {
			side = progressDrawable.getIntrinsicWidth();
		}
		if (bounds != null) {
			bounds.set((width - side) / 2, (height - side) / 2, (width - side) / 2 + side, (height - side)
					/ 2 + side);
		} else {
			bounds = new Rect((width - side) / 2, (height - side) / 2, (width - side) / 2 + side,
					(height - side) / 2 + side);
		}

		progressDrawable.setBounds(bounds);
		progressDrawable.setAlpha(255 - alpha);
		progressCenterDrawable.setBounds(bounds);
		progressCenterDrawable.setAlpha(255 - alpha);
		progressDrawable.draw(canvas);
		progressCenterDrawable.draw(canvas);

		// 绘制背景图
		if (bitmap != null && !bitmap.isRecycled()) {
			canvas.save();

			// The larger ratio makes the bitmap cover the whole view, with any overflow cut off on
			// the right or bottom, since it is drawn from the top-left corner. A 150 by 150 bitmap
			// in a 300 by 600 view gets max(2, 4) = 4.
			scale = Math.max((float) this.getWidth() / (float) bitmap.getWidth(),
					(float) this.getHeight() / (float) bitmap.getHeight());
			canvas.scale(scale, scale, 0.5f, 0.5f);
			paint.setAlpha(alpha);
			canvas.drawBitmap(bitmap, 0, 0, paint);
			
			canvas.restore();
		}
	}
}
