/*
 * Reads the owner's label when it runs, not when it was created, and sets it on the owner's
 * floating view.
 */
package com.evrotia.goscreenlock.util;

/**
 * Puts the latest memory label into the floating view, on the view's thread.
 */
final class UpdateMemTextRunnable implements Runnable {
	final MemPrintHandler handler;

	UpdateMemTextRunnable(MemPrintHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		handler.owner.floatingView.setText(handler.owner.label);
	}
}
