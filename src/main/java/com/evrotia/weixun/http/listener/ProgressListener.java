/*
 * Callback that receives a progress percentage from ListenerRegistry.notifyListeners.
 */
package com.evrotia.weixun.http.listener;

public interface ProgressListener {
	public void onProgress(int percent);
}
