/*
 * Draws a page-curl transition in which a corner of fromView folds back to reveal toView.
 * setDragPosition turns a drag offset into crease intercepts, Bezier points, four clip paths and
 * foldMatrix, then invalidates. onDraw paints toView in the uncovered corner, a shadow band along
 * the fold, the flat part of fromView, the corner shadows and the flap. applyFlip drives
 * setDragPosition from flipState as the animation runs, and onSizeChanged resets pageBounds and
 * rebuilds the geometry.
 */
package com.evrotia.goscreenlock.transition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

public class PageFlipTransitionView extends TransitionView {
	/**
	 * When true, onSizeChanged leaves pageBounds unchanged.
	 */
	boolean sizeFixed;
	float offsetX = 0, offsetY = 0;
	/**
	 * Offset of the folded corner from its resting corner, at least 0.1 in size on each axis.
	 */
	float dragX, dragY;
	/**
	 * The pageBounds corner being lifted, chosen by the signs of the drag.
	 */
	float cornerX, cornerY;
	float density;
	/**
	 * True when either drag component was within 0.1 of zero before clamping.
	 */
	boolean isSmallDrag = true;
	Bitmap shadowBitmap;
	Shader shadowShader;
	int shadowAlpha;
	private FlipAnimation flipCallback = null;
	private boolean notifyOnEnd = false;
	private Animation.AnimationListener animationListener = null;

	/**
	 * onDraw sizes the corner shadows from 20% of the drag length, capped at 50 pixels.
	 */
	private static final float EAR_INTERSECTION_FRACTION = 0.2f;
	private static final float EAR_MAX_INTERSECTION = 50.0f;

	final Path currentPagePath = new Path();
	final Path nextPagePath = new Path();
	final Path foldedPagePath = new Path();
	final Path foldShadowPath = new Path();
	final Path lowerShadowPath = new Path();
	final Path upperShadowPath = new Path();
	final Matrix foldMatrix = new Matrix();
	final Rect pageBounds = new Rect();

	int state = 0;
	float shadowLength = 1;
	final PageFlipState flipState = new PageFlipState(this);
	final Matrix transform = new Matrix();
	final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	final Paint edgePaint = new Paint();
	// 底页阴影不变
	private int[] shadowColors = { 0x44000000, 0x2E000000, 0x11000000,
			0x00000000 };
	/**
	 * The fold-line band keeps the 0x44 shade up to half of shadowLength and fades to clear at
	 * three quarters; shadowStopsAlt spreads the fade from 0 to 72% for the corner shadows.
	 */
	float[] shadowStops = { 0.5f, 0.6f, 0.7f, 0.75f };
	float[] shadowStopsAlt = { 0, 0.22f, 0.43f, 0.72f };
	private Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	RectF arcBounds = new RectF(0, 0, 0, 0);
	float angle;
	int arcStartAngle = 0;
	/**
	 * Each is -1 or 1, set from the drag quadrant, and orients the corner shadow gradients drawn
	 * through foldMatrix.
	 */
	int dirX = 0, dirY = 0;
	boolean reversed = false;
	float edgeX, edgeY;
	float endX, endY;
	PointF foldBottom = new PointF();
	PointF foldTop = new PointF();
	// 内角投影
	PointF shadowCtrlA = new PointF();
	PointF shadowCtrlB = new PointF();
	PointF shadowMidA = new PointF();
	PointF shadowMidB = new PointF();
	// 外角（弧形）
	PointF cornerCtrlA = new PointF();
	PointF cornerCtrlB = new PointF();
	PointF pageStart = new PointF();
	PointF pageEnd = new PointF();
	PointF midEdgeA = new PointF();
	PointF midEdgeB = new PointF();
	// 下弧线相关
	PointF curveMidA = new PointF();
	PointF curveMidB = new PointF();

	private PointF tmpPoint = new PointF();

	public PageFlipTransitionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getContext().getResources().getDisplayMetrics().density;

