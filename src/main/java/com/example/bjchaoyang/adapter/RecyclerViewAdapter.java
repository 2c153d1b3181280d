/*
 * Shows a list of frequently used service entries as rows of the fuwu_recy_item layout. Each row
 * has the service name and its icon, loaded through Glide. Row clicks go to the adapter, which
 * reads the row's position from the view tag and forwards it to the callback registered with
 * setOnClickItem. Without a callback, clicks do nothing.
 */
package com.example.bjchaoyang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.bjchaoyang.GsonBean.ServerListGson;
import com.example.bjchaoyang.R;

import java.util.List;

public class RecyclerViewAdapter  extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>implements View.OnClickListener {
    private List<ServerListGson.DataBean.OftenUseServiceListBean> fuwuGsonList;
    private Context context;

    private RecyclerViewAdapterDT.OnClickItem onClickItem;

    public RecyclerViewAdapter(List<ServerListGson.DataBean.OftenUseServiceListBean> fuwuGsonList, Context context) {
        this.fuwuGsonList = fuwuGsonList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row layout parameters
        // from the RecyclerView and leaves attaching it to the RecyclerView.
        ViewHolder holder =new ViewHolder(LayoutInflater.from(context).inflate(R.layout.fuwu_recy_item,parent,false));
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.text_rexian.setText(fuwuGsonList.get(position).getServiceName());
        Glide.with(context).load(fuwuGsonList.get(position).getIconFocus()).into(holder.img_rexian);
        // onClick reads this tag back, so it must be set on every bind, not only when the holder
        // is created.
        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        return fuwuGsonList.size();
    }

    @Override
    public void onClick(View v) {
        if (onClickItem != null) {
            onClickItem.OnClickListion(v, (Integer) v.getTag());
        }
    }

    public void setOnClickItem(RecyclerViewAdapterDT.OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    /**
     * Looks up the icon and name views once per holder, so binding does not search the view tree
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView img_rexian;
        private TextView text_rexian;
        public ViewHolder(View itemView) {
            super(itemView);
            img_rexian=itemView.findViewById(R.id.fuwu_img);
            text_rexian=itemView.findViewById(R.id.fuwu_name);
        }
    }
}
