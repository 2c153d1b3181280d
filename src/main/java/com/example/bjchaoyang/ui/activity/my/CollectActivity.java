/*
 * A two-tab favourites screen. The first tab is a CollectMessageFragment created with a null
 * argument, and it is given this layout's GalleryView for showing images. The second tab is a
 * plain ActivityFragment. A tab adapter puts both into a ViewPager, and a TabLayout is bound to
 * that pager. The return arrow closes the activity.
 */
package com.example.bjchaoyang.ui.activity.my;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.example.bjchaoyang.R;
import com.example.bjchaoyang.adapter.adapterTab;
import com.example.bjchaoyang.base.BaseActivity;
import com.example.bjchaoyang.ui.fragment.my.ActivityFragment;
import com.example.bjchaoyang.ui.fragment.my.CollectMessageFragment;

import gallery.demo.com.gallery.view.GalleryView;

import java.util.ArrayList;

public class CollectActivity extends BaseActivity implements View.OnClickListener {

    private TabLayout  tabLayout;
    private ViewPager viewPager_collect;
    private ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
    private ArrayList<String> stringArrayList = new ArrayList<>();
    private adapterTab adaptertab;
    private ImageView collect_reture;
    private GalleryView photoGalleryView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        initView();
        initDate();
    }

    private void initDate() {

    }

    private void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager_collect = (ViewPager) findViewById(R.id.viewPager_collect);
        collect_reture = (ImageView) findViewById(R.id.collect_reture);
        photoGalleryView = findViewById(R.id.photo_gallery_view);

        collect_reture.setOnClickListener(this);

        // A null argument is passed here, unlike the "1" and "2" used on the application-history
        // screen.
        CollectMessageFragment collectMessageFragment = CollectMessageFragment.newInstance(null);
        collectMessageFragment.setPhotoGalleryView(photoGalleryView);
        // This fragment is created with no arguments and gets no gallery view.
        ActivityFragment activityFragment = new ActivityFragment();
        fragmentArrayList.add(collectMessageFragment);
        fragmentArrayList.add(activityFragment);
        // The titles (news and activities) follow the order of the fragments, so each list index
        // names its own page.
        stringArrayList.add("资讯");
        stringArrayList.add("活动");

        adaptertab = new adapterTab(getSupportFragmentManager(), fragmentArrayList, stringArrayList);
        viewPager_collect.setAdapter(adaptertab);
        tabLayout.setupWithViewPager(viewPager_collect);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.collect_reture:
                finish();
                break;
            default:
                break;
        }
    }

}
