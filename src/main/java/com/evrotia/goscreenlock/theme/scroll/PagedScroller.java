/*
 * Snaps a host view between equal-sized pages along one axis, turning drags, flings and direct
 * page requests into host scroll calls. handleTouch records the start on a down. Moves past the
 * touch slop switch to drag tracking and feed scrollBy. An up or cancel estimates the release
 * velocity from the tracker's samples and animates to the previous, next or nearest page. Position
 * is in pixels, with page n at n * pageSize, and every change goes through onPositionChanged,
 * which scrolls the host by the difference and reports page changes. It can also draw a wide
 * preview image that pans with the scroll.
 */
package com.evrotia.goscreenlock.theme.scroll;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

import com.evrotia.goscreenlock.util.DisplayUtils;

public class PagedScroller extends BaseScroller {
	protected int targetPage;
	protected int lastPage;
	protected int minBound;
	protected int maxBound;
	protected int pageWidth;
	protected int totalExtent;
	protected float pageScale;
	protected float pageOffset = 0.0F;
	protected float extentScale;
	protected int lastScroll;
	protected int previewOffset;
	protected Interpolator interpolator;
	protected Interpolator activeInterpolator;
	protected int velocity;
	protected boolean overshooting;
	protected int appliedOvershoot;
	protected int pageSize;
	protected int pageCount;
	protected float pageFraction;
	protected int flingDuration;
	protected int scrollDuration = 500;
	protected ScrollHost host;
	protected TouchVelocityTracker tracker;
	protected int lastPos;
	protected int downPos;
	protected int downScroll;
	protected int downPage;
	protected int downX;
	protected int downY;
	protected int touchX;
	protected int touchY;
	protected int velocityX;
	protected int velocityY;
	protected Drawable preview;
	protected Bitmap previewBitmap;
	protected int previewWidth;
	protected boolean drawDisabled;
	protected Paint paint;
	protected PageSource pageSource;
	protected int viewWidth;
	protected int viewHeight;
	protected int paddingTop;
	protected int paddingBottom;
	protected PorterDuffColorFilter colorFilter;
	boolean centerPreview;
	boolean dynamicOvershoot;
	protected int maxOvershoot;
	private float scaleFactor;
	private PagedScroller(Context context, ScrollHost scrollHost, byte unusedFlag) {
		super(context);
		pageCount = 1;
		pageSize = 1;
		flingDuration = 1000;
		centerPreview = true;
		dynamicOvershoot = true;
		maxOvershoot = 49;
		scaleFactor = 1.0F;
		assert scrollHost != null;
		interpolator = OVERSHOOT_INTERPOLATOR;
		activeInterpolator = interpolator;
		host = scrollHost;
		tracker = new TouchVelocityTracker();
	}

	public PagedScroller(Context context, ScrollHost scrollHost) {
		this(context, scrollHost, (byte) 0);
	}

	/**
	 * Any real size change resets position to 0 and scrolls the host back to its origin, keeping
	 * the two in step. pageCount is set to -1 before setPageCount(oldCnt) so the extents are
	 * always recomputed for the new page size. A zero or negative size is ignored.
	 */
	public final void setViewSize(int width, int height) {
		abort();
		if (viewWidth != width || viewHeight != height)
			if (width > 0 && height > 0) {
				viewWidth = width;
				viewHeight = height;
				// With no padding, a height of 800 and scaleFactor 1, this gives (0 - 800) / 2 =
				// -400.
				previewOffset = (int) ((paddingTop + paddingBottom - viewHeight / scaleFactor) / 2.0F);
				position = 0;
				if (orientation == 0) {
					pageSize = viewWidth;
					host.scrollBy(-host.getScrollX(), 0);
				} else {
					pageSize = viewHeight;
					host.scrollBy(0, -host.getScrollY());
				}
				if (pageSource != null) {
				}
				int oldCnt = pageCount;
				pageCount = -1;
				setPageCount(oldCnt);
			}
	}

