/*
 * Stand-in for PictureSelector 2.x's PictureMimeType (com.luck.picture.lib, not served by any
 * registry here): the media kinds a selection may open with.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    /** Pictures and videos. */
    public static int ofAll() {
        return 0;
    }
}
