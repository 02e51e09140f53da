package com.evrotia.goscreenlock.theme.scroll;

/**
 * This is an interface of a host for scroller.
 * 
 */
public interface ScrollHost {
	/**
	 * @return the value of screen X that has been scrolled
	 */
	int getScrollX();

	/**
	 * @return the value of screen Y that has been scrolled
	 */
	int getScrollY();
	
	/**
	 * Moves the host so its scrolled position becomes the given absolute X and Y.
	 */
	void scrollTo(int scrollX, int scrollY);

	/**
	 * Shifts the current scroll position by the given offsets rather than setting it.
	 */
	void scrollBy(int scrollX, int scrollY);

	void setScrollX(int mScrollX);

	void setScrollY(int mScrollY);

	void invalidate();

	void onScrollPositionChanged(int position);

	void onPageChanged(int newPage, int oldPage);

	void onScrollFinished(int page);
}