	/**
	 * Counts of zero or less are ignored. pageWidth is the scroll position of the last page: 3
	 * pages of 480 give pageWidth 960 and totalExtent 1440. pageOffset is set to -1 before
	 * setOffset so the bounds are rebuilt even when the offset is unchanged.
	 */
	public final void setPageCount(int newCount) {
		if (pageCount != newCount) {
			abort();
			if (newCount > 0) {
				pageCount = newCount;
				pageFraction = pageCount > 0 ? 1.0F / pageCount : 0.0F;
				pageWidth = pageSize * (pageCount - 1);
				totalExtent = pageSize * pageCount;
				extentScale = totalExtent > 0 ? 1.0F / totalExtent : 0.0F;
				float pageOffset = this.pageOffset;
				this.pageOffset = -1F;
				setOffset(pageOffset);
			}
		}
	}

	/**
	 * The bounds let drags run past the first and last page by newOffset of a page, capped at half
	 * a page. With pageSize 480, offset 0.25 and pageWidth 960, minBound is -120 and maxBound is
	 * 1080. The stored pageOffset is clamped to 0..0.5, while the bounds use the argument as
	 * given. The position is then re-applied for targetPage.
	 */
	public final void setOffset(float newOffset) {
		abort();
		if (pageOffset != newOffset) {
			pageOffset = Math.max(0.0F, Math.min(newOffset, 0.5F));
			minBound = Math.max(-(int) (pageSize * newOffset), -pageSize / 2);
			maxBound = Math.min(pageWidth + (int) (pageSize * newOffset),
					pageWidth + pageSize / 2 - 1);
			maxBound = Math.max(minBound, maxBound);
			// The reciprocal of the bound span, which drawPreview uses to map a position to a
			// share of that span. It is 0 when the span is empty.
			pageScale = maxBound > minBound ? 1.0F / (maxBound - minBound)
					: 0.0F;
			onPositionChanged(targetPage * pageSize);
		}
	}

	@Override
	protected final void onPositionChanged(int newPosition) {
		lastScroll = position;
		position = newPosition;
		if (position != lastScroll) {
			if (orientation == 0) {
				host.scrollBy(position - lastScroll, 0);
			} else {
				host.scrollBy(0, position - lastScroll);
			}
			host.onScrollPositionChanged(position);
			int oldPage = lastPage;
			lastPage = toPage(position);
			if (lastPage != oldPage)
				host.onPageChanged(lastPage, oldPage);
		} else {
			super.onPositionChanged(newPosition);
		}
	}

	private void setInterpolator(Interpolator toSet) {
		activeInterpolator = toSet != null ? toSet : OVERSHOOT_INTERPOLATOR;
		interpolator = activeInterpolator;
	}

	public final void useShortDuration() {
		flingDuration = Math.max(1, 400);
	}

	/**
	 * Jumps without animation. At page 0 with position already 0, only the page-change callback
	 * can fire, because onPositionChanged would see no movement and report nothing.
	 */
	public final void setTargetPage(int targetPage) {
		abort();
		this.targetPage = targetPage;
		if (this.targetPage == 0 && position == 0) {
			int oldPage = lastPage;
			lastPage = 0;
			if (lastPage != oldPage) {
				host.onPageChanged(lastPage, oldPage);
			}
		} else {
			onPositionChanged(this.targetPage * pageSize);
		}
	}

	/**
	 * Out-of-range requests, or a position below 0 or at or beyond pageWidth, go to the first or
	 * last page using scrollDuration and the fling interpolator instead of the caller's values.
	 * For example, a fling back from page 0 asks for page -1 and returns to page 0 over 500 ms.
	 */
	private boolean scrollToPage(int pageIndex, int duration) {
		Interpolator in = interpolator;
		if (position < 0 || pageIndex < 0) {
			pageIndex = 0;
			duration = scrollDuration;
			in = FLING_INTERPOLATOR;
		} else if (position >= pageWidth || pageIndex >= pageCount) {
			pageIndex = pageCount - 1;
			duration = scrollDuration;
			in = FLING_INTERPOLATOR;
		}

		return animateTo(pageIndex, duration, in);
	}

