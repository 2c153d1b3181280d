/*
 * Adapter for the grids of unsubscribed or all channels; it edits the caller's list in place. It
 * shares the item_channel layout with the subscribed grid but hides the delete icon in every row.
 * Clicks and long clicks are reported with the holder's current adapter position. addData and
 * removeData keep the list and the notifications in step.
 */
package com.example.bjchaoyang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bjchaoyang.GsonBean.ChannelGson;
import com.example.bjchaoyang.R;

import java.util.List;

/**
 * 频道网格（全部频道/未订阅频道），直接改动传入的列表
 */
public class UnSelectedRecycleAdapter extends RecyclerView.Adapter<UnSelectedRecycleAdapter.MyViewHolder> {

    private final Context context;
    private final List<ChannelGson.DataBean> list;
    private OnItemClickListener onItemClickListener;

    public UnSelectedRecycleAdapter(Context context, List<ChannelGson.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_channel, parent, false);
        // Listeners are set once per holder and read the position at click time, so they stay
        // correct after inserts and removals shift the items.
        final MyViewHolder holder = new MyViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on a holder with no adapter position (being removed, or with a layout
                // pending) are ignored.
                if (onItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(holder, holder.getAdapterPosition());
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemLongClickListener(holder, holder.getAdapterPosition());
                }
                // False leaves the long press unconsumed, so other handlers on the view still see
                // it.
                return false;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.name.setText(list.get(position).getChannelName());
        // The shared layout has a delete icon; it is hidden here, and INVISIBLE keeps its space so
        // cells match the subscribed grid.
        holder.delete.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void addData(ChannelGson.DataBean channel, int position) {
        // List.add throws unless 0 ≤ position ≤ size; updating the list before notifying lets the
        // RecyclerView read the new item.
        list.add(position, channel);
        notifyItemInserted(position);
    }

    public void removeData(int position) {
        list.remove(position);
        notifyItemRemoved(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(MyViewHolder holder, int pos);

        void onItemLongClickListener(MyViewHolder viewHolder, int pos);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView delete;

        public MyViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_channel_name);
            delete = itemView.findViewById(R.id.delelte);
        }
    }
}
