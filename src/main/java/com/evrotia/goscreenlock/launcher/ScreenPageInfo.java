package com.evrotia.goscreenlock.launcher;

/**
 * Page info that also carries the page's position.
 */
public final class ScreenPageInfo extends PageInfo {
	public int index;
}
