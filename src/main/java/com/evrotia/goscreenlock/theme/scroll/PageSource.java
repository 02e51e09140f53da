/*
 * Gives a scroller its page count and whether the content is at an edge.
 */
package com.evrotia.goscreenlock.theme.scroll;

public interface PageSource {
	int getPageCount();

	boolean isAtEdge();
}
