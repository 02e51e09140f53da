/*
 * Holds the left and right touch strips of the widget lock screen as eight independent floats with
 * plain accessors. The values are not validated. A strip that was never set stays at 0 for origin
 * and size, so it covers no area.
 */
package com.evrotia.goscreenlock.launcher;

/**
 * The two touch strips of the widget lock screen, left and right. Every value is a fraction of
 * the screen size.
 */
public class WidgetResponseArea {
	/**
	 * Left strip: origin (X, Y) and size, each a fraction of the screen, so 0.5 means half the
	 * width or height.
	 */
	private float leftAreaX;
	private float leftAreaY;
	private float leftAreaWidth;
	private float leftAreaHeight;
	/**
	 * Right strip, in the same fractional form as the left one.
	 */
	private float rightAreaX;
	private float rightAreaY;
	private float rightAreaWidth;
	private float rightAreaHeight;

	public float getLeftAreaX() {
		return leftAreaX;
	}

	public void setLeftAreaX(float leftAreaX) {
		this.leftAreaX = leftAreaX;
	}

	public float getLeftAreaY() {
		return leftAreaY;
	}

	public void setLeftAreaY(float leftAreaY) {
		this.leftAreaY = leftAreaY;
	}

	public float getLeftAreaWidth() {
		return leftAreaWidth;
	}

	public void setLeftAreaWidth(float leftAreaWidth) {
		this.leftAreaWidth = leftAreaWidth;
	}

	public float getLeftAreaHeight() {
		return leftAreaHeight;
	}

	public void setLeftAreaHeight(float leftAreaHeight) {
		this.leftAreaHeight = leftAreaHeight;
	}

	public void setRightAreaX(float rightAreaX) {
		this.rightAreaX = rightAreaX;
	}

	public void setRightAreaY(float rightAreaY) {
		this.rightAreaY = rightAreaY;
	}

	public void setRightAreaWidth(float rightAreaWidth) {
		this.rightAreaWidth = rightAreaWidth;
	}

	public void setRightAreaHeight(float rightAreaHeight) {
		this.rightAreaHeight = rightAreaHeight;
	}
}
