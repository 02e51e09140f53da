/*
 * Process-wide static lock state and screen metrics, read and written directly by the lock screen
 * parts with no synchronisation.
 */
package com.evrotia.goscreenlock.engine;

/**
 * Display metrics and lock state shared by the lock screen parts.
 */
public final class EngineDisplay {
	/** Screen density of the last lock. */
	public static float density = 1.0f;

	/** Screen height and width of the last lock, as given by DisplayUtils.dpToPx. */
	public static int heightPx = 0;

	public static int widthPx = 0;

	/** True from the moment the lock cover is put up until its windows are removed. */
	public static boolean displayLocked = false;

	/** True while the lock may be relaunched after a call (read by ScreenInterceptHelper). */
	public static boolean isLockEnabled = false;

	/**
	 * Clears the lock state.
	 */
	public static void reset() {
		// Only displayLocked is cleared. The density, sizes and isLockEnabled keep their last
		// values.
		displayLocked = false;
	}
}
