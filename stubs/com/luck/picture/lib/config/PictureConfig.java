/*
 * Stand-in for PictureSelector 2.x's PictureConfig constants (com.luck.picture.lib, not served by
 * any registry here): the selection modes and the request code the app names.
 */
package com.luck.picture.lib.config;

public final class PictureConfig {

    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
