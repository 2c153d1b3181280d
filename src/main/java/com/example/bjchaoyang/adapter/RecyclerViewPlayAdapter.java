/*
 * Lists live streams in a RecyclerView, building every row from item_play through the shared
 * LiveViewHolder.ViewHolder. Binding loads the cover, name, time and view count, then picks a
 * status label from LiveStatusEnum or hides the status area. Each row stores its position as a
 * tag, which onClick passes to the registered OnClickLive.
 */
package com.example.bjchaoyang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.bjchaoyang.GsonBean.PlayGson;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.adapter.viewholder.LiveViewHolder;
import com.example.bjchaoyang.constant.LiveStatusEnum;
import com.example.bjchaoyang.util.GlideUtil;

import java.util.List;

/**
 * 直播列表item
 */
public class RecyclerViewPlayAdapter extends RecyclerView.Adapter<LiveViewHolder.ViewHolder> implements View.OnClickListener {
    private Context context;
    private List<PlayGson.DataBean> playGsonlist;
    private RecyclerViewPlayAdapter.OnClickLive onClickLive;
    public RecyclerViewPlayAdapter(List<PlayGson.DataBean> playGsonlist, Context context) {
        this.playGsonlist = playGsonlist;
        this.context = context;
    }

    @Override
    public LiveViewHolder.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_play, parent, false);
        LiveViewHolder.ViewHolder holder = new LiveViewHolder.ViewHolder(view);
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(LiveViewHolder.ViewHolder holder, int position) {
        GlideUtil.getInstance();
        GlideUtil.intoDefault(context,playGsonlist.get(position).getCoverUrl(), holder.img_playa);
        holder.text_playb.setText(playGsonlist.get(position).getLiveName());
        // Status views are made visible again on each bind, since a recycled row may have been
        // hidden by the last branch below.
        holder.ll_live_status.setVisibility(View.VISIBLE);
        holder.img_bofang.setVisibility(View.VISIBLE);
        // Live and not-started states are checked before the record flag; an item in neither state
        // with recordFlag 1 shows the ended label, and any other item hides the status area and
        // play icon.
        if (playGsonlist.get(position).getLiveStatus()==LiveStatusEnum.LIVING.getCode()){
            holder.tv_live_status.setText(LiveStatusEnum.LIVING.getName());
        }else if (playGsonlist.get(position).getLiveStatus()==LiveStatusEnum.UNSTART.getCode()){
            holder.tv_live_status.setText(LiveStatusEnum.UNSTART.getName());
        }else if (playGsonlist.get(position).getRecordFlag()!=null&&playGsonlist.get(position).getRecordFlag()==1){
            holder.tv_live_status.setText(LiveStatusEnum.ENDED.getName());
        }else {
            holder.ll_live_status.setVisibility(View.GONE);
            holder.img_bofang.setVisibility(View.GONE);
        }

        holder.tv_live_time.setText(playGsonlist.get(position).getLiveTimeStr());
        // Concatenating an empty string makes the count a String, so setText shows it as text.
        holder.tv_view_num.setText(playGsonlist.get(position).getViewNum()+"");
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return playGsonlist.size();
    }

    @Override
    public void onClick(View v) {
        // Taps made before setOnClickLive is called are ignored.
        if (onClickLive!=null){
            onClickLive.onClickLive(v,((int)v.getTag()));
        }
    }
    public interface OnClickLive{
        void onClickLive(View v,int position);
    }
    public void setOnClickLive (OnClickLive onClickLive){
        this.onClickLive=onClickLive;
    }
}
