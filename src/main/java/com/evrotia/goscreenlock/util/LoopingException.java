/*
 * A checked exception that carries no message or fields, only its type.
 */
package com.evrotia.goscreenlock.util;

@SuppressWarnings({ "serial", "unchecked" })
public final class LoopingException extends Exception {
    public LoopingException() {
        super();
    }

}
