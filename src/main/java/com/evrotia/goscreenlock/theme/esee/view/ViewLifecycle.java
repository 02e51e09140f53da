/*
 * Lifecycle a view implements: shown, hidden, released, and its state restored from or saved to a
 * Bundle.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.os.Bundle;

public interface ViewLifecycle {
	void show();
	void hide();
	void release();
	void restoreState(Bundle bundle);
	void saveState2(Bundle bundle);
}
