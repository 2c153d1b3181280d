/*
 * Wraps Glide loading with shared placeholder and error images and no animation. One overload also
 * sets the ImageView's height from its measured width and a ratio, and can round the corners.
 */
package com.example.bjchaoyang.util;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.bjchaoyang.R;

/**
 * 图片加载：占位图 place，失败图 error
 */
public class GlideUtil {

    /**
     * Created eagerly; every loading method is static, so the instance holds no state.
     */
    private static final GlideUtil INSTANCE = new GlideUtil();

    private GlideUtil() {
    }

    public static GlideUtil getInstance() {
        return INSTANCE;
    }

    /**
     * A new RequestOptions on each call, so adding centerCrop or transforms never changes the
     * defaults another call gets.
     */
    private static RequestOptions defaultOptions() {
        return new RequestOptions()
                .placeholder(R.mipmap.place)
                .error(R.mipmap.error)
                .dontAnimate();
    }

    /**
     * 资讯封面，裁剪铺满
     */
    public static void loadNewsCover(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(defaultOptions().centerCrop()).into(imageView);
    }

    public static void intoDefault(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(defaultOptions()).into(imageView);
    }

    /**
     * 按宽高比（widthRatio:heightRatio）定高，roundCorners 时裁成 radiusDp 圆角
     */
    public static void intoDefault(Context context, String url, final ImageView imageView, final int widthRatio,
                                   final int heightRatio, boolean roundCorners, int radiusDp) {
        RequestOptions options = defaultOptions();
        if (roundCorners) {
            // Converts dp to pixels. Example: 8 dp at density 3.0 gives 24 px. The value is
            // clamped to at least 1 because RoundedCorners rejects a radius of 0.
            int radius = (int) (radiusDp * context.getResources().getDisplayMetrics().density);
            // CenterCrop runs before rounding, so the corners are cut on the cropped image.
            options = options.transforms(new CenterCrop(), new RoundedCorners(Math.max(radius, 1)));
        }
        // Posted so the width is read after layout; before layout getWidth is 0 and the height is
        // left unchanged. Example: width 1080 with ratio 16:9 gives height 1080*9/16 = 607.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                int width = imageView.getWidth();
                // A widthRatio of 0 skips resizing and avoids division by zero.
                if (width > 0 && widthRatio > 0) {
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    params.height = width * heightRatio / widthRatio;
                    imageView.setLayoutParams(params);
                }
            }
        });
        // The load starts at once, before the posted resize runs.
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
