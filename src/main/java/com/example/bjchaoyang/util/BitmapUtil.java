/*
 * Decodes an image file at reduced size. A bounds-only pass reads the dimensions, then the file is
 * decoded again with a power-of-two sample size.
 */
package com.example.bjchaoyang.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 按目标尺寸缩小读取照片，避免原图占满内存
 */
public class BitmapUtil {

    public static Bitmap decodeBitmapFromFilePath(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // The sample size doubles while halving again still keeps both sides at or above the
        // request. Example: 4000x3000 with a 1000x1000 request stops at 2, because 3000/4=750 is
        // below 1000.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
