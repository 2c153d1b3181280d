/*
 * Lists service search results, each row showing a service name and, when one is present, its icon
 * loaded through Glide. The adapter registers itself as the click listener on every row view.
 * onBindViewHolder stores the row's position as the view's tag, and onClick reads that tag back
 * and passes it to the OnClickItem set by the caller. Taps made before a listener is set are
 * ignored.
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

import com.bumptech.glide.Glide;
import com.example.bjchaoyang.GsonBean.ServerListGson;
import com.example.bjchaoyang.R;

import java.util.List;

public class SearchFuWuAdapter extends RecyclerView.Adapter<SearchFuWuAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;
    private List<ServerListGson.DataBean.OftenUseServiceListBean> service;
    private SearchFuWuAdapter.OnClickItem onClickItem;

    public SearchFuWuAdapter(List<ServerListGson.DataBean.OftenUseServiceListBean> service, Context context) {
        this.service = service;
        this.context = context;
    }

    @Override
    public SearchFuWuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.seach_result, parent, false);
        SearchFuWuAdapter.ViewHolder hoder = new SearchFuWuAdapter.ViewHolder(view);
        // One shared listener serves all rows, so the row's identity has to travel in the tag set
        // at bind time rather than in the listener.
        hoder.itemView.setOnClickListener(this);
        return hoder;
    }

    @Override
    public void onBindViewHolder(SearchFuWuAdapter.ViewHolder holder, int position) {
        holder.seach_result.setText(service.get(position).getServiceName());
        // Glide is asked to load only when the icon string is non-empty, and TextUtils.isEmpty
        // also treats null as empty.
        if(!TextUtils.isEmpty(service.get(position).getIcon()))
            Glide.with(context).load(service.get(position).getIcon()).into(holder.seach_fuwu_img);
        //设置Id
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return service.size();
    }

    //定义一个内部类进行一一对应
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView seach_result;
        private final ImageView seach_fuwu_img;

        public ViewHolder(View itemView) {
            super(itemView);
            seach_result = itemView.findViewById(R.id.seach_fuwu_title);
            seach_fuwu_img = itemView.findViewById(R.id.seach_fuwu_img);
        }

    }

    @Override
    public void onClick(View v) {
        if (onClickItem != null) {
            // The tag is the boxed Integer set in onBindViewHolder, so the cast unboxes it back to
            // the position the row was bound at.
            onClickItem.OnClickListion(v, (int) v.getTag());
        }
    }

    public void setOnClickItem(SearchFuWuAdapter.OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    public interface OnClickItem {
        public void OnClickListion(View view, int position);
    }

}
