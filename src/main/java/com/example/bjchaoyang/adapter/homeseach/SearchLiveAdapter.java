/*
 * Binds live-broadcast search results into rows showing a cover image, name, status label, time
 * text and view count. Cover images go through GlideUtil's default loading only when a URL is
 * present. The numeric status is matched against the LiveStatusEnum codes to pick the label shown.
 * As in the other search adapters, the adapter is the click listener for every row: the bound
 * position is stored as the row's tag, and onClick hands it to the registered OnClickItem, doing
 * nothing while none is set.
 */
package com.example.bjchaoyang.adapter.homeseach;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bjchaoyang.GsonBean.PlayGson;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.constant.LiveStatusEnum;
import com.example.bjchaoyang.util.GlideUtil;

import java.util.List;

public class SearchLiveAdapter extends RecyclerView.Adapter<SearchLiveAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;
    private List<PlayGson.DataBean> live;
    private SearchLiveAdapter.OnClickItem onClickItem;

    public SearchLiveAdapter(List<PlayGson.DataBean> live, Context context) {
        this.live = live;
        this.context = context;
    }

    @Override
    public SearchLiveAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SearchLiveAdapter.ViewHolder hoder = new SearchLiveAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_play, parent, false));
        // Each created holder gets the adapter itself as its click listener, so one onClick serves
        // every row.
        hoder.itemView.setOnClickListener(this);
        return hoder;
    }

    @Override
    public void onBindViewHolder(SearchLiveAdapter.ViewHolder holder, int position) {

        // A null or empty cover URL skips the GlideUtil call entirely.
        if (!TextUtils.isEmpty(live.get(position).getCoverUrl()))
            GlideUtil.getInstance().intoDefault(context, live.get(position).getCoverUrl(), holder.home_play_img);
        holder.home_play_title.setText(live.get(position).getLiveName());
        // Each of the LIVING, UNSTART and ENDED codes sets its status text, so a recycled row never
        // keeps an earlier one.
        if (live.get(position).getLiveStatus() == LiveStatusEnum.LIVING.getCode())
            holder.home_play_state.setText(LiveStatusEnum.LIVING.getName());
        else if (live.get(position).getLiveStatus() == LiveStatusEnum.UNSTART.getCode())
            holder.home_play_state.setText(LiveStatusEnum.UNSTART.getName());
        else if (live.get(position).getLiveStatus() == LiveStatusEnum.ENDED.getCode())
            holder.home_play_state.setText(LiveStatusEnum.ENDED.getName());
        holder.tv_live_time.setText(live.get(position).getLiveTimeStr());
        // Concatenating with "" turns the count into a String; passing the raw int to setText
        // would make TextView treat it as a string resource id.
        holder.tv_view_num.setText(""+live.get(position).getViewNum());

        //设置Id
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return live.size();
    }

    //定义一个内部类进行一一对应
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView home_play_img;
        private TextView home_play_title;
        private TextView home_play_state;
        private TextView tv_live_time;
        private TextView tv_view_num;

        /**
         * Child views are looked up once per holder, so binding only sets values.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            home_play_img = (ImageView) itemView.findViewById(R.id.img_playa);
            home_play_title = (TextView) itemView.findViewById(R.id.text_playb);
            home_play_state = (TextView) itemView.findViewById(R.id.tv_live_status);
            tv_live_time = (TextView) itemView.findViewById(R.id.tv_live_time);
            tv_view_num = (TextView) itemView.findViewById(R.id.tv_view_num);


        }
    }

    @Override
    public void onClick(View v) {
        if (onClickItem != null) {
            // Reads back the Integer tag set in onBindViewHolder; for example, a row bound at
            // position 3 reports 3 to the listener.
            onClickItem.OnClickListion(v, (int) v.getTag());
        }
    }

    public void setOnClickItem(SearchLiveAdapter.OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    public interface OnClickItem {
        public void OnClickListion(View view, int position);
    }

}
