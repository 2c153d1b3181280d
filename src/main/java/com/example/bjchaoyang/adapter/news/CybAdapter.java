/*
 * Adapter for a cover-title-date list that is itself the click listener for every row. One
 * listener instance serves all rows and tells them apart only by the tag written in
 * onBindViewHolder, then passes the view and that index to the callback. Covers load through
 * GlideUtil's default loader.
 */
package com.example.bjchaoyang.adapter.news;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bjchaoyang.GsonBean.CybGson;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.util.GlideUtil;

import java.util.List;

/**
 * 朝阳报/芳草地列表：封面、标题、日期；点击经 setonClickItem 回传位置（位置放在条目的 tag 里）
 */
public class CybAdapter extends RecyclerView.Adapter<CybAdapter.ViewHolder> implements View.OnClickListener {

    private final List<CybGson.DataBean> list;
    private final Context context;
    private OnClick onClick;

    public CybAdapter(List<CybGson.DataBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cyb, parent, false);
        // One shared listener for all rows; rows are told apart in onClick by their tag, not by
        // holder.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CybGson.DataBean item = list.get(position);
        holder.title.setText(item.getTitle());
        holder.time.setText(item.getNewsTime());
        GlideUtil.getInstance().intoDefault(context, item.getCoverUrl(), holder.cover);
        // The tag is rewritten on every bind because a recycled row keeps the tag of the item it
        // last showed.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onClick(View v) {
        if (onClick != null) {
            // The tag was stored as an Integer, so the cast unboxes it; without a callback, clicks
            // do nothing.
            onClick.setOnClickListion(v, (int) v.getTag());
        }
    }

    public void setonClickItem(OnClick onClick) {
        this.onClick = onClick;
    }

    public interface OnClick {
        void setOnClickListion(View view, int postion);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;
        TextView time;

        public ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cyb_cover);
            title = itemView.findViewById(R.id.cyb_title);
            time = itemView.findViewById(R.id.cyb_time);
        }
    }
}
