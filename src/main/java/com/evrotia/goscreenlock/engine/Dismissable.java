package com.evrotia.goscreenlock.engine;

/**
 * Saying can show dialogs and can dismiss them.
 */
public interface Dismissable {
	/**
	 * Dismiss all popup windows/dialogs.
	 */
	void dismiss();
};
