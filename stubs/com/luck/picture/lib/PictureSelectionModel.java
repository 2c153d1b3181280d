/*
 * Stand-in for PictureSelector 2.x's selection chain (com.luck.picture.lib, not served by any
 * registry here). forResult starts the device camera (MediaStore.ACTION_IMAGE_CAPTURE) for the
 * given request code, asking it to write the photo to a file in the app's cache (shared through
 * the app's FileProvider, authority <package>.fileprovider). The result comes back to the
 * activity's onActivityResult, where PictureSelector.obtainMultipleResult gives the photo: the
 * file written, or the camera's returned thumbnail saved to it, plus a compressed copy (longest
 * side at most 1280 px, JPEG 80) when compress(true) was set.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike PictureSelector, whose forResult opens its own album screen where the user picks up to
 * maxSelectNum images or videos, this always opens the camera and yields at most one photo;
 * mimeType and the settings from theme through withAspectRatio are stored but never read.
 */
public class PictureSelectionModel {

    private static final int COMPRESS_MAX_SIDE = 1280;

    /** The file the last started camera writes to, and whether to compress it. */
    private static String pendingPath;
    private static boolean pendingCompress;

    private final Activity activity;
    private final int mimeType;
    private int themeId;
    private int maxSelectNum = 9;
    private int minSelectNum = 0;
    private int selectionMode = PictureConfig.MULTIPLE;
    private boolean previewImage = true;
    private boolean previewVideo = true;
    private boolean enableCrop;
    private boolean compress;
    private int aspectRatioX;
    private int aspectRatioY;

    PictureSelectionModel(Activity activity, int mimeType) {
        this.activity = activity;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel theme(int themeStyleId) {
        this.themeId = themeStyleId;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        this.minSelectNum = minSelectNum;
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        this.previewImage = enable;
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        this.previewVideo = enable;
        return this;
    }

    /**
     * No crop screen opens here, whatever this or withAspectRatio set.
     */
    public PictureSelectionModel enableCrop(boolean enable) {
        this.enableCrop = enable;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        this.aspectRatioX = x;
        this.aspectRatioY = y;
        return this;
    }

    /** Starts the camera; its result arrives in onActivityResult under requestCode. */
    public void forResult(int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dir = new File(activity.getCacheDir(), "picture");
        File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        if (dir.isDirectory() || dir.mkdirs()) {
            try {
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (IllegalArgumentException noProvider) {
                // no shared path for the file: the camera returns a thumbnail, saved there later
            }
        }
        synchronized (PictureSelectionModel.class) {
            pendingPath = photo.getAbsolutePath();
            pendingCompress = compress;
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The result is found through the static pendingPath rather than read from the result intent
     * as in PictureSelector, so only the latest forResult call can be read back, and the intent
     * supplies at most the camera's thumbnail.
     */
    static synchronized List<LocalMedia> takeResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (pendingPath == null) {
            return result;
        }
        File photo = new File(pendingPath);
        Bundle extras = data == null ? null : data.getExtras();
        if (photo.length() == 0 && extras != null && extras.get("data") instanceof Bitmap) {
            try {
                write((Bitmap) extras.get("data"), photo);
            } catch (IOException e) {
                return result;
            }
        }
        if (photo.length() == 0) {
            return result;
        }
        LocalMedia media = new LocalMedia(photo.getAbsolutePath(), "image/jpeg");
        if (pendingCompress) {
            File small = new File(photo.getParentFile(), "compressed_" + photo.getName());
            Bitmap bitmap = decodeScaled(photo);
            if (bitmap != null) {
                try {
                    write(bitmap, small);
                    media.setCompressed(true);
                    media.setCompressPath(small.getAbsolutePath());
                } catch (IOException e) {
                    media.setCompressed(false);
                }
            }
        }
        result.add(media);
        return result;
    }

    private static Bitmap decodeScaled(File photo) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getAbsolutePath(), bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > COMPRESS_MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(photo.getAbsolutePath(), options);
    }

    private static void write(Bitmap bitmap, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            out.close();
        }
    }
}
