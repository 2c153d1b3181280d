/*
 * Pager adapter that serves fragments and tab titles from two lists at matching indexes, held by
 * reference, so callers can change the lists and then notify. The page count follows the fragment
 * list alone, so titles must have at least as many entries.
 */
package com.example.bjchaoyang.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 碎片页适配器：页面和标题来自两个同序的列表。
 * setNeedRefresh(true) 后 notifyDataSetChanged 会按列表重建全部页面（列表被替换时用）。
 */
public class MyPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments;
    private final List<String> titles;
    private boolean needRefresh;

    public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // With needRefresh true, every page reports POSITION_NONE, so notifyDataSetChanged makes
        // the pager drop all pages and request them again from getItem. The flag stays on until it
        // is set false, and while it is on, every notify rebuilds every page.
        return needRefresh ? POSITION_NONE : super.getItemPosition(object);
    }
}
