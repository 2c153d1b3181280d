/*
 * Binds activity records to rows of the item_apply layout, filling in the cover image, title,
 * begin time and end time for each entry. The list is held by reference and the row count is its
 * size. Changes to the list appear only after the caller notifies the adapter. Rows here have no
 * click handling.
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

public class RecyclerViewAdapterApply extends RecyclerView.Adapter<RecyclerViewAdapterApply.ViewHolder>{
    private List<ActivityGson.DataBean> applyGsonList;
    private Context context;


    public RecyclerViewAdapterApply(List<ActivityGson.DataBean> applyGsonList, Context context) {
        this.applyGsonList = applyGsonList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_apply,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GlideUtil.getInstance();
        // Image loading goes through GlideUtil with the context passed to the constructor.
        GlideUtil.intoDefault(context,applyGsonList.get(position).getCoverUrl(),holder.img_apply);
        holder.text_apply.setText(applyGsonList.get(position).getTitle());
        holder.text_applyb.setText(applyGsonList.get(position).getBeginTime());
        holder.text_applyc.setText(applyGsonList.get(position).getEndTime());
    }


    @Override
    public int getItemCount() {
        // An empty list yields no rows, and a null list would throw here.
        return applyGsonList.size();
    }
    /**
     * Resolves the row's views by id once, when the holder is created, so binding only sets their
     * contents.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_apply;
        private TextView text_apply;
        private TextView text_applya;
        private TextView text_applyb;
        private TextView text_applyc;
        private TextView mText_apply;

        public ViewHolder(View itemView) {
            super(itemView);
            img_apply=itemView.findViewById(R.id.img_apply);
            text_apply=itemView.findViewById(R.id.text_apply);
            mText_apply=itemView.findViewById(R.id.mText_apply);
            text_applya=itemView.findViewById(R.id.text_applya);
            text_applyb=itemView.findViewById(R.id.text_applyb);
            text_applyc=itemView.findViewById(R.id.text_applyc);
        }
    }
}
