/*
 * Adapts a named-method comparison to the Comparator interface: each compare call passes the
 * stored method name, sort key and both elements to AppList.compareByMethod and returns its result
 * unchanged.
 */
package com.evrotia.goscreenlock.util;

import java.util.Comparator;

final class AppComparator implements Comparator<Object> {
    private final Object[] args;

    private final Class[] argTypes;

    private final String methodName;

    private final String sortKey;

    AppComparator(String methodName, String sortKey) {
        this.methodName = methodName;
        // The only constructor leaves the argument types and arguments null.
        this.argTypes = null;
        this.args = null;
        this.sortKey = sortKey;
    }

    @Override
    public int compare(Object first, Object second) {
        return AppList.compareByMethod(this.methodName, this.argTypes, this.args, this.sortKey, first, second);
    }

}
