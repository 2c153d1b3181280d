/*
 * Shows recommended entries as an icon with an optional name, and reports row taps by position to
 * an OnItemClick listener. Each entry is drawn either from its special fields or from its channel
 * fields, chosen per row by recommendType. Every bind writes the row position into the view's tag
 * for onClick to read, and a null list yields no rows.
 */
package com.example.bjchaoyang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bjchaoyang.GsonBean.HomeDynamicModule;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.util.GlideUtil;

import java.util.List;

public class RecommendChannelAdapter extends RecyclerView.Adapter<RecommendChannelAdapter.ViewHodler> implements View.OnClickListener {

    private Context context;
    private List<HomeDynamicModule.RecommendChannel> recommendChannels;

    //item点击事件
    private OnItemClick onItemClick;

    public RecommendChannelAdapter(List<HomeDynamicModule.RecommendChannel> recommendChannels, Context context) {
        this.recommendChannels = recommendChannels;
        this.context=context;
    }

    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_channel, parent, false);
        ViewHodler viewHolder = new ViewHodler(view);
        viewHolder.itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHodler holder, int position) {
        HomeDynamicModule.RecommendChannel recommendChannel=recommendChannels.get(position);

        String icon="";
        String name="";
        // The type is compared as text, so a numeric 2 or the string "2" picks the special icon
        // and name, while any other value, null included, picks the channel ones.
        if ("2".equals(""+recommendChannel.getRecommendType())){       //2 推荐专题
            icon=recommendChannel.getSpecialIcon();
            name=recommendChannel.getSpecialName();
        }else {
            icon=recommendChannel.getChannelIcon();
            name=recommendChannel.getChannelName();
        }
        GlideUtil.getInstance().intoDefault(context, icon,holder.channel_icon, 2, 1, true, 2);

        // A null or empty name hides the label with INVISIBLE, which keeps its space so icons stay
        // aligned; the VISIBLE branch restores a label hidden on a recycled holder.
        if (TextUtils.isEmpty(name)){
            holder.channel_name.setVisibility(View.INVISIBLE);
        }else {
            holder.channel_name.setVisibility(View.VISIBLE);
            holder.channel_name.setText(name);
        }
        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return recommendChannels == null ? 0 : recommendChannels.size();
    }

    @Override
    public void onClick(View view) {
        // Taps are dropped until a listener is set; the tag unboxes to the bound position.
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
        private ImageView channel_icon;
        private TextView channel_name;

        public ViewHodler(View itemView) {
            super(itemView);
            channel_icon = itemView.findViewById(R.id.channel_icon);
            channel_name = itemView.findViewById(R.id.channel_name);
        }
    }
}
