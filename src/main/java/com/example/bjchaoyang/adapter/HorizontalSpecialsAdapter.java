/*
 * Shows a horizontal strip of channel icons, one per channel item, and reports row taps by
 * position to an OnItemClick listener. Each holder gets the adapter as its click listener once.
 * Every bind writes the row position into the view's tag, which onClick reads back.
 */
package com.example.bjchaoyang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.bjchaoyang.GsonBean.HomeMultipleItemListResult;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.util.GlideUtil;

import java.util.List;

public class HorizontalSpecialsAdapter extends RecyclerView.Adapter<HorizontalSpecialsAdapter.ViewHodler> implements View.OnClickListener {

    private Context context;
    private List<HomeMultipleItemListResult.HomeMultipleItem.ChannelItem> specialList;

    //item点击事件
    private OnItemClick onItemClick;

    /**
     * Takes the list first and the context second, unlike the other adapters here; the list may be
     * null.
     */
    public HorizontalSpecialsAdapter(List<HomeMultipleItemListResult.HomeMultipleItem.ChannelItem> specialList,Context context) {
        this.specialList = specialList;
        this.context=context;
    }

    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_horizontal_special, parent, false);
        ViewHodler viewHolder = new ViewHodler(view);
        viewHolder.itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHodler holder, int position) {
        HomeMultipleItemListResult.HomeMultipleItem.ChannelItem channel=specialList.get(position);
        // Only the icon is bound; GlideUtil loads channelIcon into special_icon with the same
        // arguments RecommendChannelAdapter uses.
        GlideUtil.getInstance().intoDefault(context, channel.getChannelIcon(),holder.special_icon, 2, 1, true, 2);

        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the strip shows no items instead of failing.
        return specialList == null ? 0 : specialList.size();
    }

    @Override
    public void onClick(View view) {
        // Taps are dropped until setOnItemClick has been called.
        if (onItemClick != null) {
            //通过回调，发送给项目中绑定的监听器
            onItemClick.onClick(view, (Integer) view.getTag());
        }
    }

    //接口回调
    public interface OnItemClick {
        void onClick(View view, int position);
    }

    //通过设置回调，从外部设置点击事件
    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public class ViewHodler extends RecyclerView.ViewHolder {
        private ImageView special_icon;

        public ViewHodler(View itemView) {
            super(itemView);
            special_icon = itemView.findViewById(R.id.special_icon);

        }
    }
}
