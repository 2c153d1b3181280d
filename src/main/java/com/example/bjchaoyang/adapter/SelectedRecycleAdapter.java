/*
 * Adapter for the grid of subscribed channels; it edits the list it was given in place, so the
 * caller's list always matches what is shown. Clicks, long clicks and delete-icon taps are
 * reported through listeners with the holder's adapter position at the moment of the tap. addData,
 * removeData and onItemMove change the list and send the matching fine-grained notification.
 * Whether a delete icon shows depends on the channel and on the hosting SelectActivity's delete
 * mode, both read at bind time, so a change of mode takes effect only after the rows are bound
 * again.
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
import com.example.bjchaoyang.ui.activity.SelectActivity;

import java.util.Collections;
import java.util.List;

/**
 * 已订阅频道网格：点击或删除图标移出，拖动排序（ItemTouchHelperCallback），直接改动传入的列表
 */
public class SelectedRecycleAdapter extends RecyclerView.Adapter<SelectedRecycleAdapter.MyViewHolder> {

    private final Context context;
    private final List<ChannelGson.DataBean> list;
    private OnItemClickListener onItemClickListener;
    private OnDeleteIconClickListener onDeleteIconClickListener;

    public SelectedRecycleAdapter(Context context, List<ChannelGson.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_channel, parent, false);
        // Listeners are attached once per holder here, not in onBindViewHolder, and they read the
        // position when clicked, so they stay correct after items move.
        final MyViewHolder holder = new MyViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION (-1) occurs while an item is being removed or a layout is pending;
                // such clicks are dropped.
                if (onItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClickListener(holder, holder.getAdapterPosition());
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemLongClickListener(holder, holder.getAdapterPosition());
                }
                // Returning false leaves the long press unconsumed, so other handlers on the view
                // still see it.
                return false;
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteIconClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onDeleteIconClickListener.onDeleteIconClick(holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ChannelGson.DataBean channel = list.get(position);
        holder.name.setText(channel.getChannelName());
        // Only channels with customizable == 1 can be removed, and the channel named 全部 never can,
        // even when it is marked customizable.
        boolean removable = channel.getCustomizable() == 1 && !"全部".equals(channel.getChannelName());
        // The icon mode lives on the host activity; under any other context the icons stay hidden.
        boolean iconsShown = context instanceof SelectActivity && ((SelectActivity) context).isDeleteIconsShow();
        // INVISIBLE, not GONE, keeps the icon's space, so cell sizes do not change when the mode
        // toggles.
        holder.delete.setVisibility(removable && iconsShown ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty grid.
        return list == null ? 0 : list.size();
    }

    public void addData(ChannelGson.DataBean channel, int position) {
        // position must be between 0 and size inclusive, or List.add throws. The list changes
        // before the notification, so the RecyclerView reads the new item.
        list.add(position, channel);
        notifyItemInserted(position);
    }

    public void removeData(int position) {
        // Removing before notifying keeps getItemCount consistent with what the removal animation
        // expects.
        list.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * 拖动时交换位置
     */
    public void onItemMove(int from, int to) {
        // Moves the item at from to to by adjacent swaps, shifting the items in between by one.
        // For [A,B,C,D], from 0 to 2 swaps (0,1) and then (1,2), giving [B,C,A,D]; from 2 to 0
        // gives [C,A,B,D]. A single notifyItemMoved describes exactly this shift.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(list, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(list, i, i - 1);
            }
        }
        notifyItemMoved(from, to);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnDeleteIconClickListener(OnDeleteIconClickListener onDeleteIconClickListener) {
        this.onDeleteIconClickListener = onDeleteIconClickListener;
    }

    public interface OnItemClickListener {
        /**
         * Both callbacks receive the holder and its adapter position at the moment of the touch.
         */
        void onItemClickListener(MyViewHolder viewHolder, int pos);

        void onItemLongClickListener(MyViewHolder viewHolder, int pos);
    }

    public interface OnDeleteIconClickListener {
        void onDeleteIconClick(int pos);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView delete;

        public MyViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_channel_name);
            // Looks up the channel name and the delete icon from item_channel.
            delete = itemView.findViewById(R.id.delelte);
        }
    }
}
