/*
 * Keeps an ordered list of progress listeners, skipping null and any listener already registered
 * (compared by identity), and passes each progress value to them in the order they were added.
 */
package com.evrotia.weixun.http.listener;

import java.util.ArrayList;
import java.util.List;

public class ListenerRegistry {
	private List listeners = new ArrayList();

	public final void addListener(ProgressListener listener) {
		if (listener == null) {
			return;
		}

		for (int i = 0; i < listeners.size(); i++) {
			if (listener == listeners.get(i)) {
				return;
			}
		}

		listeners.add(listener);
	}

	public final void clearListeners() {
		listeners.clear();
	}

	public final void notifyListeners(int percent) {
		// Listeners are called from a copy of the list, so one that adds listeners or clears the
		// list inside onProgress does not change the current pass.
		List notifyList = new ArrayList();
		notifyList.addAll(listeners);
		int size = notifyList.size();
		for (int index = 0; index < size; index++) {
			ProgressListener listener = (ProgressListener) notifyList
					.get(index);
			listener.onProgress(percent);
		}
	}
}
