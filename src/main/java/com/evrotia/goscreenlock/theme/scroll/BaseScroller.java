/*
 * Base scrolling engine driven by a view's draw loop, which calls computeScroll each frame. State
 * 0 is idle. State 1 runs a timed animation set up by startScroll and hands a 0..1 time fraction
 * to onInterpolate. State 2 follows a drag: scrollBy moves end, and position eases toward it by
 * exponential decay. Subclasses plug in redraw, interpolation and position handling through the
 * protected hooks, and an optional spring progress value rises while dragging and falls while
 * animating.
 */
package com.evrotia.goscreenlock.theme.scroll;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

abstract class BaseScroller {
	protected int maxFlingVelocity;
	protected int minFlingVelocity;
	private int duration;
	protected int slop;
	protected int touchSlop;
	protected int distance;
	protected int start;
	protected int end;
	protected int position;
	protected float progress;
	protected long lastTime;
	protected int state;
	private float invDuration;
	private long startTime;
	private float scaledValue;
	private int elapsed;
	private boolean inUpdate;
	private float lastSeconds;
	private boolean boost;
	protected int orientation;
	protected boolean springing = false;
	protected boolean physicsEnabled = true;
	/**
	 * A negative time constant in seconds. exp(dt / FRICTION_DECAY) is 0.75 at dt = 16 ms, so each
	 * 16 ms frame keeps three quarters of the remaining gap, and 32 ms keeps 0.5625.
	 */
	private static final float FRICTION_DECAY = (float) (0.016 / Math
			.log(0.75));
	private static final float INV_FRICTION_DECAY = 1.0F / FRICTION_DECAY;
	protected static final Interpolator FLING_INTERPOLATOR = new ViscousInterpolator();
	/**
	 * With tension 0 this curve is (t - 1)^3 + 1, an ease-out that never goes past 1.
	 */
	protected static final Interpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(
			0.0F);

	/**
	 * The minimum fling velocity is four times the platform value. A null context falls back to
	 * the unscaled static ViewConfiguration values.
	 */
	BaseScroller(Context context) {
		if (context != null) {
			ViewConfiguration configuration = ViewConfiguration
					.get(context);
			touchSlop = configuration.getScaledTouchSlop();
			minFlingVelocity = configuration
					.getScaledMinimumFlingVelocity() * 4;
			maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		} else {
			touchSlop = ViewConfiguration.getTouchSlop();
			minFlingVelocity = ViewConfiguration.getMinimumFlingVelocity() * 4;
			maxFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();
		}
	}

	public final boolean isFinished() {
		return state == 0;
	}

	protected final boolean isDurationElapsed() {
		return elapsed >= duration;
	}

	public void abort() {
		if (state == 1)
			state = 0;
	}

