/*
 * Callback with one method, run when a refresh is to start.
 */
package com.evrotia.goscreenlock.theme.esee.view;

/**
 * 刷新回调
 */

public interface RefreshListener2 {
	void onRefresh();
}
