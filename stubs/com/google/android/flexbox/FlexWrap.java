/*
 * Stand-in for Flexbox's FlexWrap values (com.google.android.flexbox; served only in AndroidX builds,
 * which cannot sit beside the support library): the value the app sets.
 */
package com.google.android.flexbox;

public final class FlexWrap {

    /** Items that do not fit start a new line. */
    public static final int WRAP = 1;

    private FlexWrap() {
    }
}
