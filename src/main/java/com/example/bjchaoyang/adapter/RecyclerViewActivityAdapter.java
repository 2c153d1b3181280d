/*
 * Binds a list of activity records to rows of the item_activity layout, one row per entry, using
 * the holder class from ActivityViewHolder. Each bind fills in the cover image, title, begin time
 * and end time. It also turns the numeric type and status codes into fixed labels. The adapter is
 * the click listener for every row: a click reads the position stored in the row's tag and passes
 * it to the callback set through setOnClickItem, if one is set.
 */
package com.example.bjchaoyang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.bjchaoyang.GsonBean.ActivityGson;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.adapter.viewholder.ActivityViewHolder;
import com.example.bjchaoyang.util.GlideUtil;

import java.util.List;

public class RecyclerViewActivityAdapter extends RecyclerView.Adapter<ActivityViewHolder.ViewHolder> implements View.OnClickListener {
    private List<ActivityGson.DataBean> activityGsonlist;
    private Context context;

    /**
     * Null until setOnClickItem is called, so clicks before that reach no callback.
     */
    private RecyclerViewAdapterDT.OnClickItem onClickItem;
    public RecyclerViewActivityAdapter(List<ActivityGson.DataBean> activityGsonlist, Context context) {
        this.activityGsonlist = activityGsonlist;
        this.context = context;
    }

    @Override
    public ActivityViewHolder.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ActivityViewHolder.ViewHolder holder =new ActivityViewHolder.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_activity,parent,false));
        // One listener instance serves every row, so the row's identity has to come from the tag
        // written in onBindViewHolder.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ActivityViewHolder.ViewHolder holder, int position) {
        GlideUtil.getInstance();
        GlideUtil.intoDefault(context,activityGsonlist.get(position).getCoverUrl(),holder.img_activity);
        holder.text_activity.setText(activityGsonlist.get(position).getTitle());
        holder.text_activitya.setText(activityGsonlist.get(position).getBeginTime());
        holder.text_activityb.setText(activityGsonlist.get(position).getEndTime());
        // Type codes 1 to 4 each pick a label. Any other code matches no case and leaves the label
        // as the reused holder last had it.
        switch (activityGsonlist.get(position).getActivityType()){
            case 1:
                holder.hd_ye_type.setText("抽奖活动");
                break;
            case 2:
                holder.hd_ye_type.setText("活动报名");
                break;
            case 3:
                holder.hd_ye_type.setText("活动通知");
                break;
            case 4:
                holder.hd_ye_type.setText("活动投票");
                break;

        }
        // Only status 3 shows the end overlay. Statuses 1 and 2 hide it explicitly because a
        // holder reused from an ended row would otherwise keep it visible.
        switch (activityGsonlist.get(position).getActivityStatus()){
            case 1:
                holder.hd_status.setText("进行中");
                holder.rl_activity_end.setVisibility(View.GONE);
                break;
            case 2:
                holder.hd_status.setText("未开始");
                holder.rl_activity_end.setVisibility(View.GONE);
                break;
            case 3:
                holder.hd_status.setText("已结束");
                holder.rl_activity_end.setVisibility(View.VISIBLE);
                break;

        }
        // The position is stored at bind time and read back in onClick, so a click reports the
        // position the row was last bound to.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return activityGsonlist.size();
    }

    @Override
    public void onClick(View v) {
        if (onClickItem != null) {
            // The cast relies on the tag being the Integer set during binding.
            onClickItem.OnClickListion(v, (Integer) v.getTag());
        }
    }

    public void setOnClickItem(RecyclerViewAdapterDT.OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    public interface OnClickItem {
        void OnClickListion(View view, int positon);
    }
}
