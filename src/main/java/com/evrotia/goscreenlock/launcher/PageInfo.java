package com.evrotia.goscreenlock.launcher;

/**
 * Offset and visibility of one page.
 */
public class PageInfo {
	public int offsetX;
	public int offsetY;
	public boolean visible = true;
}
