/*
 * Builds news-list rows for a RecyclerView from a list of message items, choosing each row's
 * layout from the item's own list-layout code. getItemViewType hands that code to
 * onCreateViewHolder, which inflates one of five layouts with its holder and falls back to the
 * single-image layout for any other code. onBindViewHolder then branches on the holder class to
 * fill title and time, cover images through GlideUtil, a voice-broadcast button and, for
 * multi-image rows, gallery taps. Every row's root view gets this adapter as its click listener
 * and its position as its tag, so onClick can report which row was tapped to the listener set
 * through setOnClickItem.
 */
package com.example.bjchaoyang.adapter.news;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.bjchaoyang.GsonBean.MessageListGson;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.adapter.RecyclerViewAdapterDT;
import com.example.bjchaoyang.adapter.viewholder.NewsViewHolder;
import com.example.bjchaoyang.util.GlideUtil;
import com.example.bjchaoyang.widget.FloatWindowParamManager;

import gallery.demo.com.gallery.model.GalleryPhotoModel;
import gallery.demo.com.gallery.view.GalleryView;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    private Context context;
    /**
     * This is the same list object the caller passed in. Item count, view types and bound content
     * are all read from it on demand, so a caller that changes it must tell the adapter through
     * RecyclerView's notify methods before the rows show the change.
     */
    private List<MessageListGson.DataBean> data;
    private RecyclerViewAdapterDT.OnClickItem onClickItem;
    /**
     * Receives thumbnail taps on multi-image rows of newsType 2 and shows the row's full image
     * list, starting at the tapped index.
     */
    private GalleryView photoGalleryView;
    /**
     * These codes are matched against each item's getListLayout value in onCreateViewHolder. A
     * code outside these five, such as 1, gets the same single-image layout as RIGHT_IMAGE.
     */
    private static final int RIGHT_IMAGE = 2;
    private static final int BIG_IMAGE = 4;
    private static final int PURE_WORD = 3;
    private static final int PURE_WORD_TOP_FOCUS = 6;
    private static final int MULTI_IMAGES = 5;

    public MessageListAdapter(GalleryView photoGalleryView,List<MessageListGson.DataBean> messageListGsonBean, Context context) {
        this.photoGalleryView = photoGalleryView;
        data = messageListGsonBean;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view;
        LayoutInflater kInflater = LayoutInflater.from(context);
        // Each branch pairs a layout with the holder class that onBindViewHolder later tests with
        // instanceof. A new layout code therefore needs both a branch here and a matching branch
        // there.
        if (viewType == RIGHT_IMAGE){
            view = kInflater.inflate(R.layout.one_img_item, parent, false);
            RecyclerView.ViewHolder holder = new NewsViewHolder.OneViewHolder(view);
            // Only the row's root view is wired to this adapter. A child view given its own
            // listener, such as the voice button, handles its taps itself.
            holder.itemView.setOnClickListener(this);
            return holder;
        }else if(viewType == BIG_IMAGE){
            view = kInflater.inflate(R.layout.big_image_item, parent, false);
            RecyclerView.ViewHolder holder = new NewsViewHolder.BigViewHolder(view);
            holder.itemView.setOnClickListener(this);
            return holder;
        }else if(viewType == PURE_WORD){
            view = kInflater.inflate(R.layout.none_img_item,parent,false);
            RecyclerView.ViewHolder holder = new NewsViewHolder.NoneImgViewHolder(view);
            holder.itemView.setOnClickListener(this);
            return holder;
        }else if(viewType == PURE_WORD_TOP_FOCUS){
            view = kInflater.inflate(R.layout.top_none_img_item,parent,false);
            RecyclerView.ViewHolder holder = new NewsViewHolder.TopNoneImgViewHolder(view);
            holder.itemView.setOnClickListener(this);
            return holder;
        }else if(viewType == MULTI_IMAGES){
            view = kInflater.inflate(R.layout.more_img_item, parent, false);
            RecyclerView.ViewHolder holder = new NewsViewHolder.MoreViewHolder(view);
            holder.itemView.setOnClickListener(this);
            return holder;
        }
        else {
            view = kInflater.inflate(R.layout.one_img_item, parent, false);
            RecyclerView.ViewHolder holder = new NewsViewHolder.OneViewHolder(view);
            holder.itemView.setOnClickListener(this);
            return holder;
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof  NewsViewHolder.OneViewHolder) {
            ((NewsViewHolder.OneViewHolder) holder).message_kuainews.setVisibility(View.GONE);
            ((NewsViewHolder.OneViewHolder) holder).title.setText(data.get(position).getTitle());

            ((NewsViewHolder.OneViewHolder) holder).time.setText(data.get(position).getNewsTime());

            // getShowVoiceBroadcast is checked for null first because it is a boxed value, and the
            // == 1 test unboxes it. The button shows only when the flag is 1 and the path is
            // non-empty. The GONE branch resets a recycled row that showed the button for an
            // earlier item.
            if (data.get(position).getShowVoiceBroadcast() != null && data.get(position).getShowVoiceBroadcast() == 1 && !TextUtils.isEmpty(data.get(position).getVoiceBroadcastPath())){
                ((NewsViewHolder.OneViewHolder) holder).iv_voice_broadcast.setVisibility(View.VISIBLE);
            }else {
                ((NewsViewHolder.OneViewHolder) holder).iv_voice_broadcast.setVisibility(View.GONE);
            }
            ((NewsViewHolder.OneViewHolder) holder).iv_voice_broadcast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // At tap time this reads the item at the position captured for this bind, not
                    // wherever the item sits in the list now.
                    FloatWindowParamManager.openVoicePlayerWindow(context, data.get(position).getVoiceBroadcastPath());
                }
            });
            // With a null or empty image list no load starts, and the image view keeps whatever it
            // showed last.
            if (data.get(position).getImgList() != null && data.get(position).getImgList().size() > 0){
                GlideUtil.getInstance().loadNewsCover(context,data.get(position).getImgList().get(0).getUrl(),((NewsViewHolder.OneViewHolder) holder).img);
            }
        }else if (holder instanceof  NewsViewHolder.MoreViewHolder) {
            ((NewsViewHolder.MoreViewHolder) holder).name.setText(data.get(position).getTitle());
            ((NewsViewHolder.MoreViewHolder) holder).time.setText(data.get(position).getNewsTime());

            // The thumbnails load only when there are at least three images. With fewer images,
            // none of the three is loaded.
            if (data.get(position).getImgList() != null && data.get(position).getImgList().size() >= 3){
                GlideUtil.getInstance().loadNewsCover(context,data.get(position).getImgList().get(0).getUrl(),((NewsViewHolder.MoreViewHolder) holder).oneimg);
                GlideUtil.getInstance().loadNewsCover(context,data.get(position).getImgList().get(1).getUrl(),((NewsViewHolder.MoreViewHolder) holder).twoimg);
                GlideUtil.getInstance().loadNewsCover(context,data.get(position).getImgList().get(2).getUrl(),((NewsViewHolder.MoreViewHolder) holder).threeimg);
            }
            // The counter shows the total image count, so five images give "5 图". It needs more
            // than three images and newsType 2.
            if (data.get(position).getImgList() != null && data.get(position).getImgList().size() > 3 && data.get(position).getNewsType() == 2){
                ((NewsViewHolder.MoreViewHolder) holder).tuji_size.setText(data.get(position).getImgList().size() + " 图");
                ((NewsViewHolder.MoreViewHolder) holder).tuji_text.setVisibility(View.VISIBLE);
            }else {
                ((NewsViewHolder.MoreViewHolder) holder).tuji_text.setVisibility(View.GONE);
            }
            // For newsType 2 with an image list this runs after the step above, so tuji_text ends
            // visible even with three or fewer images.
            if (data.get(position).getNewsType() == 2 && data.get(position).getImgList() != null){
                // Every image URL is wrapped, not just the three thumbnails, so the gallery can
                // page through the whole set. Five images give a five-entry list.
                final List<GalleryPhotoModel> urlList = new ArrayList();
                for (MessageListGson.DataBean.ImgListBean imgListBean : data.get(position).getImgList()){
                    urlList.add(new GalleryPhotoModel(imgListBean.getUrl()));
                }
                ((NewsViewHolder.MoreViewHolder) holder).tuji_text.setVisibility(View.VISIBLE);
                ((NewsViewHolder.MoreViewHolder) holder).oneimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each thumbnail opens the gallery at its own index in the shared list and
                        // passes the tapped view. Tapping twoimg on a five-image item opens entry
                        // 1 of 5.
                        photoGalleryView.showPhotoGallery(0,urlList,((NewsViewHolder.MoreViewHolder) holder).oneimg);
                    }
                });
                ((NewsViewHolder.MoreViewHolder) holder).twoimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        photoGalleryView.showPhotoGallery(1,urlList,((NewsViewHolder.MoreViewHolder) holder).twoimg);
                    }
                });
                ((NewsViewHolder.MoreViewHolder) holder).threeimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        photoGalleryView.showPhotoGallery(2,urlList,((NewsViewHolder.MoreViewHolder) holder).threeimg);
                    }
                });
            }else {
                ((NewsViewHolder.MoreViewHolder) holder).tuji_text.setVisibility(View.GONE);
                // A recycled row drops the gallery taps of the item it showed before, and taps on
                // its thumbnails go to the row again.
                for (View thumb : new View[]{((NewsViewHolder.MoreViewHolder) holder).oneimg, ((NewsViewHolder.MoreViewHolder) holder).twoimg, ((NewsViewHolder.MoreViewHolder) holder).threeimg}) {
                    thumb.setOnClickListener(null);
                    thumb.setClickable(false);
                }
            }
        }else if (holder instanceof  NewsViewHolder.BigViewHolder) {
            ((NewsViewHolder.BigViewHolder) holder).title.setText(data.get(position).getTitle());
            ((NewsViewHolder.BigViewHolder) holder).time.setText(data.get(position).getNewsTime());

            // Only the first image is used as the large cover, and an empty list skips the load.
            if (data.get(position).getImgList() != null && data.get(position).getImgList().size() > 0){
                GlideUtil.getInstance().loadNewsCover(context,data.get(position).getImgList().get(0).getUrl(),((NewsViewHolder.BigViewHolder) holder).img);
            }
        }else if (holder instanceof  NewsViewHolder.NoneImgViewHolder) {
            ((NewsViewHolder.NoneImgViewHolder) holder).message_kuainews.setVisibility(View.GONE);
            ((NewsViewHolder.NoneImgViewHolder) holder).title.setText(data.get(position).getTitle());

            ((NewsViewHolder.NoneImgViewHolder) holder).time.setText(data.get(position).getNewsTime());

            // The voice button follows the same rule as in the single-image branch. This layout
            // has no cover to load.
            if (data.get(position).getShowVoiceBroadcast() != null && data.get(position).getShowVoiceBroadcast() == 1 && !TextUtils.isEmpty(data.get(position).getVoiceBroadcastPath())){
                ((NewsViewHolder.NoneImgViewHolder) holder).iv_voice_broadcast.setVisibility(View.VISIBLE);
            }else {
                ((NewsViewHolder.NoneImgViewHolder) holder).iv_voice_broadcast.setVisibility(View.GONE);
            }
            ((NewsViewHolder.NoneImgViewHolder) holder).iv_voice_broadcast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FloatWindowParamManager.openVoicePlayerWindow(context, data.get(position).getVoiceBroadcastPath());
                }
            });
        }
        else if (holder instanceof NewsViewHolder.TopNoneImgViewHolder){
            ((NewsViewHolder.TopNoneImgViewHolder) holder).title.setText(data.get(position).getTitle());
            ((NewsViewHolder.TopNoneImgViewHolder)holder).title.rescheduleWithDelay(0);
        }

        // This is set after every branch, so the root view's tag holds the latest bound position,
        // which onClick casts back to int.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the item's layout code unchanged, for onCreateViewHolder to map to a layout.
        return data.get(position).getListLayout();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onClick(View v) {
        // The voice-button id reports position 0 instead of a row index. Every other view reports
        // the position stored as its tag.
        if (v.getId() == R.id.iv_voice_broadcast) {
            //语音播报
            onClickItem.OnClickListion(v, 0);
        }else {
            // In this branch, taps that arrive before setOnClickItem is called are dropped.
            if(onClickItem != null){
                onClickItem.OnClickListion(v,(int)v.getTag());
            }
        }
    }

    /**
     * Takes the listener type declared in RecyclerViewAdapterDT, which onClick calls through
     * OnClickListion.
     */
    public void setOnClickItem(RecyclerViewAdapterDT.OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }


    public interface OnClickItem{
        void OnClickListener(View v,int position);
    }

}
