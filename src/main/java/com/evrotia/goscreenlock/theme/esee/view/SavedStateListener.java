/*
 * Single hook through which an implementer writes its state into a Bundle.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.os.Bundle;

public interface SavedStateListener {
	void saveState(Bundle bundle);
}
