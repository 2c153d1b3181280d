/*
 * A two-tab history screen. A TabLayout is bound to a ViewPager whose adapter holds two
 * CollectMessageFragment pages, created with the arguments "1" and "2". Both pages get the same
 * GalleryView from this layout, so images opened from either tab appear in that one view. The
 * return arrow just closes the activity.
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
import com.example.bjchaoyang.ui.fragment.my.CollectMessageFragment;

import gallery.demo.com.gallery.view.GalleryView;

import java.util.ArrayList;

public class AiBroadcastApplyHisActivity extends BaseActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager_broadcast_apply;
    private ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
    private ArrayList<String> stringArrayList = new ArrayList<>();
    private adapterTab adaptertab;
    private ImageView broadcast_apply_his_return;
    /**
     * This single gallery view is handed to both fragments.
     */
    private GalleryView photoGalleryView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_broadcast_apply_his);
        initView();
    }



    private void initView() {
        tabLayout = (TabLayout) findViewById(R.id.applyHisTabLayout);
        viewPager_broadcast_apply = (ViewPager) findViewById(R.id.viewPager_broadcast_apply);
        broadcast_apply_his_return = (ImageView) findViewById(R.id.broadcast_apply_his_return);
        photoGalleryView = findViewById(R.id.photo_gallery_view);

        broadcast_apply_his_return.setOnClickListener(this);

        // The "1" and "2" arguments are the only difference between the two pages. The shown code
        // gives no other setup to either fragment.
        CollectMessageFragment messageFragment1 = CollectMessageFragment.newInstance("1");
        messageFragment1.setPhotoGalleryView(photoGalleryView);
        CollectMessageFragment messageFragment2 = CollectMessageFragment.newInstance("2");
        messageFragment2.setPhotoGalleryView(photoGalleryView);
        fragmentArrayList.add(messageFragment1);
        fragmentArrayList.add(messageFragment2);
        // The titles ("in progress" and "completed") are added in the same order as the fragments,
        // so index 0 of each list belongs to the first tab. Keep the two lists in step when adding
        // or moving tabs.
        stringArrayList.add("处理中");
        stringArrayList.add("已完成");

        adaptertab = new adapterTab(getSupportFragmentManager(), fragmentArrayList, stringArrayList);
        viewPager_broadcast_apply.setAdapter(adaptertab);
        // This is called after setAdapter, so the TabLayout builds its tabs from the adapter that
        // is already attached.
        tabLayout.setupWithViewPager(viewPager_broadcast_apply);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.broadcast_apply_his_return:
                finish();
                break;
            default:
                break;
        }
    }
}
