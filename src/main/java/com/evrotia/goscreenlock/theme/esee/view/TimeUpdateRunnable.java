/*
 * Refreshes the clock display by calling updateTime() on the clock view held by its
 * TimeTickReceiver, ignoring any exception.
 */
package com.evrotia.goscreenlock.theme.esee.view;

/**
 * 时间更新任务
 * 
 */
final class TimeUpdateRunnable implements Runnable {
	final TimeTickReceiver owner;

	/**
	 * 構造函數
	 *
	 * @param owner 时间广播接收器
	 */
	TimeUpdateRunnable(TimeTickReceiver owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			owner.clockView.updateTime();
		} catch (Exception e) {
		}
	}
}
