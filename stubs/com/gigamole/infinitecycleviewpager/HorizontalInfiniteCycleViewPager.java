/*
 * Stand-in for InfiniteCycleViewPager's HorizontalInfiniteCycleViewPager
 * (com.gigamole.infinitecycleviewpager, not served by any registry here). A ViewPager that cycles
 * endlessly: the adapter given to setAdapter is repeated, so page positions run past its count
 * (a caller maps them back with position % count), and it opens on a position that is the first
 * page. The page in the middle is drawn at the max scale, its neighbours shrink toward the min
 * scale.
 */
package com.gigamole.infinitecycleviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class HorizontalInfiniteCycleViewPager extends ViewPager {

    /** How many times the real pages repeat; the pager opens in the middle of the run. */
    private static final int REPEAT = 1000;

    private float maxPageScale = 1f;
    private float minPageScale = 1f;

    public HorizontalInfiniteCycleViewPager(Context context) {
        this(context, null);
    }

    public HorizontalInfiniteCycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        setOffscreenPageLimit(2);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                float distance = Math.min(1f, Math.abs(position));
                float scale = maxPageScale - (maxPageScale - minPageScale) * distance;
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        super.setAdapter(new CycleAdapter(adapter));
        int count = adapter.getCount();
        if (count > 1) {
            setCurrentItem(count * (REPEAT / 2), false);
        }
    }

    public void setMaxPageScale(float maxPageScale) {
        this.maxPageScale = maxPageScale;
        requestLayout();
    }

    public void setMinPageScale(float minPageScale) {
        this.minPageScale = minPageScale;
        requestLayout();
    }

    /** Repeats the wrapped adapter's pages REPEAT times. */
    private static class CycleAdapter extends PagerAdapter {

        private final PagerAdapter pages;

        CycleAdapter(final PagerAdapter pages) {
            this.pages = pages;
            pages.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            int count = pages.getCount();
            return count > 1 ? count * REPEAT : count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return pages.isViewFromObject(view, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return pages.instantiateItem(container, position % pages.getCount());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            pages.destroyItem(container, position % pages.getCount(), object);
        }

        @Override
        public int getItemPosition(Object object) {
            return pages.getItemPosition(object) == POSITION_NONE ? POSITION_NONE : POSITION_UNCHANGED;
        }

        @Override
        public void startUpdate(ViewGroup container) {
            pages.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            pages.finishUpdate(container);
        }
    }
}
