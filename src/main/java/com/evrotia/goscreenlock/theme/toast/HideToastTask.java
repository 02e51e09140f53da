/*
 * Starts the toast's fade-out, cancelling any animation the layout is running; ToastView posts
 * this task 1.5 s after a show.
 */
package com.evrotia.goscreenlock.theme.toast;

final class HideToastTask implements Runnable
{
    final ToastView toastView;

    HideToastTask(ToastView toastView) {
        this.toastView = toastView;
    }

    public final void run()
    {
        toastView.toastLayout.clearAnimation();
        toastView.toastLayout.startAnimation(toastView.fadeOut);
    }
}