	/**
	 * Clamps the page first. If the scroller is already on that page with no spring progress, it
	 * only stops a running scroll, and calls onScrollFinished only if one was running. The return
	 * value says whether anything was or will be animating.
	 */
	private boolean animateTo(int targetPage, int duration,
			Interpolator foreInterpolator) {
		activeInterpolator = foreInterpolator != null ? foreInterpolator
				: OVERSHOOT_INTERPOLATOR;

		this.targetPage = Math.max(0, Math.min(targetPage, pageCount - 1));

		int delta = this.targetPage * pageSize - position;

		if (delta == 0 && super.getInterpolatedProgress() == 0.0F) {
			int oldState = state;
			if (state != 0) {
				state = 0;
				host.onScrollFinished(this.targetPage);
			}
			return oldState != 0;
		}
		// Shorten the animation so it starts at the release velocity
		if (velocity != 0 && activeInterpolator != FLING_INTERPOLATOR) {
			// The interpolator's slope at 0 is estimated from its value at 1e-6. The distance
			// times that slope, divided by the velocity, is the time in ms to start at release
			// speed: slope 2, delta 400 and 1600 px/s give 500 ms. velocity is cleared so it
			// shortens only one animation.
			int currentVelocity = velocity;
			duration = Math.min(duration, (int) Math.abs(activeInterpolator.getInterpolation(1.0E-06F)
					* 1E6F
					* delta
					* 1000F
					/ currentVelocity));
			velocity = 0;
		}
		startScroll(position, delta, duration);
		return true;
	}

	/**
	 * Animates to page 0 with a duration of 0, so it completes on the next computeScroll frame.
	 */
	public final void snapBack() {
		animateTo(0, 0, OVERSHOOT_INTERPOLATOR);
	}

	public final int getTargetPage() {
		return targetPage;
	}

	/**
	 * Rounds to the nearest page. With pageSize 480, positions 0..239 are page 0 and 240..719 are
	 * page 1. Division truncates toward zero, so positions down to -719 also give page 0.
	 */
	private int toPage(int scrollPos) {
		return (scrollPos + pageSize / 2) / pageSize;
	}

