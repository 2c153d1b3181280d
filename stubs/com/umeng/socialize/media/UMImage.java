/*
 * Stand-in for UMeng share's image (com.umeng.socialize.media, not served by any registry here):
 * an image to share, from bytes, a URL, a resource id or a bitmap, with its thumbnail and
 * compression style.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public enum CompressStyle {
        SCALE, QUALITY
    }

    public CompressStyle compressStyle = CompressStyle.QUALITY;

    private final Object source;
    private UMImage thumb;

    public UMImage(Context context, byte[] bytes) {
        this.source = bytes;
    }

    public UMImage(Context context, String url) {
        this.source = url;
    }

    public UMImage(Context context, int resId) {
        this.source = resId;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.source = bitmap;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public UMImage getThumbImage() {
        return thumb;
    }

    /** What the image was made from: byte[], URL String, Integer resource id or Bitmap. */
    public Object getSource() {
        return source;
    }
}
