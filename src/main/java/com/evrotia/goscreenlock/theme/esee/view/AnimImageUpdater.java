/*
 * Copies each animated value into the target view's alpha field and posts an invalidate, so the
 * view redraws at the new alpha even when the update does not arrive on the UI thread.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * 动画更新器
 */
final class AnimImageUpdater implements ValueAnimator.AnimatorUpdateListener {
    /** 对应视图 */
    final AnimImageView view;

    /**
     * 构造函数
     * 
     * @param imageView
     *            AnimImageView 视图
     */
    AnimImageUpdater(AnimImageView imageView) {
        super();
        this.view = imageView;
    }

    /**
     * 动画更新事件
     * 
     * @param animation
     *            动画
     */
    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // getAnimatedValue is cast to Integer, so the animator must produce int values, as
        // ValueAnimator.ofInt does; a float animator would throw ClassCastException here.
        view.alpha = (Integer) animation.getAnimatedValue();
        view.postInvalidate();
    }
}
