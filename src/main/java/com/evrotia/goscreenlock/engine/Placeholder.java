package com.evrotia.goscreenlock.engine;

/**
 * Do absolutely nothing.<br>
 */
public final class Placeholder {
}
