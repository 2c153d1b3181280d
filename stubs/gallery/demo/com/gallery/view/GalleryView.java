/*
 * Stand-in for the gallery module's GalleryView (gallery.demo.com.gallery, a local module no
 * registry serves). A full-screen overlay, hidden until a gallery is opened: a ViewPager of the
 * given photos (loaded with Glide) and a "n/total" counter. It grows out of the tapped thumbnail
 * (or the given screen point) on opening; a tap on a photo or the back key closes it, shrinking
 * back into that point unless setZoomOutAnimFlag(false) was called.
 */
package gallery.demo.com.gallery.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import gallery.demo.com.gallery.model.GalleryPhotoModel;

public class GalleryView extends FrameLayout {

    private static final long ANIM_MS = 250;

    private final ViewPager viewPager;
    private final TextView counterView;
    private final List<GalleryPhotoModel> photos = new ArrayList<>();
    private boolean zoomOutAnimFlag = true;
    private float originX;
    private float originY;

    public GalleryView(Context context) {
        this(context, null);
    }

    public GalleryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        setClickable(true);
        setFocusableInTouchMode(true);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        viewPager.setAdapter(new PhotoAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCounter(position);
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        counterView = new TextView(context);
        counterView.setTextColor(Color.WHITE);
        counterView.setTextSize(16);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        counterView.setPadding(pad, pad, pad, pad);
        addView(counterView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setVisibility(View.GONE);
    }

    /** Whether closing shrinks the gallery back into the point it was opened from. */
    public void setZoomOutAnimFlag(boolean zoomOutAnimFlag) {
        this.zoomOutAnimFlag = zoomOutAnimFlag;
    }

    /** Opens the photos at index, growing out of the tapped thumbnail. */
    public void showPhotoGallery(int index, List<GalleryPhotoModel> photoList, ImageView fromView) {
        int[] location = new int[2];
        if (fromView != null) {
            fromView.getLocationOnScreen(location);
            location[0] += fromView.getWidth() / 2;
            location[1] += fromView.getHeight() / 2;
        }
        openPhotoGallery(index, photoList, location);
    }

    /** Opens the photos at index, growing out of the screen point location (x, y). */
    public void openPhotoGallery(int index, List<GalleryPhotoModel> photoList, int[] location) {
        photos.clear();
        if (photoList != null) {
            photos.addAll(photoList);
        }
        viewPager.getAdapter().notifyDataSetChanged();
        int start = Math.max(0, Math.min(index, photos.size() - 1));
        viewPager.setCurrentItem(start, false);
        showCounter(start);

        int[] own = new int[2];
        getLocationOnScreen(own);
        originX = location != null && location.length > 1 ? location[0] - own[0] : 0;
        originY = location != null && location.length > 1 ? location[1] - own[1] : 0;
        animate().cancel();
        setPivotX(originX);
        setPivotY(originY);
        setScaleX(0.2f);
        setScaleY(0.2f);
        setAlpha(0f);
        setVisibility(View.VISIBLE);
        bringToFront();
        requestFocus();
        animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(ANIM_MS).start();
    }

    /** Hides the gallery. */
    private void closePhotoGallery() {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        animate().cancel();
        if (!zoomOutAnimFlag) {
            setVisibility(View.GONE);
            return;
        }
        setPivotX(originX);
        setPivotY(originY);
        animate().scaleX(0.2f).scaleY(0.2f).alpha(0f).setDuration(ANIM_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
            }
        }).start();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && getVisibility() == View.VISIBLE) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                closePhotoGallery();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void showCounter(int position) {
        counterView.setText(photos.isEmpty() ? "" : (position + 1) + "/" + photos.size());
    }

    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    closePhotoGallery();
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(imageView).load(photos.get(position).getPhotoSource()).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