	@Override
	public final boolean handleTouch(MotionEvent event, int maskedAction) {
		touchX = (int) event.getX();
		touchY = (int) event.getY();
		int newPos = orientation == 0 ? touchX : touchY;
		int delta = lastPos - newPos;
		lastPos = newPos;
		switch (maskedAction) {
		case 0:
			// The slop applies only when the event's own action matches maskedAction. Otherwise
			// the slop is 0 and dragging starts on the first move.
			slop = (event.getAction() & 255) == maskedAction ? touchSlop
					: 0;
			tracker.addMovement(event);
			downPos = lastPos;
			downX = touchX;
			downY = touchY;
			downScroll = position;
			downPage = lastPage;
			// A down during a timed animation parks it in state 3, which computeScroll does not
			// advance, so the page stops where it is. The next drag or release calls springBack.
			if (state == 1) {
				state = 3;
			}

			return true;

		case 2:
			tracker.addMovement(event);
			// Dragging starts once the finger has moved at least slop along the axis. downPos is
			// rebased to this point, and the fling direction test on release compares against it.
			if (state != 2
					&& Math.abs(lastPos - downPos) >= slop) {
				downPos = lastPos;
				downX = touchX;
				downY = touchY;
				springBack();
			}
			if (state == 2) {
				scrollBy(delta);
			}
			return true;

		case 1:
		case 3:
			tracker.addMovement(event);
			TouchVelocityTracker tracker;
			tracker = this.tracker;
			float maxFlingVel;
			maxFlingVel = maxFlingVelocity;
			float[] xs;
			float[] ys;
			long[] times;
			int lastDataIndex;
			int firstDataIndex;
			float firstX;
			float firstY;
			long firstTime;
			float outX;
			float outY;
			int dataN;
			xs = tracker.xs;
			ys = tracker.ys;
			times = tracker.times;
			lastDataIndex = tracker.index;
			firstDataIndex = lastDataIndex;
			// Walk back to the oldest sample within the last 200 ms
			if (times[lastDataIndex] != 0x8000000000000000L) {
				int nextDataIndex;
				int i;
				float minTime;
				// The ring has 10 slots. Stepping back uses (i + 9) % 10 and stops at a sample
				// older than 200 ms or after a full lap.
				for (minTime = times[lastDataIndex] - 200L, nextDataIndex = lastDataIndex, i = (lastDataIndex + 10 - 1) % 10; times[i] >= minTime;) {
					nextDataIndex = i;
					i = i + 10 - 1;
					i %= 10;
					if (i == lastDataIndex) {
						break;
					}
				}

				firstDataIndex = nextDataIndex;
			}
			firstX = xs[firstDataIndex];
			firstY = ys[firstDataIndex];
			firstTime = times[firstDataIndex];
			outX = 0.0F;
			outY = 0.0F;
			// Counts the samples from first to last inclusive around the ring: first 8 and last 1
			// give (1 - 8 + 10) % 10 + 1 = 4. When there are more than 3, the newest sample is
			// left out.
			dataN = (lastDataIndex - firstDataIndex + 10) % 10 + 1;
			if (dataN > 3)
				dataN--;
			// Each sample's velocity is measured from the first sample in px per second, so 30 px
			// over 20 ms gives 1500. Each result is averaged with the running value, so later
			// samples weigh more. Samples with the first sample's timestamp are skipped.
			for (int i = 1; i < dataN; i++) {
				int eventIndex = firstDataIndex + i;
				int N = 10;
				eventIndex %= N;
				N = (int) (times[eventIndex] - firstTime);
				if (N != 0) {
					float currX = xs[eventIndex];
					float currY = ys[eventIndex];
					currX = (currX - firstX) / N * 1000F;
					if (outX != 0.0F)
						currX = (currX + outX) * 0.5F;
					outX = currX;
					currY = (currY - firstY) / N * 1000F;
					if (outY != 0.0F)
						currY = (currY + outY) * 0.5F;
					outY = currY;
				}
			}

			// Both axes are clamped to the maximum fling velocity. The x result is stored in
			// tracker.velocityY and the y result in tracker.velocityX, and they are copied back
			// crosswise, so this class's velocityX holds x and velocityY holds y.
			outX = outX < 0.0F ? Math.max(outX, -maxFlingVel) : Math.min(outX,
					maxFlingVel);
			tracker.velocityY = outX;
			outX = outY < 0.0F ? Math.max(outY, -maxFlingVel) : Math.min(outY,
					maxFlingVel);
			tracker.velocityX = outX;
			velocityX = (int) tracker.velocityY;
			velocityY = (int) tracker.velocityX;
			velocity = orientation == 0 ? velocityX : velocityY;
			long[] times2;
			int i;
			times2 = tracker.times;
			// Every time slot is reset to Long.MIN_VALUE, which ends the backward walk, so the
			// next gesture does not reuse these samples.
			for (i = 0; i < 10; i++) {
				times2[i] = Long.MIN_VALUE;
			}
			if (state == 3) {
				springBack();
			}
			// A positive velocity means the finger moved toward higher coordinates, which goes to
			// the previous page, provided the release point is not behind downPos. Slower releases
			// settle on the nearest page. velocity is set to the minimum so that animation is
			// shortened as for a slow fling.
			if (velocity > minFlingVelocity && downPos <= newPos) {
				scrollToPage(downPage - 1, flingDuration);
				return true;
			}
			if (velocity < -minFlingVelocity && downPos >= newPos) {
				scrollToPage(downPage + 1, flingDuration);
				return true;
			} else {
				velocity = minFlingVelocity;
				return scrollToPage(toPage(position), flingDuration);
			}
		default:
			return false;
		}
	}

	@Override
	public final boolean isOverscrolled() {
		// Also clears the base class's per-frame latch, so a call here lets the next computeScroll
		// advance the animation again.
		super.resetFrame();
		return pageCount <= 0
				|| pageSource != null && pageSource.isAtEdge();
	}

	@Override
	public final void scrollBy(int newPos) {
		int target = position + newPos;
		if (target < 0 || target >= pageWidth) {
			newPos = newPos / 2;
			newPos = Math.max(minBound - position, Math.min(newPos, maxBound
					- position));
		}
		if (newPos != 0)
			super.scrollBy(newPos);
	}

