/*
 * Fills item_campaign rows from a list of activity records, showing the cover, title, begin time
 * and end time. It also shows labels derived from the type and status codes. The adapter is
 * registered as each row's click listener when the holder is created. The bound position travels
 * in the row tag, and onClick hands it to the callback set by setOnClickItem. Here the status
 * changes only the label text; it shows or hides no other view.
 */
package com.example.bjchaoyang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bjchaoyang.GsonBean.ActivityGson;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.util.GlideUtil;

import java.util.List;

public class RecyclerViewAdapterCampaign extends RecyclerView.Adapter<RecyclerViewAdapterCampaign.ViewHolder>implements View.OnClickListener  {
    private List<ActivityGson.DataBean> campaignGson;
    private Context context;
    private RecyclerViewAdapterDT.OnClickItem onClickItem;

    public RecyclerViewAdapterCampaign(List<ActivityGson.DataBean> campaignGson, Context context) {
        this.campaignGson = campaignGson;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder=new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_campaign,parent,false));
        // Setting the listener once per created holder, rather than on each bind, is enough
        // because the same adapter handles every row.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GlideUtil.getInstance();
        GlideUtil.intoDefault(context,campaignGson.get(position).getCoverUrl(),holder.img_campaign);
        holder.text_campaign.setText(campaignGson.get(position).getTitle());
        holder.text_campaign1.setText(campaignGson.get(position).getBeginTime());
        holder.text_campaign2.setText(campaignGson.get(position).getEndTime());



        // For example, a record with type 2 gets the second label, while type 0 or 5 falls through
        // every case and keeps the holder's previous label text.
        switch (campaignGson.get(position).getActivityType()){
            case 1:
                holder.hd_type.setText("抽奖活动");
                break;
            case 2:
                holder.hd_type.setText("活动报名");
                break;
            case 3:
                holder.hd_type.setText("活动通知");
                break;
            case 4:
                holder.hd_type.setText("活动投票");
                break;

        }
        // Statuses 1, 2 and 3 choose among three labels; other values leave the text unchanged.
        switch (campaignGson.get(position).getActivityStatus()){
            case 1:
                holder.hd_status.setText("进行中");
                break;
            case 2:
                holder.hd_status.setText("未开始");
                break;
            case 3:
                holder.hd_status.setText("已结束");
                break;

        }


        // Written on every bind so that a reused row reports its current position, not the one it
        // first held.
        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        return campaignGson.size();
    }

    @Override
    public void onClick(View v) {
        if (onClickItem != null) {
            onClickItem.OnClickListion(v, (Integer) v.getTag());
        }
    }

    /**
     * Takes the RecyclerViewAdapterDT callback type, the same type the other adapters in this
     * package accept.
     */
    public void setOnClickItem(RecyclerViewAdapterDT.OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    public interface OnClickItem {
        void OnClickListion(View view, int positon);
    }


    /**
     * hd_status is bound to the view with id mText_play, so the status label appears wherever that
     * view sits in item_campaign.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView img_campaign;
        private TextView text_campaign;
        private TextView text_campaign1;
        private TextView text_campaign2;
        private TextView hd_type;
        private TextView hd_status;
        public ViewHolder(View itemView) {
            super(itemView);
            img_campaign=itemView.findViewById(R.id.img_campaign);
            text_campaign=itemView.findViewById(R.id.text_campaign);
            text_campaign1=itemView.findViewById(R.id.text_campaign1);
            text_campaign2=itemView.findViewById(R.id.text_campaign2);
            hd_type=itemView.findViewById(R.id.hd_type);
            hd_status=itemView.findViewById(R.id.mText_play);


        }
    }


}
