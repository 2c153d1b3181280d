/*
 * Holds view type code 4001 and the view holder for video rows. The constructor looks up the
 * cover, title, time and view-count views once. It also resets the cover to fill its parent and
 * show its whole picture, so binding code only supplies content.
 */
package com.example.bjchaoyang.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bjchaoyang.R;

/**
 * 视频
 */

public class VideoViewHolder {

    public static final int VIEW_TYPE_4001 = 4001;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView video_cover;
        public TextView video_title;
        public TextView video_time;
        public TextView view_num;


        public ViewHolder(View itemView) {
            super(itemView);
            video_cover = (ImageView) itemView.findViewById(R.id.video_cover);
            // Runs right after the lookup, so the cover's layout size is replaced before any image
            // is loaded into it.
            adaptImageView(video_cover);
            video_title = (TextView) itemView.findViewById(R.id.video_title);
            video_time = (TextView) itemView.findViewById(R.id.video_time);
            view_num = (TextView) itemView.findViewById(R.id.view_num);
        }

        private void adaptImageView(ImageView imageView) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Overrides both sizes from the layout with MATCH_PARENT, so the cover takes the full
            // size its parent allows.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            imageView.setLayoutParams(layoutParams);
            // CENTER_INSIDE scales the image down evenly until it fits and never enlarges it, so
            // the whole picture stays visible without cropping.
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }
}
