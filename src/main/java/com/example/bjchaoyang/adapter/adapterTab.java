/*
 * FragmentPagerAdapter that pairs each fragment with the title at the same index. Created
 * fragments stay in the FragmentManager, so getItem is called only when a page's fragment does not
 * exist yet, and later list changes for that page are not picked up.
 */
package com.example.bjchaoyang.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * TabLayout + ViewPager 的分页适配器：每页一个碎片，页标题即标签文字
 */
public class adapterTab extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public adapterTab(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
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
}
