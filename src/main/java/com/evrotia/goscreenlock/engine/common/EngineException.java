/*
 * Declares an empty checked exception type in the engine package.
 */
package com.evrotia.goscreenlock.engine.common;

public final class EngineException extends Exception {
}
