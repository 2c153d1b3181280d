/*
 * Maps a news item's list_layout code to one of four view type codes and groups the view holders
 * used for news rows. getViewType turns 3 into 1001, 2 into 1002 and 4 into 1003, and sends every
 * other value to 1004. The holders mostly look up child views once. TopNoneImgViewHolder also sets
 * its scrolling title's speed, and MoreViewHolder dims the background of its picture-count label.
 */
package com.example.bjchaoyang.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bjchaoyang.R;
import com.example.bjchaoyang.widget.ScrollTextView;

public class NewsViewHolder {

    public static final int VIEW_TYPE_1001 = 1001;
    public static final int VIEW_TYPE_1002 = 1002;
    public static final int VIEW_TYPE_1003 = 1003;
    public static final int VIEW_TYPE_1004 = 1004;

    /**
     * These are the only list_layout values given their own view type; any other value, including
     * 0, 1 or negatives, falls through to 1004.
     */
    private static final int PURE_WORD = 3;
    private static final int RIGHT_IMAGE = 2;
    private static final int BIG_IMAGE = 4;

    /**
     * Example: getViewType(4) returns 1003 and getViewType(7) returns 1004, so an unknown layout
     * still gets a usable type instead of an error.
     */
    public static int getViewType(int list_layout) {
        switch (list_layout) {
            case PURE_WORD:
                return VIEW_TYPE_1001;
            case RIGHT_IMAGE:
                return VIEW_TYPE_1002;
            case BIG_IMAGE:
                return VIEW_TYPE_1003;
            default:
                return VIEW_TYPE_1004;
        }
    }

    //左小右大
    public static class OneViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView time;
        public ImageView img;
        public ImageView iv_voice_broadcast;
        public final TextView message_kuainews;

        public OneViewHolder(View itemView) {
            super(itemView);
            // OneViewHolder, TopNoneImgViewHolder and NoneImgViewHolder all use the id
            // message_title_one, so each of their layouts must declare a title view with that id.
            title = (TextView) itemView.findViewById(R.id.message_title_one);
            time = (TextView) itemView.findViewById(R.id.message_time_one);
            iv_voice_broadcast = itemView.findViewById(R.id.iv_voice_broadcast);
            img = (ImageView) itemView.findViewById(R.id.message_img_one);
            message_kuainews = itemView.findViewById(R.id.message_kuainews);
        }
    }

    //纯文字 无图
    public static class TopNoneImgViewHolder extends RecyclerView.ViewHolder {

        public ScrollTextView title;

        public TopNoneImgViewHolder(View itemView) {
            super(itemView);
            // The cast requires the message_title_one view in this holder's layout to be a
            // ScrollTextView; a plain TextView there would throw ClassCastException.
            title = (ScrollTextView) itemView.findViewById(R.id.message_title_one);
            // Runs once when the holder is created, so every holder of this type starts with speed
            // -2 whatever item it is later bound to.
            title.setSpeed(-2);
        }
    }

    //纯文字 非头条
    public static class NoneImgViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView time;
        public final TextView message_kuainews;
        public ImageView iv_voice_broadcast;

        public NoneImgViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.message_title_one);
            time = (TextView) itemView.findViewById(R.id.message_time_one);
            iv_voice_broadcast = (ImageView) itemView.findViewById(R.id.iv_voice_broadcast);
            message_kuainews = itemView.findViewById(R.id.message_kuainews);
        }
    }


    //大图
    public static class BigViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public TextView time;
        public TextView title;

        public BigViewHolder(View itemView) {
            super(itemView);
            // The big-image layout uses its own ids (big_image, big_time, big_title), not the
            // message_* ids shared by the other text holders.
            img = (ImageView) itemView.findViewById(R.id.big_image);
            time = (TextView) itemView.findViewById(R.id.big_time);
            title = (TextView) itemView.findViewById(R.id.big_title);
        }
    }

    //三图
    public static class MoreViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public TextView time;
        public ImageView oneimg;
        public ImageView twoimg;
        public ImageView threeimg;
        public TextView tuji_text;
        public final TextView tuji_size;

        public MoreViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.message_title_more);
            time = (TextView) itemView.findViewById(R.id.message_time_more);
            oneimg = (ImageView) itemView.findViewById(R.id.more_img_one);
            twoimg = (ImageView) itemView.findViewById(R.id.more_img_two);
            threeimg = (ImageView) itemView.findViewById(R.id.more_img_three);
            tuji_text = (TextView) itemView.findViewById(R.id.tuji_text);
            tuji_size = (TextView) itemView.findViewById(R.id.tuji_size);
            // Drawable alpha runs from 0 to 255, so 100 leaves the label background at about 39
            // percent opacity; this is set once at creation.
            tuji_size.getBackground().setAlpha(100);
        }
    }
}
