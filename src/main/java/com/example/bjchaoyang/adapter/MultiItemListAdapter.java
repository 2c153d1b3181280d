/*
 * Feeds a RecyclerView with a mixed home list, turning each item into one of several row layouts.
 * getItemViewType maps each item's type code, and for news and special-topic items its layout
 * code, to a view type. onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills the holder by checking its class. Row clicks go through the adapter's own
 * onClick, which reads the position stored in the row's tag at bind time and passes it to the
 * registered OnClickItem. Special-topic rows open a channel detail screen or a web link,
 * multi-image news rows open a photo gallery, and voice icons open a floating player.
 */
package com.example.bjchaoyang.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.bjchaoyang.GsonBean.HomeMultipleItemListResult;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.adapter.viewholder.ActivityViewHolder;
import com.example.bjchaoyang.adapter.viewholder.LiveViewHolder;
import com.example.bjchaoyang.adapter.viewholder.NewsViewHolder;
import com.example.bjchaoyang.adapter.viewholder.SpecialsViewHolder;
import com.example.bjchaoyang.adapter.viewholder.VideoViewHolder;
import com.example.bjchaoyang.constant.ItemTypeEnum;
import com.example.bjchaoyang.constant.LiveStatusEnum;
import com.example.bjchaoyang.constant.UrlParams;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.ui.activity.ChannelDetailActivity;
import com.example.bjchaoyang.ui.activity.ServiceWebActivity;
import com.example.bjchaoyang.util.GlideUtil;
import com.example.bjchaoyang.widget.FloatWindowParamManager;

import gallery.demo.com.gallery.model.GalleryPhotoModel;
import gallery.demo.com.gallery.view.GalleryView;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter also serves as the click listener that onCreateViewHolder sets on every row's
 * itemView, so row clicks are handled by onClick below using the tag that onBindViewHolder writes.
 */
