/*
 * Holds a shared sign, 1 for ascending and -1 otherwise, set through the single instance.
 */
package com.torrelia.login;

public final class SortOrder {
    public static final SortOrder instance = new SortOrder();
    private static int sign;

    private SortOrder() {
    }

    public final void setAscending(boolean asc) {
        sign = asc ? 1 : -1;
    }
}