		try {
			// Builds a 1×50 black column that the shader tiles sideways. For row y, r = 1 − y/50
			// and alpha = (1 − e^(−r²/2)) × 0x5f, so row 0 is about 0.39 × 95 ≈ 37 and row 49
			// rounds to 0.
			shadowBitmap = Bitmap.createBitmap(1, 50, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
		}
		if (shadowBitmap != null) {
			shadowAlpha = 0x5f;
			for (int y = 0; y < 50; y++) {
				float r = ((float) y) / 50;
				r = 1 - r;
				final int a = (int) ((1 - Math.exp(-0.5 * r * r)) * shadowAlpha);
				shadowBitmap.setPixel(0, y, (a << 24));
			}
			shadowShader = new BitmapShader(shadowBitmap, Shader.TileMode.REPEAT,
					Shader.TileMode.CLAMP);
			bitmapPaint.setFilterBitmap(true);
		} else {
			// Without the bitmap, a linear fade from alpha 0x5f to clear over 50 pixels stands in
			// for it.
			shadowAlpha = 0x5f;
			shadowShader = new LinearGradient(0, 0, 0, 50, (shadowAlpha << 24),
					(0x00 << 24), Shader.TileMode.CLAMP);
		}
		bitmapPaint.setShader(shadowShader);

		edgePaint.setAntiAlias(true);
		edgePaint.setStyle(Paint.Style.STROKE);
		edgePaint.setStrokeWidth(3);
		edgePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		int alpha;
		if (shadowBitmap != null) {
			// Pixel 0 holds alpha 37, giving gray level 255 − 37 − 16 = 202; the fallback gives
			// 255 − 95 − 3 = 157.
			alpha = shadowBitmap.getPixel(0, 0) >>> 24;
			alpha = 255 - alpha - 16;
		} else {
			alpha = 255 - shadowAlpha - 3;
		}
		edgePaint.setColor(Color.rgb(alpha * Color.red(0xffffff) / 255, alpha * Color.green(0xffffff)
				/ 255, alpha * Color.blue(0xffffff) / 255));
	}

