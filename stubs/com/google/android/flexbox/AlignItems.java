/*
 * Stand-in for Flexbox's AlignItems values (com.google.android.flexbox; served only in AndroidX builds,
 * which cannot sit beside the support library): the value the app sets.
 */
package com.google.android.flexbox;

public final class AlignItems {

    /** Items in a line all take the line's height. */
    public static final int STRETCH = 4;

    private AlignItems() {
    }
}
