/*
 * Holds view type code 3001 and the view holder for live rows. The constructor looks up the play
 * icon, cover image and status, time and view-count views once. It fixes the cover image height at
 * half of MyApp.screen_width, so binding code only fills in content.
 */
package com.example.bjchaoyang.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.bjchaoyang.MyApp;
import com.example.bjchaoyang.R;

/**
 * 直播
 */

public class LiveViewHolder {

    public static final int VIEW_TYPE_3001 = 3001;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView img_bofang;
        public ImageView img_playa;
        public TextView text_playb;
        public LinearLayout ll_live_status;
        public TextView tv_live_status;
        public TextView tv_live_time;
        public TextView tv_view_num;


        public ViewHolder(View itemView) {
            super(itemView);
            img_bofang = (ImageView) itemView.findViewById(R.id.img_bofang);
            img_playa = (ImageView) itemView.findViewById(R.id.img_playa);
            ViewGroup.LayoutParams layoutParams = img_playa.getLayoutParams();
            // Integer division, for example 1080 gives 540; only img_playa is resized, and
            // img_bofang keeps its size from the layout.
            layoutParams.height = MyApp.screen_width / 2;
            img_playa.setLayoutParams(layoutParams);
            text_playb = (TextView) itemView.findViewById(R.id.text_playb);
            ll_live_status = (LinearLayout) itemView.findViewById(R.id.ll_live_status);
            tv_live_status = (TextView) itemView.findViewById(R.id.tv_live_status);
            tv_live_time = (TextView) itemView.findViewById(R.id.tv_live_time);
            tv_view_num = (TextView) itemView.findViewById(R.id.tv_view_num);
        }
    }
}
