/*
 * Checked exception that carries only a reason message.
 */
package com.evrotia.goscreenlock.download.impl;

public final class DownloadException extends Exception {
	public DownloadException(String reason) {
		super(reason);
	}
}
