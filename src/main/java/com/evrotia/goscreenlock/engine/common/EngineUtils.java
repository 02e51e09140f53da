/*
 * Declares an empty final class with no members in the engine package.
 */
package com.evrotia.goscreenlock.engine.common;

public final class EngineUtils {
}
