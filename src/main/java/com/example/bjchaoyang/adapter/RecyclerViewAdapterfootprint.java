/*
 * Shows a footprint list of news items, each in a single row layout with a title and a news time.
 * onCreateViewHolder inflates item_footprint with the stored context for every view type.
 * onBindViewHolder copies the title and time strings of the item at that position. The holder
 * looks up an image view, but binding never fills it.
 */
package com.example.bjchaoyang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bjchaoyang.GsonBean.MessageListGson;
import com.example.bjchaoyang.R;

import java.util.List;

//----------------------------- 我的足迹-------------------------------------//
public class RecyclerViewAdapterfootprint extends RecyclerView.Adapter<RecyclerViewAdapterfootprint.ViewHolder> {
    private Context context;
    /**
     * Held by reference, so changes to it only show after the adapter is notified.
     */
    private List<MessageListGson.DataBean> footprintGsonList;

    public RecyclerViewAdapterfootprint(List<MessageListGson.DataBean> footprintGsonList, Context context) {
        this.footprintGsonList = footprintGsonList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is ignored, so every row uses the same layout.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_footprint, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.text_footprint.setText(footprintGsonList.get(position).getTitle());
        holder.text_footprintyi.setText(footprintGsonList.get(position).getNewsTime());

    }

    @Override
    public int getItemCount() {
        return footprintGsonList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_footprint;
        private TextView text_footprint;
        private TextView text_footprintyi;

        public ViewHolder(View itemView) {
            super(itemView);
            img_footprint = (ImageView) itemView.findViewById(R.id.img_footprint);
            text_footprint = (TextView) itemView.findViewById(R.id.text_footprint);
            text_footprintyi = (TextView) itemView.findViewById(R.id.text_footprintyi);
        }
    }
}
