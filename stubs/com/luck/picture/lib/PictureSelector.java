/*
 * Stand-in for PictureSelector 2.x's entry point (com.luck.picture.lib, not served by any registry
 * here): PictureSelector.create(activity).openCamera(mimeType)...forResult(requestCode) starts the
 * device camera (see PictureSelectionModel); obtainMultipleResult(data) in onActivityResult gives
 * the photo taken.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public final class PictureSelector {

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    /** The photo the camera took for the last forResult, compressed if that was asked for. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        return PictureSelectionModel.takeResult(data);
    }
}
