/*
 * Stand-in for PictureSelector 2.x's LocalMedia (com.luck.picture.lib.entity, not served by any
 * registry here): one picked file, with its compressed copy when compression was asked for.
 */
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String path;
    private final String pictureType;
    private boolean compressed;
    private String compressPath;

    public LocalMedia(String path, String pictureType) {
        this.path = path;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public String getPictureType() {
        return pictureType;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
