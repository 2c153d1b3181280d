/*
 * Pager adapter for the background picture carousel. Each page is an ImageView inflated from
 * item_select_background and filled by Glide from that item's url. The page view itself serves as
 * the page key, which is why isViewFromObject compares by identity and destroyItem removes that
 * same object.
 */
package com.example.bjchaoyang.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.bjchaoyang.GsonBean.TopicImgBean;
import com.example.bjchaoyang.R;

import java.util.List;

/**
 * 同框拍照的背景图轮播：每页一张 itemUrl
 */
public class VPAdapter extends PagerAdapter {

    private List<TopicImgBean.DataBean> datas;
    private Context context;

    public VPAdapter(List<TopicImgBean.DataBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The cast requires the layout's root to be an ImageView. Inflating against the container
        // without attaching takes the container's layout params, and the view is added by hand
        // below.
        ImageView imageView = (ImageView) LayoutInflater.from(context)
                .inflate(R.layout.item_select_background, container, false);
        Glide.with(context).load(datas.get(position).getItemUrl()).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
