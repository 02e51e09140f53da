/*
 * Mutable int holder, so a caller can hand back status bits by reference.
 */
package com.evrotia.goscreenlock.engine;

/**
 * A reference of status bits 
 */
public final class Flags {
	public int value;
}
