/*
 * Maps a special-topic item's list_layout code to one of five view type codes and groups the view
 * holders for each special layout. getViewType turns codes 1, 2, 3 and 5 into 5001, 5002, 5003 and
 * 5005, and sends 4 or any unknown code to 5004. Three of the image holders set their image height
 * from MyApp.screen_width once at creation. The 5003 holder only looks up a nested RecyclerView,
 * and the 5004 holder only looks up its views.
 */
package com.example.bjchaoyang.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.bjchaoyang.MyApp;
import com.example.bjchaoyang.R;

/**
 * 专题
 */

public class SpecialsViewHolder {

    public static final int VIEW_TYPE_5001 = 5001;
    public static final int VIEW_TYPE_5002 = 5002;
    public static final int VIEW_TYPE_5003 = 5003;
    public static final int VIEW_TYPE_5004 = 5004;
    public static final int VIEW_TYPE_5005 = 5005;


    /**
     * Expected list_layout values; LIST_LAYOUT_5004 is not checked by name because it shares the
     * default branch.
     */
    public static final int LIST_LAYOUT_5001 = 1;
    public static final int LIST_LAYOUT_5002 = 2;
    public static final int LIST_LAYOUT_5003 = 3;
    public static final int LIST_LAYOUT_5004 = 4;
    public static final int LIST_LAYOUT_5005 = 5;

    /**
     * Example: getViewType(2) returns 5002, while getViewType(4) and getViewType(0) both return
     * 5004.
     */
    public static int getViewType(int list_layout) {
        switch (list_layout) {
            case LIST_LAYOUT_5001:
                return VIEW_TYPE_5001;
            case LIST_LAYOUT_5002:
                return VIEW_TYPE_5002;
            case LIST_LAYOUT_5003:
                return VIEW_TYPE_5003;
            case LIST_LAYOUT_5005:
                return VIEW_TYPE_5005;
            default:
                return VIEW_TYPE_5004;
        }
    }

    //高图
    public static class ViewHolder5001 extends RecyclerView.ViewHolder {

        public ImageView highSpecialImg;

        public ViewHolder5001(View itemView) {
            super(itemView);
            highSpecialImg = (ImageView) itemView.findViewById(R.id.high_special_img);
            ViewGroup.LayoutParams layoutParams = highSpecialImg.getLayoutParams();
            // Multiplying before dividing keeps more precision: with 1000, 2000 / 7 gives 285,
            // while 1000 / 7 * 2 would give 284.
            layoutParams.height = MyApp.screen_width * 2 / 7;
            highSpecialImg.setLayoutParams(layoutParams);
        }
    }

    //低图
    public static class ViewHolder5002 extends RecyclerView.ViewHolder {

        public ImageView lowSpecialImg;

        public ViewHolder5002(View itemView) {
            super(itemView);
            lowSpecialImg = (ImageView) itemView.findViewById(R.id.low_special_img);
            ViewGroup.LayoutParams layoutParams = lowSpecialImg.getLayoutParams();
            // With a value of 1080 this gives 180, the shortest of the image heights set in this
            // class.
            layoutParams.height = MyApp.screen_width / 6;
            lowSpecialImg.setLayoutParams(layoutParams);
        }
    }

    //横滑
    public static class ViewHolder5003 extends RecyclerView.ViewHolder {

        public RecyclerView horizontal_specials_recycle_view;

        public ViewHolder5003(View itemView) {
            super(itemView);
            // The constructor only finds the nested list; it attaches no adapter or layout manager
            // to it.
            horizontal_specials_recycle_view = (RecyclerView) itemView.findViewById(R.id.horizontal_specials_recycle_view);
        }
    }

    public static class ViewHolder5004 extends RecyclerView.ViewHolder {

        public ImageView left_img;
        public TextView title;
        public RelativeLayout rl_5004;

        public ViewHolder5004(View itemView) {
            super(itemView);
            left_img = (ImageView) itemView.findViewById(R.id.left_img);
            title = (TextView) itemView.findViewById(R.id.title);
            // Unlike the other holders here, no image size is set, so left_img keeps the size from
            // its layout.
            rl_5004 = itemView.findViewById(R.id.rl_5004);
        }
    }

    //大图
    public static class ViewHolder5005 extends RecyclerView.ViewHolder {

        public ImageView largeSpecialImg;

        public ViewHolder5005(View itemView) {
            super(itemView);
            largeSpecialImg = (ImageView) itemView.findViewById(R.id.large_special_img);
            ViewGroup.LayoutParams layoutParams = largeSpecialImg.getLayoutParams();
            // Integer division, for example 1080 gives 540, the same ratio used for activity and
            // live images.
            layoutParams.height = MyApp.screen_width / 2;
            largeSpecialImg.setLayoutParams(layoutParams);
        }
    }
}
