/*
 * Backs a news list in a RecyclerView with four row layouts, picked per item from the layout code
 * each data bean carries. getItemViewType hands that code to onCreateViewHolder, which inflates
 * the matching layout and holder and makes the adapter itself the click listener of the whole row.
 * onBindViewHolder fills the holder according to its class and stores the position as the row's
 * tag. onClick reads that tag back and forwards it to the OnClickItem given to setOnClickItem.
 * Gallery items (news type 2) also get one listener per thumbnail, and these open DetailsActivity
 * directly instead of going through the callback.
 */
package com.example.bjchaoyang.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bjchaoyang.GsonBean.MessageListGson;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.ui.activity.DetailsActivity;
import com.example.bjchaoyang.util.GlideUtil;

import java.util.List;

//资讯
public class RecyclerViewAdapterDT extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Layout codes compared against getListLayout(); any other value, such as 1, falls through to
     * the multi-image layout.
     */
    private final static int RIGHT_IMAGE = 2;
    private final static int BIG_IMAGE = 4;
    private final static int PURE_WORD = 3;
    /**
     * Held by reference and read directly by getItemCount and every bind, so the caller must
     * notify the adapter after changing this list.
     */
    private List<MessageListGson.DataBean> newsList;
    /**
     * Used to inflate rows, load images and start DetailsActivity from thumbnail taps.
     */
    private Context context;
    public RecyclerViewAdapterDT(List<MessageListGson.DataBean> dynamicgson, Context context) {
        this.newsList = dynamicgson;
        this.context = context;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Every branch registers the adapter as the row's click listener; the tag that onClick
        // reads is set later, in onBindViewHolder.
        if (viewType == RIGHT_IMAGE) {
            View view = inflater.inflate(R.layout.one_img_item, parent, false);
            holder = new OneViewHolder(view);
            holder.itemView.setOnClickListener(this);
        } else if (viewType == BIG_IMAGE) {
            final View view = inflater.inflate(R.layout.big_image_item, parent, false);
            holder = new BigViewHolder(view);
            holder.itemView.setOnClickListener(this);
        } else if (viewType == PURE_WORD) {
            final View view = inflater.inflate(R.layout.none_img_item, parent, false);
            holder = new NoneImgViewHolder(view);
            holder.itemView.setOnClickListener(this);
        } else {
            View view = inflater.inflate(R.layout.more_img_item, parent, false);
            holder = new TwoViewHolder(view);
            holder.itemView.setOnClickListener(this);

        }
        return holder;
    }

    /**
     * Holder for RIGHT_IMAGE rows: a title, a time and one cover image.
     */
    public class OneViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView time;
        private ImageView img;
        private final TextView message_kuainews;

        public OneViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.message_title_one);
            time = (TextView) itemView.findViewById(R.id.message_time_one);
            img = (ImageView) itemView.findViewById(R.id.message_img_one);
            message_kuainews = (TextView) itemView.findViewById(R.id.message_kuainews);
        }
    }
    public class BigViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView time;
        private TextView title;

        BigViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.big_image);
            time = (TextView) itemView.findViewById(R.id.big_time);
            title = (TextView) itemView.findViewById(R.id.big_title);
        }
    }
    /**
     * Uses the same title and time view ids as OneViewHolder but has no image view, since its
     * layout is none_img_item.
     */
    public class NoneImgViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView time;
        private final TextView message_kuainews;

        public NoneImgViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.message_title_one);
            time = (TextView) itemView.findViewById(R.id.message_time_one);
            message_kuainews = (TextView) itemView.findViewById(R.id.message_kuainews);

        }
    }
    /**
     * Holder for the fallback multi-image layout: three thumbnails plus the gallery label and the
     * image-count text.
     */
    public class TwoViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView time;
        private ImageView oneimg;
        private ImageView twoimg;
        private ImageView threeimg;
        private TextView tuji_text;
        private final TextView tuji_size;

        public TwoViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.message_title_more);
            time = (TextView) itemView.findViewById(R.id.message_time_more);
            oneimg = (ImageView) itemView.findViewById(R.id.more_img_one);
            twoimg = (ImageView) itemView.findViewById(R.id.more_img_two);
            threeimg = (ImageView) itemView.findViewById(R.id.more_img_three);
            tuji_text = (TextView) itemView.findViewById(R.id.tuji_text);
            tuji_size = (TextView) itemView.findViewById(R.id.tuji_size);
            // Drawable alpha runs from 0 to 255, so 100 leaves the count's background at about 39
            // percent opacity.
            tuji_size.getBackground().setAlpha(100);
        }
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Chooses how to fill the row by holder class, which onCreateViewHolder picked from the
        // same view type.
        if (holder instanceof OneViewHolder) {
            OneViewHolder holder1 = (OneViewHolder) holder;
            holder1.title.setText(newsList.get(position).getTitle());
            holder1.time.setText(newsList.get(position).getNewsTime());
            // Only the first image is used; with a null or empty image list no load starts and the
            // image view is left as it is.
            if (newsList.get(position).getImgList() != null && newsList.get(position).getImgList().size() > 0) {
                GlideUtil.getInstance();
                GlideUtil.loadNewsCover(context, newsList.get(position).getImgList().get(0).getUrl(), holder1.img);
            }
        } else if (holder instanceof TwoViewHolder) {

            final TwoViewHolder holder1 = (TwoViewHolder) holder;
            holder1.name.setText(newsList.get(position).getTitle());
            holder1.time.setText(newsList.get(position).getNewsTime());
            // The thumbnails load only when the list has at least three images; with fewer, none
            // of the three is loaded.
            if (newsList.get(position).getImgList() != null && newsList.get(position).getImgList().size() >= 3) {
                GlideUtil.getInstance();
                GlideUtil.loadNewsCover(context, newsList.get(position).getImgList().get(0).getUrl(), holder1.oneimg);
                GlideUtil.getInstance();
                GlideUtil.loadNewsCover(context,newsList.get(position).getImgList().get(1).getUrl(), holder1.twoimg);
                GlideUtil.getInstance();
                GlideUtil.loadNewsCover(context, newsList.get(position).getImgList().get(2).getUrl(), holder1.threeimg);
            }

            // The count text is set only for gallery items with more than three images, e.g. 5
            // images gives "5 图"; otherwise it keeps the text it had.
            if (newsList.get(position).getImgList() != null && newsList.get(position).getImgList().size() > 3 && newsList.get(position).getNewsType() == 2) {
                holder1.tuji_size.setText(newsList.get(position).getImgList().size() + " 图");
                holder1.tuji_text.setVisibility(View.VISIBLE);
            } else {
                holder1.tuji_text.setVisibility(View.GONE);
            }

            // For gallery items the label is made visible here whatever the image count,
            // overriding the hide above, and each thumbnail opens the gallery detail at its own
            // index.
            if (newsList.get(position).getNewsType() == 2) {
                holder1.tuji_text.setVisibility(View.VISIBLE);
                holder1.oneimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id is read at tap time, from the item at the position captured when
                        // the row was bound.
                        String id = newsList.get(position).getId();
                        Intent intent = new Intent(context, DetailsActivity.class);
                        // currentIndex is 1, 2 or 3 to match the tapped thumbnail. With id "42"
                        // this gives NEWS_TUJI_DETAIL + "?targetId=42&newsType=2&currentIndex=1".
                        intent.putExtra("details", Urls.NEWS_TUJI_DETAIL + "?targetId=" + id + "&newsType=2&currentIndex=1");
                        // The same id is also passed on its own, next to the built URL.
                        intent.putExtra("message_id", newsList.get(position).getId());
                        context.startActivity(intent);
                    }
                });

                holder1.twoimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String id = newsList.get(position).getId();
                        Intent intent = new Intent(context, DetailsActivity.class);
                        intent.putExtra("details", Urls.NEWS_TUJI_DETAIL + "?targetId=" + id + "&newsType=2&currentIndex=2");
                        intent.putExtra("message_id", newsList.get(position).getId());
                        context.startActivity(intent);
                    }
                });

                holder1.threeimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String id = newsList.get(position).getId();
                        Intent intent = new Intent(context, DetailsActivity.class);
                        intent.putExtra("details", Urls.NEWS_TUJI_DETAIL + "?targetId=" + id + "&newsType=2&currentIndex=3");
                        intent.putExtra("message_id", newsList.get(position).getId());
                        context.startActivity(intent);
                    }
                });

            } else {
                holder1.tuji_text.setVisibility(View.GONE);
                // A recycled row drops the gallery taps of the item it showed before, and taps on
                // its thumbnails go to the row again.
                for (View thumb : new View[]{holder1.oneimg, holder1.twoimg, holder1.threeimg}) {
                    thumb.setOnClickListener(null);
                    thumb.setClickable(false);
                }
            }

        } else if (holder instanceof BigViewHolder) {
            BigViewHolder holder1 = (BigViewHolder) holder;
            holder1.title.setText(newsList.get(position).getTitle());
            holder1.time.setText(newsList.get(position).getNewsTime());
            if (newsList.get(position).getImgList() != null &&newsList.get(position).getImgList().size() > 0) {
                GlideUtil.getInstance();
                GlideUtil.loadNewsCover(context, newsList.get(position).getImgList().get(0).getUrl(), holder1.img);
            }
        } else if (holder instanceof NoneImgViewHolder) {
            NoneImgViewHolder holder1 = (NoneImgViewHolder) holder;
            holder1.title.setText(newsList.get(position).getTitle());
            holder1.time.setText(newsList.get(position).getNewsTime());

        }
        // onClick casts this tag back to int, so every bound row must carry its position here.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own layout code becomes the view type that onCreateViewHolder branches on.
        return newsList.get(position).getListLayout();
    }

    private OnClickItem onClickItem;

    @Override
    public void onClick(View v) {
        // Taps made before setOnClickItem is called are dropped.
        if (onClickItem != null) {
            onClickItem.OnClickListion(v, (int) v.getTag());
        }
    }

    /**
     * Receives the tapped row view and the position read from its tag.
     */
    public interface OnClickItem {
        public void OnClickListion(View v, int position);
    }

    public void setOnClickItem(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }
}
