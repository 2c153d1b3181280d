/*
 * Binds a list of often-used service entries into RecyclerView rows, each showing the entry's
 * service name and an icon loaded by Glide from getIconFocus(). Every row view created here gets
 * this adapter as its click listener. onBindViewHolder stores the row's position in the view's
 * tag, and onClick reads that tag back and passes the view and position to the callback registered
 * through setOnCLickItem, if one is set. The constructor keeps the caller's list reference, so
 * getItemCount reports that list's current size.
 */
package com.example.bjchaoyang.adapter.service;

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

public class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * The wildcard type accepts lists of any subclass of OftenUseServiceListBean; the list is read
     * only by position and size.
     */
    private List<? extends ServerListGson.DataBean.OftenUseServiceListBean> oftenUseServiceList;
    /**
     * Null until setOnCLickItem is called, and row clicks before then are ignored.
     */
    private OnClick onClick;

    public TitleAdapter(Context context, List<? extends ServerListGson.DataBean.OftenUseServiceListBean> oftenUseServiceList) {
        this.context = context;
        this.oftenUseServiceList = oftenUseServiceList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       View view = LayoutInflater.from(context).inflate(R.layout.server_title_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The listener is attached once per created view, not on each bind, so recycled views
        // never collect extra listeners; the position is taken from the tag instead.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.title_name.setText(oftenUseServiceList.get(position).getServiceName());
        Glide.with(context).load(oftenUseServiceList.get(position).getIconFocus()).into(holder.title_img);
        // The tag must be reset on every bind because a recycled view moves to new positions. For
        // example, a view first bound at 0 and later rebound at 5 reports 5 when clicked.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return oftenUseServiceList.size();
    }

    @Override
    public void onClick(View v) {
        if (onClick != null) {
            onClick.setOnClick(v, (int) v.getTag());
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView title_img;
        private TextView title_name;

        public ViewHolder(View itemView) {
            super(itemView);
            title_img = (ImageView) itemView.findViewById(R.id.server_title_img);
            title_name = (TextView) itemView.findViewById(R.id.server_title_name);
        }
    }

    public interface OnClick {
        void setOnClick(View v, int position);
    }

    /**
     * Replaces any earlier callback; passing null turns click forwarding off.
     */
    public void setOnCLickItem(OnClick onClick) {
        this.onClick = onClick;
    }
}