	private void drawPageOrCache(View pageView, Canvas canvas) {

		// Uses the page's cached bitmap and falls back to drawing the live view when the cache is
		// missing or recycled.
		if (pageView.equals(fromView)) {
			if (fromBitmap != null && !fromBitmap.isRecycled()) {
				canvas.drawBitmap(fromBitmap, 0, 0, bitmapPaint);
			} else {
				pageView.draw(canvas);
			}
		}
		if (pageView.equals(toView)) {
			if (toBitmap != null  && !toBitmap.isRecycled()) {
				canvas.drawBitmap(toBitmap, 0, 0, bitmapPaint);
			} else {
				pageView.draw(canvas);
			}
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Puts the shadow frame at pageStart, turned 90 degrees past the drag angle, so its x axis
		// runs across the drag.
		transform.setTranslate(pageStart.x, pageStart.y);
		transform.preRotate(angle + 90);

		// Length of the drag, e.g. (100, 100) gives about 141.4.
		final float scale = (float) Math.hypot(dragX, dragY);
		if (toView != null) {
			canvas.save();

			// toView shows only in the uncovered corner; the translate puts the view's (0, 0) at
			// the page's top-left.
			canvas.clipPath(nextPagePath);
			canvas.clipRect(pageBounds);
			canvas.translate(pageBounds.left, pageBounds.top);

			drawPageOrCache(toView, canvas); // 绘制底页
			canvas.restore();
		}

		canvas.save();
		// A quarter of the drag length, e.g. 141.4 / 4 ≈ 35.4 pixels.
		shadowLength = (float) Math.sqrt(dragX * dragX + dragY * dragY) / 4;
		LinearGradient sGra = new LinearGradient(0, 0, 0, shadowLength, shadowColors,
				shadowStops, Shader.TileMode.CLAMP);
		shadowPaint.setShader(sGra);

		// The clip is set before the transform, so the ±10000-wide rectangle acts as an endless
		// band that pageBounds cuts down.
		canvas.clipRect(pageBounds);
		canvas.concat(transform);

		// 底页投影
		canvas.drawRect(-10000, 0, 10000, shadowLength, shadowPaint);
		canvas.restore();

		// fromView is drawn in passes: the flat part clipped to currentPagePath, shadows through
		// foldMatrix, the flap clipped to foldedPagePath, then foldShadowPath through foldMatrix.
		if (fromView != null) {
			canvas.save();
			// 顶页现显示区域
			canvas.clipPath(currentPagePath);
			canvas.clipRect(pageBounds);
			canvas.translate(pageBounds.left, pageBounds.top);
			drawPageOrCache(fromView, canvas);

			canvas.restore();
			canvas.save();
			canvas.concat(foldMatrix);

			// 内角卷边背面
			canvas.translate(0, cornerY);
			// E.g. a 141.4 drag gives min(28.3, 50) = 28.3, so the local density is 40 × screen
			// density × 0.566; drags of 250 or more reach the cap. This local density hides the
			// field of the same name.
			shadowLength = Math.min(scale * EAR_INTERSECTION_FRACTION,
					EAR_MAX_INTERSECTION);
			final float density = 40 * this.density * (shadowLength / EAR_MAX_INTERSECTION);
			sGra = new LinearGradient(0, 0, 0, dirY * density, shadowColors,
					shadowStopsAlt, Shader.TileMode.CLAMP);
			shadowPaint.setShader(sGra);
			upperShadowPath.rewind();
			upperShadowPath.moveTo(shadowCtrlB.x, shadowCtrlB.y - cornerY);
			upperShadowPath.quadTo(cornerCtrlB.x, cornerCtrlB.y - cornerY,
					foldTop.x, foldTop.y - cornerY);
			upperShadowPath.lineTo(cornerX, 0);
			upperShadowPath.lineTo(cornerX, dirY * density);
			upperShadowPath.lineTo(shadowMidB.x, dirY * density);
			canvas.drawPath(upperShadowPath, shadowPaint);

			canvas.translate(cornerX, 0);
			// A square of half-width density around the corner; the 90-degree wedge from
			// arcStartAngle fills the corner between the two edge shadows.
			arcBounds.set(0 - density, 0 - density, density, density);
			RadialGradient radial = new RadialGradient(0, 0, density, shadowColors, shadowStopsAlt,
					Shader.TileMode.CLAMP);
			shadowPaint.setShader(radial);
			//拐角阴影
			canvas.drawArc(arcBounds, arcStartAngle, 90, true, shadowPaint);

			canvas.translate(0, -cornerY);

			// 外内阴影相交相关
			sGra = new LinearGradient(0, 0, dirX * density, 0, shadowColors,
					shadowStopsAlt, Shader.TileMode.CLAMP);
			shadowPaint.setShader(sGra);
			lowerShadowPath.rewind();
			lowerShadowPath.moveTo(shadowCtrlA.x - cornerX, shadowCtrlA.y);
			lowerShadowPath.quadTo(cornerCtrlA.x - cornerX, cornerCtrlA.y,
					foldBottom.x - cornerX, foldBottom.y);
			lowerShadowPath.lineTo(0, cornerY);
			lowerShadowPath.lineTo(dirX * density, cornerY);
			lowerShadowPath.lineTo(dirX * density, shadowMidA.y);

			//画内阴影
			canvas.drawPath(lowerShadowPath, shadowPaint);
			canvas.restore();

			//画翻页（包括投影）
			canvas.save();
			// The flap is drawn unmirrored, clipped to its own outline.
			canvas.clipPath(foldedPagePath);
			canvas.clipRect(pageBounds);
			canvas.translate(pageBounds.left, pageBounds.top);
			drawPageOrCache(fromView, canvas); // 绘制顶页
			canvas.translate(-pageBounds.left, -pageBounds.top);

			canvas.restore();
			canvas.save();

			canvas.concat(foldMatrix);
			canvas.clipPath(foldShadowPath);
			canvas.clipRect(pageBounds);
			canvas.translate(pageBounds.left, pageBounds.top);
			drawPageOrCache(fromView, canvas);
			canvas.translate(-pageBounds.left, -pageBounds.top);

			upperShadowPath.close();
			lowerShadowPath.close();
		}
	}

	/**
	 * 重新计算所有数据
	 * 
	 * @param fx
	 * @param fy
	 */
	private void setDragPosition(float fx, float fy) {
		// x0/y0 are the page edges at the lifted corner and x1/y1 the opposite edges, taken from
		// the view size.
		int toWidth, toHeight;
		// x0, y0 为翻起角所在边，x1, y1 为对边
		float x0, x1;
		float y0, y1;

		toWidth = getWidth();
		toHeight = getHeight();

		// Keeping fx and fy at least 0.1 from zero keeps the divisions by dragX and dragY below
		// finite. A positive fx lifts the left-side corner and a negative one the right; fy does
		// the same for top and bottom.
		if (fx >= 0) {
			fx = Math.max(0.1f, fx);
			cornerX = pageBounds.left;
			x0 = 0;
			x1 = toWidth;
		} else {
			fx = Math.min(-0.1f, fx);
			cornerX = pageBounds.right;
			x0 = toWidth;
			x1 = 0;
		}

		if (fy >= 0) {
			fy = Math.max(0.1f, fy);
			cornerY = pageBounds.top;
			y1 = toHeight;
			y0 = 0;
		} else {
			fy = Math.min(-0.1f, fy);
			cornerY = pageBounds.bottom;
			y0 = toHeight;
			y1 = 0;
		}

		if (fx >= 0 && fy >= 0) {
			arcStartAngle = 180;
			dirX = dirY = -1;
		} else if (fx >= 0 && fy < 0) {
			arcStartAngle = 90;
			dirX = -1;
			dirY = 1;
		} else if (fx < 0 && fy < 0) {
			arcStartAngle = 0;
			dirX = dirY = 1;
		} else if (fx < 0 && fy >= 0) {
			arcStartAngle = 270;
			dirX = 1;
			dirY = -1;
		}

		if (-0.1f <= fx && fx <= 0.1f || -0.1f <= fy && fy <= 0.1f) {
			isSmallDrag = true;
		} else {
			isSmallDrag = false;
		}

		dragX = fx;
		dragY = fy;

		angle = (float) Math.toDegrees(Math.atan2(dragY, dragX));

		// foldX and foldY are where the perpendicular bisector from corner to dragged corner meets
		// the two edges, e.g. foldX = cornerX + (dx + dy²/dx)/2. For a (100, 100) drag from a
		// corner at the origin both are 100, while buttonX and buttonY come out 1.5 times as far,
		// at 150.
		float buttonY = ((float) (3 * dragX * dragX - 4 * (x0 - cornerX) * dragX) / dragY + 3 * dragY) * 0.25f
				+ cornerY;
		float buttonX = ((float) (3 * dragY * dragY - 4 * (y0 - cornerY) * dragY) / dragX + 3 * dragX) * 0.25f
				+ cornerX;
		float foldX = ((float) (dragY * dragY - 2 * (y0 - cornerY) * dragY) / dragX + dragX) * 0.5f
				+ cornerX;
		float foldY = ((float) (dragX * dragX - 2 * (x0 - cornerX) * dragX) / dragY + dragY) * 0.5f
				+ cornerY;

		// 外角参数
		cornerCtrlA.x = x0;
		cornerCtrlA.y = foldY;
		cornerCtrlB.x = foldX;
		cornerCtrlB.y = y0;

		pageStart.x = x0;
		pageStart.y = buttonY;
		pageEnd.x = buttonX;
		pageEnd.y = y0;

		// Halfway between each crease intercept and the dragged corner (x0 + fx, y0 + fy); for the
		// example they are (50, 100) and (100, 50).
		midEdgeA.x = x0 + fx / 2;
		midEdgeA.y = (y0 + fy + foldY) / 2;
		midEdgeB.x = (x0 + fx + foldX) / 2;
		midEdgeB.y = y0 + fy / 2;

		// The point at t = 0.5 of the quadratic Bezier from pageStart through cornerCtrlA to
		// midEdgeA, (P0 + 2C + P2)/4. For the example, (0 + 0 + 50)/4 and (150 + 200 + 100)/4 give
		// (12.5, 112.5).
		curveMidA.x = (pageStart.x + cornerCtrlA.x * 2 + midEdgeA.x) / 4;
		curveMidA.y = (pageStart.y + cornerCtrlA.y * 2 + midEdgeA.y) / 4;
		curveMidB.x = (pageEnd.x + cornerCtrlB.x * 2 + midEdgeB.x) / 4;
		curveMidB.y = (pageEnd.y + cornerCtrlB.y * 2 + midEdgeB.y) / 4;

		// 内角阴影相关
		foldBottom.x = x0;
		// Halfway from the corner to each crease intercept, e.g. (0, 50) and (50, 0).
		foldBottom.y = (y0 + foldY) * 0.5f;
		foldTop.x = (x0 + foldX) * 0.5f;
		foldTop.y = y0;

		// 内阴影贝塞尔
		shadowCtrlA.x = cornerCtrlA.x - (x0 + fx / 2) + foldBottom.x;
		shadowCtrlA.y = cornerCtrlA.y - (y0 + fy / 2) + foldBottom.y;
		shadowCtrlB.x = cornerCtrlB.x - (x0 + fx / 2) + foldTop.x;
		shadowCtrlB.y = cornerCtrlB.y - (y0 + fy / 2) + foldTop.y;

		shadowMidA.x = (shadowCtrlA.x + cornerCtrlA.x * 2 + foldBottom.x) / 4;
		shadowMidA.y = (shadowCtrlA.y + cornerCtrlA.y * 2 + foldBottom.y) / 4;
		shadowMidB.x = (shadowCtrlB.x + cornerCtrlB.x * 2 + foldTop.x) / 4;
		shadowMidB.y = (shadowCtrlB.y + cornerCtrlB.y * 2 + foldTop.y) / 4;

		// 底页区域
		currentPagePath.rewind();
		nextPagePath.rewind();
		foldShadowPath.rewind();
		foldedPagePath.rewind();
		// currentPagePath runs round the page from the far corner, skipping the curl; nextPagePath
		// is the corner area where toView shows; foldedPagePath is the flap out to the dragged
		// corner; foldShadowPath is the inner shadow wedge.
		currentPagePath.moveTo(x1, y1);
		nextPagePath.moveTo(pageStart.x, pageStart.y);
		foldedPagePath.moveTo(pageStart.x, pageStart.y);
		foldShadowPath.moveTo(shadowMidA.x, shadowMidA.y);

		currentPagePath.lineTo(x0, y1);
		currentPagePath.lineTo(pageStart.x, pageStart.y);
		currentPagePath.quadTo(cornerCtrlA.x, cornerCtrlA.y, midEdgeA.x, midEdgeA.y);
		currentPagePath.lineTo(midEdgeB.x, midEdgeB.y);
		currentPagePath.quadTo(cornerCtrlB.x, cornerCtrlB.y, pageEnd.x, pageEnd.y);
		currentPagePath.lineTo(x1, y0);

		// 翻页区域
		nextPagePath.lineTo(curveMidA.x, curveMidA.y);
		nextPagePath.lineTo(curveMidB.x, curveMidB.y);
		nextPagePath.lineTo(pageEnd.x, pageEnd.y);
		nextPagePath.lineTo(x0, y0);

		foldedPagePath.quadTo(cornerCtrlA.x, cornerCtrlA.y, midEdgeA.x, midEdgeA.y);
		foldedPagePath.lineTo(x0 + fx, y0 + fy);
		foldedPagePath.lineTo(midEdgeB.x, midEdgeB.y);
		foldedPagePath.quadTo(cornerCtrlB.x, cornerCtrlB.y, pageEnd.x, pageEnd.y);
		foldedPagePath.lineTo(curveMidB.x, curveMidB.y);
		foldedPagePath.lineTo(curveMidA.x, curveMidA.y);
		// 内阴影区域
		foldShadowPath.lineTo(shadowMidB.x, shadowMidB.y);
		foldShadowPath.lineTo(foldTop.x, foldTop.y);
		foldShadowPath.lineTo(x0, y0);
		foldShadowPath.lineTo(foldBottom.x, foldBottom.y);

		currentPagePath.close();
		nextPagePath.close();
		foldShadowPath.close();
		foldedPagePath.close();

		edgeX = x0;
		edgeY = foldY;
		endX = foldX;
		endY = y0;

		// 底页矩阵(添加翻页效果)
		// 位移
		foldMatrix.setTranslate(fx + cornerX, fy + cornerY);
		foldMatrix.preRotate(angle * 2);
		foldMatrix.preScale(-1, 1);
		foldMatrix.preTranslate(-cornerX, -cornerY);

		// Only schedules a redraw; onDraw uses everything computed here.
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (!sizeFixed) {
			pageBounds.set(0, 0, w, h);
		}
		// Rebuilds the geometry for the new size from the last drag; before any drag, the zero
		// values are clamped to 0.1.
		setDragPosition(dragX, dragY);
	}

	@Override
	protected final void applyFlip(float interpolatedTime) {
		PageFlipState flip = flipState;
		PageFlipTransitionView target = flip.view;
		// Moves linearly from the start by delta × interpolatedTime, e.g. startX 0 and deltaX 200
		// at 0.5 give 100.
		float x = flip.startX + flip.deltaX * interpolatedTime;
		float startY = flip.startY;
		target.setDragPosition(x, flip.deltaY * interpolatedTime + startY);
	}

	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		// The listener receives a null Animation, so it must not use that argument.
		if (notifyOnEnd) {
			animationListener.onAnimationEnd(null);
		}
	}
}