	@Override
	protected final void requestRedraw() {
		host.invalidate();
	}

	@Override
	protected final void onInterpolate(float fraction) {
		boolean flag = false;
		fraction = activeInterpolator.getInterpolation(fraction);
		int newPos = isDurationElapsed() ? end : start
				+ Math.round(distance * fraction);
		overshooting = !isDurationElapsed() && fraction > 1.0F;
		onPositionChanged(newPos);
		if (isFinished()) {
			if (lastScroll >= 0 && lastScroll < pageWidth) {
				flag = true;
			}
			if (flag && pageSource != null) {
			}
			host.onScrollFinished(targetPage);
		}
	}

	@Override
	public final void abort() {
		if (state == 1) {
			super.abort();
			onInterpolate(1.0F);
		}
	}

	/**
	 * Pans a preview wider than the screen in proportion to where startTabIndex sits past
	 * minBound, or centres it when centerPreview is false, then shifts it by the current position
	 * along the scroll axis. A 1440-wide preview on a 480 screen, with startTabIndex 480, minBound
	 * 0 and pageScale 1/960, gives an offset of -480 before the shift.
	 */
	public final boolean drawPreview(Canvas canvas, int startTabIndex) {
		if (!drawDisabled && preview != null) {
			int wide = previewWidth
					- DisplayUtils.screenWidth;
			int offset = centerPreview ? (int) (wide
					* (startTabIndex - minBound) * pageScale + 0.5F)
					: (previewWidth - DisplayUtils.screenWidth) / 2;
			offset = -offset;
			int top = -previewOffset;
			if (orientation == 0)
				offset += position;
			else
				top += position;
			// A recycled bitmap is dropped along with the drawable, and nothing is drawn.
			if (previewBitmap != null && previewBitmap.isRecycled()) {
				previewBitmap = null;
				preview = null;
				return false;
			}
			if (previewBitmap != null)
				canvas.drawBitmap(previewBitmap, offset, top, paint);
			else {
				canvas.translate(offset, top);
				// The color filter is set only for this draw and removed afterwards, so the
				// drawable is left without a filter.
				if (colorFilter != null)
					preview.setColorFilter(colorFilter);
				preview.draw(canvas);
				if (colorFilter != null)
					preview.setColorFilter(null);
				canvas.translate(-offset, -top);
			}
			return true;
		} else {
			return false;
		}
	}

	public final void updateOvershoot() {
		maxOvershoot = Math.max(0, Math.min(0, 49));
		int oldMax = maxOvershoot;
		if (dynamicOvershoot || oldMax == maxOvershoot) {
			int newOvershoot = dynamicOvershoot && oldMax == maxOvershoot
					&& pageSource != null ? Math.min(oldMax,
					pageSource.getPageCount()) : oldMax;
			newOvershoot = Math.min(newOvershoot, maxOvershoot);

			// The interpolator is rebuilt only when the applied amount changes. An amount of 0 or
			// less uses OVERSHOOT_INTERPOLATOR, whose ease-out curve never goes past 1.
			if (appliedOvershoot != newOvershoot) {
				appliedOvershoot = newOvershoot;
				if (appliedOvershoot <= 0) {
					setInterpolator(OVERSHOOT_INTERPOLATOR);
				} else {
					final float factor = 5F;
					// Tension values sampled every 5 steps, interpolated linearly in between
					final float dampFactors[] = { 0.0F, 1.1652954F,
							1.7015402F, 2.1642938F, 2.5923889F, 3.0F,
							3.3940518F, 3.7784798F, 4.155745F, 4.5274878F,
							4.8948593F };
					int k = Math.max(0, Math.min(newOvershoot, 49));
					int i = (int) (k / factor);
					float offset = i;
					float step = k / factor - offset;
					offset = dampFactors[i];
					float b = step
							* (dampFactors[i + 1] - dampFactors[i]);
					float dampFactor = offset + b;
					setInterpolator(new OvershootInterpolator(dampFactor));
				}
			}
		}
	}

	public final void stopDrawing() {
		drawDisabled = true;
	}
}
