/*
 * Stand-in for XBanner (com.stx.xhb.xbanner, not served by any registry here). A RelativeLayout
 * holding a ViewPager of ImageViews (child 0) and a tip line showing the current page's text.
 * setData fills the pages; each page's image is loaded through the XBannerAdapter and a tap on it
 * calls the OnItemClickListener with its position. startAutoPlay turns the pages every few seconds.
 */
package com.stx.xhb.xbanner;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.stx.xhb.xbanner.transformers.Transformer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class XBanner extends RelativeLayout {

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, int position);
    }

    private static final int AUTO_PLAY_INTERVAL = 5000;

    private final ViewPager viewPager;
    private final TextView tipView;
    private final List<String> images = new ArrayList<>();
    private final List<String> tips = new ArrayList<>();
    private XBannerAdapter mAdapter;
    private OnItemClickListener onItemClickListener;
    private boolean autoPlaying;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = images.size();
            if (autoPlaying && count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            }
            if (autoPlaying) {
                postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        viewPager.setAdapter(new BannerPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTip(position);
            }
        });
        // This tip line is the only overlay the stub adds; the library's page indicator points are
        // not drawn here.
        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        tipView.setBackgroundColor(0x66000000);
        tipView.setSingleLine(true);
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        tipView.setPadding(pad * 2, pad, pad * 2, pad);
        LayoutParams tipParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tipParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(viewPager, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tipView, tipParams);
        tipView.setVisibility(View.GONE);
    }

    /** The image URLs, one page each, and the text shown under each page. */
    public void setData(List<String> imageUrls, List<String> tipTexts) {
        if (viewPager.getParent() == null) {
            // a caller removed the pages (child 0) before giving new data
            addView(viewPager, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        images.clear();
        tips.clear();
        if (imageUrls != null) {
            images.addAll(imageUrls);
        }
        if (tipTexts != null) {
            tips.addAll(tipTexts);
        }
        viewPager.getAdapter().notifyDataSetChanged();
        if (viewPager.getCurrentItem() >= images.size()) {
            viewPager.setCurrentItem(0, false);
        }
        showTip(viewPager.getCurrentItem());
    }

    public void setmAdapter(XBannerAdapter adapter) {
        mAdapter = adapter;
        viewPager.getAdapter().notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setPageTransformer(Transformer transformer) {
        viewPager.setPageTransformer(true, transformer.create());
    }

    /** How long one page turn takes, in milliseconds. */
    public void setPageChangeDuration(final int duration) {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            Interpolator interpolator = (Interpolator) interpolatorField.get(null);
            scroller.set(viewPager, new Scroller(getContext(), interpolator) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ViewPager without a scroller", e);
        }
    }

    public void startAutoPlay() {
        autoPlaying = true;
        removeCallbacks(autoPlayTask);
        postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
    }

    public void stopAutoPlay() {
        autoPlaying = false;
        removeCallbacks(autoPlayTask);
    }

    private void showTip(int position) {
        if (position < tips.size() && tips.get(position) != null && tips.get(position).length() > 0) {
            tipView.setText(tips.get(position));
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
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
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(XBanner.this, position);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (mAdapter != null) {
                mAdapter.loadBanner(XBanner.this, imageView, position);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