	/**
	 * inUpdate acts as a per-frame latch. After one pass, later calls only re-request a redraw
	 * while the scroller is active, until resetFrame, startScroll or springBack clears the latch.
	 * The return value says whether something moved or a redraw is wanted.
	 */
	public boolean computeScroll() {
		if (inUpdate) {
			if (state != 0) {
				requestRedraw();
				return true;
			}
		} else {
			inUpdate = true;
			switch (state) {
			case 1:
				long animationTime = AnimationUtils.currentAnimationTimeMillis();
				// A startTime of -1 marks the first frame after startScroll, so the animation
				// clock starts at the first drawn frame rather than at the call.
				if (startTime == -1L) {
					startTime = animationTime;
					elapsed = 0;
				} else {
					elapsed = (int) (animationTime - startTime);
				}
				if (elapsed >= duration) {
					elapsed = duration;
					// While springing, the animation stays in state 1 past its duration until
					// progress has fallen to 0.
					if (!springing || progress <= 0.0F) {
						state = 0;
					}
				}
				// startScroll sets lastTime 100 ms ahead, so spring progress only starts falling
				// after that delay. After that it drops by 1.0 per 200 ms.
				if (springing && animationTime >= lastTime) {
					int delta1 = (int) (animationTime - lastTime);
					lastTime = animationTime;
					progress = Math.max(0.0F, progress - delta1 / 200F);
				}
				// With a duration of 500 and 250 ms elapsed, the fraction is 250 * 0.002 = 0.5.
				scaledValue = elapsed * invDuration;
				onInterpolate(scaledValue);
				return true;

			case 2:
				boolean moved = false;
				if (physicsEnabled) {
					int delta = end - position;
					// A gap of one pixel or less counts as settled, so the decay stops once
					// position is within a pixel of end.
					if (delta > 1 || delta < -1) {
						float currentSeconds = 1.0E-09F * System.nanoTime();
						float decay = (float) Math
								.exp((currentSeconds - lastSeconds)
										* INV_FRICTION_DECAY);
						// boost is set by scrollBy. It halves decay for one step, so the first
						// frame after a drag move closes 62.5% of the gap instead of 25% when
						// decay would be 0.75.
						if (boost) {
							boost = false;
							decay = decay * 0.5F;
						}
						// For example, position 100, end 140 and decay 0.75 give round(0.25 * 40 +
						// 100) = 110.
						onPositionChanged(Math.round((1.0F - decay) * delta + position));
						lastSeconds = currentSeconds;
						moved = true;
					}
				}
				// While dragging, spring progress climbs back toward 1 at 1.0 per 200 ms. A redraw
				// is requested even when the position did not move, so the spring keeps updating.
				if (springing && progress < 1.0F) {
					long now = AnimationUtils.currentAnimationTimeMillis();
					int deltaMs = (int) (now - lastTime);
					lastTime = now;
					progress = Math.min(1.0F, deltaMs / 200F + progress);
					if (!moved) {
						requestRedraw();
						moved = true;
					}
				}
				return moved;

			}
		}
		return false;
	}

	/**
	 * dstPos is a distance, not a target: end is startPos plus dstPos. With a scrollDuration of 0,
	 * the first frame already finds elapsed equal to duration, so the animation ends on that
	 * frame.
	 */
	protected final void startScroll(int startPos, int dstPos,
			int scrollDuration) {
		state = 1;
		scaledValue = 0.0F;
		duration = scrollDuration;
		startTime = -1L;
		start = startPos;
		distance = dstPos;
		end = startPos + distance;
		invDuration = 1.0F / duration;
		lastTime = AnimationUtils.currentAnimationTimeMillis() + 100L;

		resetFrame();
		requestRedraw();
	}

	/**
	 * Moves the drag target rather than the position. With physics on, computeScroll eases toward
	 * end on later frames. With physics off, the position jumps to end at once.
	 */
	protected void scrollBy(int res) {
		end += res;
		if (physicsEnabled) {
			boost = true;
			lastSeconds = 1.0E-09F * System.nanoTime();
			requestRedraw();
		} else {
			onPositionChanged(end);
		}
	}

	/**
	 * Enters drag state 2 with end pinned to the current position, so nothing moves until scrollBy
	 * shifts end. lastTime is reset only when coming from idle, so the spring timing of an
	 * interrupted animation carries over.
	 */
	protected final void springBack() {
		if (state == 0)
			lastTime = AnimationUtils.currentAnimationTimeMillis();
		state = 2;
		end = position;
		lastSeconds = 1.0E-09F * System.nanoTime();
		inUpdate = false;
		requestRedraw();
	}

	protected void onPositionChanged(int i) {
		requestRedraw();
	}

	protected void requestRedraw() {
	}

	protected void onInterpolate(float v) {
	}

	public void resetFrame() {
		inUpdate = false;
	}

	public boolean handleTouch(MotionEvent motionEvent, int i) {
		return false;
	}

	public boolean isOverscrolled() {
		return false;
	}

	/**
	 * Eases spring progress as 1 - (1 - p)^2, so progress 0.5 gives 0.75. Without springing the
	 * result is 0.
	 */
	public float getInterpolatedProgress() {
		float f;
		if (springing) {
			float remaining = 1.0F - progress;
			f = 1.0F - remaining * remaining;
		} else {
			f = 0.0F;
		}
		return f;
	}

	public final int getPosition() {
		return position;
	}
}
