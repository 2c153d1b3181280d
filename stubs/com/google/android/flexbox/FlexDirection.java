/*
 * Stand-in for Flexbox's FlexDirection values (com.google.android.flexbox; served only in AndroidX builds,
 * which cannot sit beside the support library): the value the app sets.
 */
package com.google.android.flexbox;

public final class FlexDirection {

    /** Items run along a line, left to right. */
    public static final int ROW = 0;

    private FlexDirection() {
    }
}
