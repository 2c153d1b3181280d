/*
 * Holds view type code 2001 and the view holder for activity rows. The holder looks up its image,
 * text views and end overlay once. It sets the image height to half of MyApp.screen_width and
 * gives the end overlay that same LayoutParams object, so both views get the same size.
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
 * 活动
 */

public class ActivityViewHolder {

    public static final int VIEW_TYPE_2001 = 2001;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView img_activity;
        public TextView text_activity;
        public TextView text_activitya;
        public TextView text_activityb;
        public TextView hd_ye_type;
        public TextView hd_status;
        public RelativeLayout rl_activity_end;

        public ViewHolder(View itemView) {
            super(itemView);
            img_activity = (ImageView) itemView.findViewById(R.id.img_activity);
            ViewGroup.LayoutParams layoutParams = img_activity.getLayoutParams();
            // Integer division, so a value of 1080 gives 540 and an odd value drops its remainder;
            // the width from the layout is kept.
            layoutParams.height = MyApp.screen_width / 2;
            img_activity.setLayoutParams(layoutParams);
            text_activity = (TextView) itemView.findViewById(R.id.text_activity);
            text_activitya = (TextView) itemView.findViewById(R.id.text_activitya);
            text_activityb = (TextView) itemView.findViewById(R.id.text_activityb);
            hd_ye_type = (TextView) itemView.findViewById(R.id.hd_ye_type);
            // The hd_status field is bound to the view with id mText_play.
            hd_status = (TextView) itemView.findViewById(R.id.mText_play);
            rl_activity_end = (RelativeLayout) itemView.findViewById(R.id.rl_activity_end);
            // This is the same LayoutParams instance as the image's, so any later change to it
            // affects both views.
            rl_activity_end.setLayoutParams(layoutParams);
        }
    }
}
