/*
 * Stand-in for Flexbox's JustifyContent values (com.google.android.flexbox; served only in AndroidX builds,
 * which cannot sit beside the support library): the value the app sets.
 */
package com.google.android.flexbox;

public final class JustifyContent {

    /** A line's items pack toward its start. */
    public static final int FLEX_START = 0;

    private JustifyContent() {
    }
}