public class MultiItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Gallery opened when a thumbnail in a multi-image news row of newsType 2 is tapped; other row
     * types do not use it.
     */
    private GalleryView photoGalleryView;
    /**
     * Receiver of whole-row clicks. It stays null until setOnClickItem is called, and while null,
     * onClick ignores taps.
     */
    private OnClickItem onClickItem;
    /**
     * Held by reference from the constructor, not copied, so every bind and every click listener
     * reads whatever the list holds at that moment.
     */
    List<HomeMultipleItemListResult.HomeMultipleItem> multipleItemList;
    /**
     * Used to inflate layouts, load images and start the detail and web screens.
     */
    private Context context;

    /**
     * The list may be null, in which case getItemCount reports 0 and no bind or type lookup reads
     * it.
     */
    public MultiItemListAdapter(GalleryView photoGalleryView, List<HomeMultipleItemListResult.HomeMultipleItem> multipleItemList, Context context) {
        this.photoGalleryView = photoGalleryView;
        this.multipleItemList = multipleItemList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType codes must match those returned by getItemViewType. 1001 to 1004 are news
        // layouts, 2001 is activity, 3001 is live, 4001 is video, and 5001 to 5005 are specials.
        // Any other code (0 for an unrecognised itemType) gets an empty row.
        RecyclerView.ViewHolder viewHolder = null;
        // One inflater serves every branch. Each inflate passes the parent with attachToRoot
        // false, so layout params come from the parent and RecyclerView attaches the view itself.
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case NewsViewHolder.VIEW_TYPE_1001:
                View noneImgView = inflater.inflate(R.layout.none_img_item, parent, false);
                viewHolder = new NewsViewHolder.NoneImgViewHolder(noneImgView);
                break;
            case NewsViewHolder.VIEW_TYPE_1002:
                View oneImgView = inflater.inflate(R.layout.one_img_item, parent, false);
                viewHolder = new NewsViewHolder.OneViewHolder(oneImgView);
                break;
            case NewsViewHolder.VIEW_TYPE_1003:
                View bigImgView = inflater.inflate(R.layout.big_image_item, parent, false);
                viewHolder = new NewsViewHolder.BigViewHolder(bigImgView);
                break;
            case NewsViewHolder.VIEW_TYPE_1004:
                View moreImgView = inflater.inflate(R.layout.more_img_item, parent, false);
                viewHolder = new NewsViewHolder.MoreViewHolder(moreImgView);
                break;
            case ActivityViewHolder.VIEW_TYPE_2001:
                View activityView = inflater.inflate(R.layout.item_activity, parent, false);
                viewHolder = new ActivityViewHolder.ViewHolder(activityView);
                break;
            case LiveViewHolder.VIEW_TYPE_3001:
                View liveView = inflater.inflate(R.layout.item_play, parent, false);
                viewHolder = new LiveViewHolder.ViewHolder(liveView);
                break;
            case VideoViewHolder.VIEW_TYPE_4001:
                View videoView = inflater.inflate(R.layout.item_video, parent, false);
                viewHolder = new VideoViewHolder.ViewHolder(videoView);
                break;
            case SpecialsViewHolder.VIEW_TYPE_5001:
                View view5001 = inflater.inflate(R.layout.item_special_5001, parent, false);
                viewHolder = new SpecialsViewHolder.ViewHolder5001(view5001);
                break;
            case SpecialsViewHolder.VIEW_TYPE_5002:
                View view5002 = inflater.inflate(R.layout.item_special_5002, parent, false);
                viewHolder = new SpecialsViewHolder.ViewHolder5002(view5002);
                break;
            case SpecialsViewHolder.VIEW_TYPE_5003:
                View view5003 = inflater.inflate(R.layout.item_special_5003, parent, false);
                viewHolder = new SpecialsViewHolder.ViewHolder5003(view5003);
                break;
            case SpecialsViewHolder.VIEW_TYPE_5004:
                View view5004 = inflater.inflate(R.layout.item_special_5004, parent, false);
                viewHolder = new SpecialsViewHolder.ViewHolder5004(view5004);
                break;
            case SpecialsViewHolder.VIEW_TYPE_5005:
                View view5005 = inflater.inflate(R.layout.item_special_5005, parent, false);
                viewHolder = new SpecialsViewHolder.ViewHolder5005(view5005);
                break;
            default:
                // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract. The
                // bare View gives unknown item types a zero-content row, and no bind branch
                // matches it.
                viewHolder = new RecyclerView.ViewHolder(new View(context)) {};
                break;
        }

        if (viewHolder != null) {
            // One shared listener for every row type. Which item was tapped is read from the
            // itemView tag, so it only works once onBindViewHolder has set that tag.
            viewHolder.itemView.setOnClickListener(this);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Marks the holder as not recyclable. The click listeners below capture this bind's
        // position and read the list by that index when tapped.
        holder.setIsRecyclable(false);
        if (holder instanceof NewsViewHolder.NoneImgViewHolder) {
            NewsViewHolder.NoneImgViewHolder noneImgViewHolder = (NewsViewHolder.NoneImgViewHolder) holder;
            // The quick-news marker is hidden for every plain-text news row.
            noneImgViewHolder.message_kuainews.setVisibility(View.GONE);
            noneImgViewHolder.title.setText(multipleItemList.get(position).getTitle());
            noneImgViewHolder.time.setText(multipleItemList.get(position).getNewsTime());
            // The voice icon shows only when showVoiceBroadcast is non-null, equals 1, and the
            // broadcast path is non-empty. A null flag, any other number, or an empty path hides
            // it.
            if (multipleItemList.get(position).getShowVoiceBroadcast() != null) {
                if (multipleItemList.get(position).getShowVoiceBroadcast() == 1 && !TextUtils.isEmpty(multipleItemList.get(position).getVoiceBroadcastPath())) {
                    noneImgViewHolder.iv_voice_broadcast.setVisibility(View.VISIBLE);
                } else {
                    noneImgViewHolder.iv_voice_broadcast.setVisibility(View.GONE);
                }
            } else {
                noneImgViewHolder.iv_voice_broadcast.setVisibility(View.GONE);
            }
            // The listener is attached even when the icon is hidden, but a GONE view receives no
            // touches. The path is read again at tap time through the captured position.
            noneImgViewHolder.iv_voice_broadcast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FloatWindowParamManager.openVoicePlayerWindow(context, multipleItemList.get(position).getVoiceBroadcastPath());
                }
            });
        } else if (holder instanceof NewsViewHolder.OneViewHolder) {
            NewsViewHolder.OneViewHolder oneViewHolder = (NewsViewHolder.OneViewHolder) holder;
            oneViewHolder.message_kuainews.setVisibility(View.GONE);
            oneViewHolder.title.setText(multipleItemList.get(position).getTitle());
            oneViewHolder.time.setText(multipleItemList.get(position).getNewsTime());
            if (multipleItemList.get(position).getShowVoiceBroadcast() != null) {
                if (multipleItemList.get(position).getShowVoiceBroadcast() == 1 && !TextUtils.isEmpty(multipleItemList.get(position).getVoiceBroadcastPath())) {
                    oneViewHolder.iv_voice_broadcast.setVisibility(View.VISIBLE);
                } else {
                    oneViewHolder.iv_voice_broadcast.setVisibility(View.GONE);
                }
            } else {
                oneViewHolder.iv_voice_broadcast.setVisibility(View.GONE);
            }
            oneViewHolder.iv_voice_broadcast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FloatWindowParamManager.openVoicePlayerWindow(context, multipleItemList.get(position).getVoiceBroadcastPath());
                }
            });
            // Only the first image is used as the cover. A null or empty image list leaves the
            // image view as inflated.
            if (multipleItemList.get(position).getImgList() != null && multipleItemList.get(position).getImgList().size() > 0) {
                GlideUtil.getInstance().loadNewsCover(context, multipleItemList.get(position).getImgList().get(0).getUrl(),oneViewHolder.img);
            }
        } else if (holder instanceof NewsViewHolder.BigViewHolder) {
            NewsViewHolder.BigViewHolder bigViewHolder = (NewsViewHolder.BigViewHolder) holder;
            bigViewHolder.title.setText(multipleItemList.get(position).getTitle());
            bigViewHolder.time.setText(multipleItemList.get(position).getNewsTime());
            // Same rule as the one-image row: the cover is the first image, and nothing is loaded
            // when the list is null or empty.
            if (multipleItemList.get(position).getImgList() != null && multipleItemList.get(position).getImgList().size() > 0) {
                GlideUtil.getInstance().loadNewsCover(context, multipleItemList.get(position).getImgList().get(0).getUrl(), bigViewHolder.img);
            }
        } else if (holder instanceof NewsViewHolder.MoreViewHolder) {
            NewsViewHolder.MoreViewHolder moreViewHolder = (NewsViewHolder.MoreViewHolder) holder;
            moreViewHolder.name.setText(multipleItemList.get(position).getTitle());
            moreViewHolder.time.setText(multipleItemList.get(position).getNewsTime());
            // All three thumbnails are filled only when there are at least three images. With two
            // or fewer none are loaded, and images past the third are not shown here.
            if (multipleItemList.get(position).getImgList() != null && multipleItemList.get(position).getImgList().size() >= 3) {
                GlideUtil.getInstance().loadNewsCover(context, multipleItemList.get(position).getImgList().get(0).getUrl(), moreViewHolder.oneimg);
                GlideUtil.getInstance().loadNewsCover(context, multipleItemList.get(position).getImgList().get(1).getUrl(), moreViewHolder.twoimg);
                GlideUtil.getInstance().loadNewsCover(context, multipleItemList.get(position).getImgList().get(2).getUrl(), moreViewHolder.threeimg);
            }
            // The count label appears only for gallery news (newsType 2) with more than three
            // images, for example five images give "5 图".
            if (multipleItemList.get(position).getImgList() != null && multipleItemList.get(position).getImgList().size() > 3 && multipleItemList.get(position).getNewsType() == 2) {
                moreViewHolder.tuji_size.setText(multipleItemList.get(position).getImgList().size() + " 图");
                moreViewHolder.tuji_text.setVisibility(View.VISIBLE);
            } else {
                moreViewHolder.tuji_text.setVisibility(View.GONE);
            }
            // For newsType 2 with an image list this branch sets the final visibility of tuji_text
            // to visible, whatever the check above decided. Otherwise it is hidden. The gallery
            // list holds every image of the item, not only the three thumbnails.
            if (multipleItemList.get(position).getNewsType() == 2 && multipleItemList.get(position).getImgList() != null) {
                // A fresh list is built on each bind from the image URLs at that moment. Later
                // edits to the item's images reach the gallery only after a rebind.
                final List<GalleryPhotoModel> urlList = new ArrayList<>();
                for (HomeMultipleItemListResult.HomeMultipleItem.ImgItem imgItenItem : multipleItemList.get(position).getImgList()) {
                    urlList.add(new GalleryPhotoModel(imgItenItem.getUrl()));
                }
                moreViewHolder.tuji_text.setVisibility(View.VISIBLE);
                moreViewHolder.oneimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each thumbnail opens the gallery at its own index (0, 1 or 2) within the
                        // full image list, and passes the tapped view, presumably as the
                        // transition source.
                        photoGalleryView.showPhotoGallery(0, urlList, ((NewsViewHolder.MoreViewHolder) holder).oneimg);
                    }
                });
                moreViewHolder.twoimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        photoGalleryView.showPhotoGallery(1, urlList, ((NewsViewHolder.MoreViewHolder) holder).twoimg);
                    }
                });
                moreViewHolder.threeimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        photoGalleryView.showPhotoGallery(2, urlList, ((NewsViewHolder.MoreViewHolder) holder).threeimg);
                    }
                });
            } else {
                moreViewHolder.tuji_text.setVisibility(View.GONE);
            }
        } else if (holder instanceof ActivityViewHolder.ViewHolder) {
            // Activity rows show a cover, title, begin time and end time straight from the item.
            GlideUtil.getInstance().intoDefault(context, multipleItemList.get(position).getCoverUrl(), ((ActivityViewHolder.ViewHolder) holder).img_activity);
            ((ActivityViewHolder.ViewHolder) holder).text_activity.setText(multipleItemList.get(position).getTitle());
            ((ActivityViewHolder.ViewHolder) holder).text_activitya.setText(multipleItemList.get(position).getBeginTime());
            ((ActivityViewHolder.ViewHolder) holder).text_activityb.setText(multipleItemList.get(position).getEndTime());
            // Activity types 1 to 4 each get a fixed label. A null type or any other number leaves
            // the label text unchanged.
            if (multipleItemList.get(position).getActivityType() != null){
                switch (multipleItemList.get(position).getActivityType()){
                    case 1:
                        ((ActivityViewHolder.ViewHolder) holder).hd_ye_type.setText("抽奖活动");
                        break;
                    case 2:
                        ((ActivityViewHolder.ViewHolder) holder).hd_ye_type.setText("活动报名");
                        break;
                    case 3:
                        ((ActivityViewHolder.ViewHolder) holder).hd_ye_type.setText("活动通知");
                        break;
                    case 4:
                        ((ActivityViewHolder.ViewHolder) holder).hd_ye_type.setText("活动投票");
                        break;
                }
            }
            // Statuses 1 and 2 hide the ended overlay, and status 3 shows it with the ended label.
            // A null or unknown status changes neither the label nor the overlay.
            if (multipleItemList.get(position).getActivityStatus() != null){
                switch (multipleItemList.get(position).getActivityStatus()){
                    case 1:
                        ((ActivityViewHolder.ViewHolder) holder).hd_status.setText("进行中");
                        ((ActivityViewHolder.ViewHolder) holder).rl_activity_end.setVisibility(View.GONE);
                        break;
                    case 2:
                        ((ActivityViewHolder.ViewHolder) holder).hd_status.setText("未开始");
                        ((ActivityViewHolder.ViewHolder) holder).rl_activity_end.setVisibility(View.GONE);
                        break;
                    case 3:
                        ((ActivityViewHolder.ViewHolder) holder).hd_status.setText("已结束");
                        ((ActivityViewHolder.ViewHolder) holder).rl_activity_end.setVisibility(View.VISIBLE);
                        break;
                }
            }
        } else if (holder instanceof LiveViewHolder.ViewHolder) {
            GlideUtil.getInstance().intoDefault(context, multipleItemList.get(position).getCoverUrl(), ((LiveViewHolder.ViewHolder) holder).img_playa);
            ((LiveViewHolder.ViewHolder) holder).text_playb.setText(multipleItemList.get(position).getLiveName());
            // The live status arrives as a string and is matched against the decimal form of each
            // enum code. Any other value, including null, is shown as ended.
            if (String.valueOf(LiveStatusEnum.LIVING.getCode()).equals(multipleItemList.get(position).getLiveStatus())){
                ((LiveViewHolder.ViewHolder) holder).tv_live_status.setText(LiveStatusEnum.LIVING.getName());
            }else if (String.valueOf(LiveStatusEnum.UNSTART.getCode()).equals(multipleItemList.get(position).getLiveStatus())){
                ((LiveViewHolder.ViewHolder) holder).tv_live_status.setText(LiveStatusEnum.UNSTART.getName());
            }else {
                ((LiveViewHolder.ViewHolder) holder).tv_live_status.setText(LiveStatusEnum.ENDED.getName());
            }
            ((LiveViewHolder.ViewHolder) holder).tv_live_time.setText(multipleItemList.get(position).getNewsTime());
            ((LiveViewHolder.ViewHolder) holder).tv_view_num.setText(multipleItemList.get(position).getViewNum()+"");

        } else if (holder instanceof VideoViewHolder.ViewHolder) {
            // Options for the cover: show the error image on failure, skip the fade animation, and
            // keep the memory cache enabled.
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.error)
                    .dontAnimate()
                    .skipMemoryCache(false);
            // Only the first image is used as the video cover. A null or empty image list loads
            // nothing.
            if (multipleItemList.get(position).getImgList() != null && !multipleItemList.get(position).getImgList().isEmpty()) {
                Glide.with(context)
                        .load(multipleItemList.get(position).getImgList().get(0).getUrl())
                        .apply(options)
                        .into(((VideoViewHolder.ViewHolder) holder).video_cover);
            }

            ((VideoViewHolder.ViewHolder) holder).video_cover.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ((VideoViewHolder.ViewHolder) holder).video_cover.setAdjustViewBounds(true);
            ((VideoViewHolder.ViewHolder) holder).video_title.setText(multipleItemList.get(position).getTitle());
            ((VideoViewHolder.ViewHolder) holder).video_time.setText("来源：" + multipleItemList.get(position).getSource());
            ((VideoViewHolder.ViewHolder) holder).view_num.setText("播放量：" + multipleItemList.get(position).getViewNum());
            ((VideoViewHolder.ViewHolder) holder).itemView.setTag(position);
        } else if (holder instanceof SpecialsViewHolder.ViewHolder5001) {
            // The single-image special rows read the first child, so the item's child list must
            // hold at least one entry when the row is bound.
            GlideUtil.getInstance().intoDefault(context, multipleItemList.get(position).getChildList().get(0).getChannelIcon(), ((SpecialsViewHolder.ViewHolder5001) holder).highSpecialImg);
            ((SpecialsViewHolder.ViewHolder5001) holder).highSpecialImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The child is looked up again at tap time. Child type 1 opens the channel
                    // detail screen by channel code, type 2 opens the child's link URL, and any
                    // other type does nothing.
                    if (multipleItemList.get(position).getChildList().get(0).getChildType() == 1) {
                        jumpChannelDetail(multipleItemList.get(position).getChildList().get(0).getChannelCode());
                    } else if (multipleItemList.get(position).getChildList().get(0).getChildType() == 2) {
                        jumpLinkChannel(multipleItemList.get(position).getChildList().get(0).getLinkUrl());
                    }
                }
            });
        } else if (holder instanceof SpecialsViewHolder.ViewHolder5002) {
            // Same first-child rule and the same click routing as the 5001 row, applied to the low
            // banner image.
            GlideUtil.getInstance().intoDefault(context, multipleItemList.get(position).getChildList().get(0).getChannelIcon(), ((SpecialsViewHolder.ViewHolder5002) holder).lowSpecialImg);
            ((SpecialsViewHolder.ViewHolder5002) holder).lowSpecialImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Routes by child type at tap time: 1 opens the channel detail, 2 opens the
                    // link, and anything else is ignored.
                    if (multipleItemList.get(position).getChildList().get(0).getChildType() == 1) {
                        jumpChannelDetail(multipleItemList.get(position).getChildList().get(0).getChannelCode());
                    } else if (multipleItemList.get(position).getChildList().get(0).getChildType() == 2) {
                        jumpLinkChannel(multipleItemList.get(position).getChildList().get(0).getLinkUrl());
                    }
                }
            });
        } else if (holder instanceof SpecialsViewHolder.ViewHolder5003) {
            // The 5003 layout shows all children in a horizontal nested list. Its layout manager
            // and adapter are created on each bind; the decoration is added only once.
            List<HomeMultipleItemListResult.HomeMultipleItem.ChannelItem> channelItems = multipleItemList.get(position).getChildList();
            // 创建LinearLayoutManager 对象 这里使用 LinearLayoutManager 是线性布局的意思
            final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            // 设置RecyclerView 布局
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            ((SpecialsViewHolder.ViewHolder5003) holder).horizontal_specials_recycle_view.setLayoutManager(layoutManager);
            // 设置Item增加、移除动画
            ((SpecialsViewHolder.ViewHolder5003) holder).horizontal_specials_recycle_view.setItemAnimator(new DefaultItemAnimator());
            // 设置适配器
            HorizontalSpecialsAdapter horizontalSpecialsAdapter = new HorizontalSpecialsAdapter(channelItems, context);
            ((SpecialsViewHolder.ViewHolder5003) holder).horizontal_specials_recycle_view.setAdapter(horizontalSpecialsAdapter);
            // The count check below keeps repeated binds of the same holder from stacking
            // decorations, which would add extra spacing on every rebind.
            HorizontalItemDecoration horizontalItemDecoration = new HorizontalItemDecoration(context);
            if (((SpecialsViewHolder.ViewHolder5003) holder).horizontal_specials_recycle_view.getItemDecorationCount() == 0) {
                ((SpecialsViewHolder.ViewHolder5003) holder).horizontal_specials_recycle_view.addItemDecoration(horizontalItemDecoration);
            }
            // The nested adapter reports the tapped child's index, which is used to pick the child
            // in this row's list. For example, tapping the third card looks up
            // getChildList().get(2) and routes it by type.
            horizontalSpecialsAdapter.setOnItemClick(new HorizontalSpecialsAdapter.OnItemClick() {
                @Override
                public void onClick(View viewItem, int viewItemPosition) {
                    if (multipleItemList.get(position).getChildList().get(viewItemPosition).getChildType() == 1) {
                        jumpChannelDetail(multipleItemList.get(position).getChildList().get(viewItemPosition).getChannelCode());
                    } else if (multipleItemList.get(position).getChildList().get(viewItemPosition).getChildType() == 2) {
                        jumpLinkChannel(multipleItemList.get(position).getChildList().get(viewItemPosition).getLinkUrl());
                    }
                }
            });
        } else if (holder instanceof SpecialsViewHolder.ViewHolder5004) {
            // Shows the first child's icon and description. Tapping anywhere in the row container
            // routes that child the same way as the banner rows.
            HomeMultipleItemListResult.HomeMultipleItem.ChannelItem channelItem = multipleItemList.get(position).getChildList().get(0);
            GlideUtil.getInstance().intoDefault(context, channelItem.getChannelIcon(), ((SpecialsViewHolder.ViewHolder5004) holder).left_img);
            ((SpecialsViewHolder.ViewHolder5004) holder).title.setText(channelItem.getChannelDesc());
            ((SpecialsViewHolder.ViewHolder5004) holder).rl_5004.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (multipleItemList.get(position).getChildList().get(0).getChildType() == 1) {
                        jumpChannelDetail(multipleItemList.get(position).getChildList().get(0).getChannelCode());
                    } else if (multipleItemList.get(position).getChildList().get(0).getChildType() == 2) {
                        jumpLinkChannel(multipleItemList.get(position).getChildList().get(0).getLinkUrl());
                    }
                }
            });
        } else if (holder instanceof SpecialsViewHolder.ViewHolder5005) {
            // The large banner follows the same first-child and child-type routing as the 5001 and
            // 5002 rows.
            GlideUtil.getInstance().intoDefault(context, multipleItemList.get(position).getChildList().get(0).getChannelIcon(), ((SpecialsViewHolder.ViewHolder5005) holder).largeSpecialImg);
            ((SpecialsViewHolder.ViewHolder5005) holder).largeSpecialImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (multipleItemList.get(position).getChildList().get(0).getChildType() == 1) {
                        jumpChannelDetail(multipleItemList.get(position).getChildList().get(0).getChannelCode());
                    } else if (multipleItemList.get(position).getChildList().get(0).getChildType() == 2) {
                        jumpLinkChannel(multipleItemList.get(position).getChildList().get(0).getLinkUrl());
                    }
                }
            });
        }
        // 点击事件通过 tag 取回位置
        holder.itemView.setTag(position);
    }

    /**
     * 跳转专题详情
     */
    private void jumpChannelDetail(String code) {
        // Opens the channel detail screen, passing a fixed title and the built detail URL as
        // extras.
        Intent intent = new Intent(context, ChannelDetailActivity.class);
        intent.putExtra("title", "专题详情");
        // The code is appended as "&channelCode=" plus the code, with no encoding. For example,
        // code ab gives the link with its common parameters followed by "&channelCode=ab".
        intent.putExtra("url", Urls.CHANNEL_DETAIL_LINK_PH3 + UrlParams.getCommonUrlParamStr(true, true) + "&channelCode=" + code);
        // Starts the screen directly from the stored context.
        context.startActivity(intent);
    }

    /**
     * 跳转外链
     */
    private void jumpLinkChannel(String url) {
        // Hands the child's link URL to the web screen unchanged, under the extra key
        // serverweburl.
        Intent intent = new Intent(context, ServiceWebActivity.class);
        intent.putExtra("serverweburl", url);
        context.startActivity(intent);
    }

    @Override
    public int getItemViewType(int position) {
        // Zero is the fallback code, and onCreateViewHolder turns it into an empty row.
        int itemViewType = 0;
        // The enum code is on the left of equals, so a null itemType simply matches nothing and
        // falls through to 0.
        if (ItemTypeEnum.ZX.getCode().equals(multipleItemList.get(position).getItemType())) {
            // News and special-topic items pick among several view types by their listLayout
            // value. Activity, live and video items each have one fixed type.
            itemViewType = NewsViewHolder.getViewType(multipleItemList.get(position).getListLayout());
        } else if (ItemTypeEnum.HD.getCode().equals(multipleItemList.get(position).getItemType())) {
            itemViewType = ActivityViewHolder.VIEW_TYPE_2001;
        } else if (ItemTypeEnum.ZB.getCode().equals(multipleItemList.get(position).getItemType())) {
            itemViewType = LiveViewHolder.VIEW_TYPE_3001;
        } else if (ItemTypeEnum.SP.getCode().equals(multipleItemList.get(position).getItemType())) {
            itemViewType = VideoViewHolder.VIEW_TYPE_4001;
        } else if (ItemTypeEnum.ZT.getCode().equals(multipleItemList.get(position).getItemType())) {
            itemViewType = SpecialsViewHolder.getViewType(multipleItemList.get(position).getListLayout());
        } else {
            itemViewType = 0;
        }
        return itemViewType;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never asks to bind or type a position when
        // there is no list.
        return multipleItemList == null ? 0 : multipleItemList.size();
    }

    /**
     * 设置点击监听
     */
    public void setOnClickItem(OnClickItem onClickItem) {
        // Replaces any earlier listener. Passing null turns whole-row click callbacks off.
        this.onClickItem = onClickItem;
    }

    /**
     * Callback for whole-row taps, receiving the tapped itemView and its adapter position as
     * stored in the tag.
     */
    public interface OnClickItem {
        void OnClickListener(View view, int position);
    }

    /**
     * recyclerview的点击事件
     */
    @Override
    public void onClick(View view) {
        // The position is unboxed from the itemView tag set at the end of onBindViewHolder. A
        // click on a row that was never bound would find no tag.
        if (onClickItem != null) {
            onClickItem.OnClickListener(view, (Integer) view.getTag());
        }
    }
}
