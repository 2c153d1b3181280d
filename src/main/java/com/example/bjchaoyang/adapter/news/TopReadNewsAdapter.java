/*
 * Shows a ranked list of plain strings in a RecyclerView, with a "热门搜索" header above the first row
 * and a numbered badge on each row whose background marks the top three ranks. Each row's root
 * view carries its position as its tag and this adapter as its click listener, so onClick passes
 * the tapped position to the OnClick set through setOnItemClick.
 */
package com.example.bjchaoyang.adapter.news;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.bjchaoyang.R;

import java.util.List;

public class TopReadNewsAdapter extends RecyclerView.Adapter<TopReadNewsAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;

    private OnClick onClick;

    /**
     * Held by reference, so the row count and row text are read from it at each bind.
     */
    private List<String> dataList;

    public TopReadNewsAdapter(Context context, List<String> data) {
        this.context = context;
        this.dataList = data;
    }

    @Override
    public TopReadNewsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         View view = LayoutInflater.from(context).inflate(R.layout.top_read_news_item,parent,false);
        ViewHolder holder = new ViewHolder(view);
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvName.setText(dataList.get(position));
        // Only position 0 shows the header. Other rows set it GONE explicitly, because a recycled
        // view may have been the first row before.
        if (position == 0){
            holder.rlHead.setVisibility(View.VISIBLE);
            holder.rlHeadTitle.setText("热门搜索");
        }else {
            holder.rlHead.setVisibility(View.GONE);
        }

        // Ranks 1 to 3 each get their own badge shape, and all later rows share one. The badge
        // text is the 1-based rank, so position 4 shows "5".
        if(position == 0)
            holder.tvIcon.setBackgroundResource(R.drawable.shape_level_first);
        else if(position == 1)
            holder.tvIcon.setBackgroundResource(R.drawable.shape_level_second);
        else if(position == 2)
            holder.tvIcon.setBackgroundResource(R.drawable.shape_level_third);
        else
            holder.tvIcon.setBackgroundResource(R.drawable.shape_level_last);
        holder.tvIcon.setText((position + 1)+"");

        // Read back and cast to int in onClick.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView tvIcon;
        TextView tvName;
        TextView tvCount;
        RelativeLayout rlHead;
        TextView rlHeadTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            tvIcon = (TextView) itemView.findViewById(R.id.tv_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
            rlHead = (RelativeLayout)itemView.findViewById(R.id.rl_head);
            rlHeadTitle = (TextView)itemView.findViewById(R.id.rl_head_tv_title);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive before setOnItemClick is called are dropped.
        if(view!=null && onClick!=null){
            onClick.setOnClickListener(view,(int)view.getTag());
        }
    }

    public void setOnItemClick(OnClick onClick) {
        this.onClick = onClick;
    }

    public interface OnClick{
        void setOnClickListener(View v,int position);
    }

}
