/*
 * Feeds a RecyclerView with news items from a list of MessageListGson.DataBean, choosing for each
 * row between a single-image layout and a multi-image layout. getItemViewType picks the layout
 * from each item's getListLayout value. onCreateViewHolder inflates the matching layout and wraps
 * it in OneViewHolder or MoreViewHolder. onBindViewHolder fills in the title and time and loads
 * images through GlideUtil. Every row view shares this adapter as its click listener: binding
 * stores the row position as the view tag, and onClick reads it back and passes it to the listener
 * registered through setOnClickItem.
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
import com.example.bjchaoyang.util.GlideUtil;

import java.util.List;

public class RecyclerViewXihuan extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Read by position in every bind, count and type call, so its size and order define the rows
     * shown.
     */
    private List<MessageListGson.DataBean> xihuanGsonList;
    private Context context;
    /**
     * View type codes: getItemViewType returns single (0) or more (1), and onCreateViewHolder only
     * tests for single, so any other code also gets the multi-image layout.
     */
    private int single = 0;
    private int more = 1;
    /**
     * Typed by RecyclerViewAdapterDT's interface and null until setOnClickItem is called; while
     * null, clicks do nothing.
     */
    private RecyclerViewAdapterDT.OnClickItem onClickItem;

    public RecyclerViewXihuan(List<MessageListGson.DataBean> xihuanGsonList, Context context) {
        this.xihuanGsonList = xihuanGsonList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == single) {
            View view = inflater.inflate(R.layout.item_xihuan, parent, false);
            RecyclerView.ViewHolder holder = new RecyclerViewXihuan.OneViewHolder(view);
            // Routes the row's clicks to this adapter's onClick, which relies on the position tag
            // set later in onBindViewHolder.
            holder.itemView.setOnClickListener(this);
            return holder;
        } else {
            View view = inflater.inflate(R.layout.item_more_xihuan, parent, false);
            RecyclerView.ViewHolder holder = new RecyclerViewXihuan.MoreViewHolder(view);
            holder.itemView.setOnClickListener(this);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class matches what getItemViewType returned for this position, so the cast on
        // each branch holds.
        if (holder instanceof OneViewHolder) {
            OneViewHolder OneViewHolder = (OneViewHolder) holder;
            OneViewHolder.home_xihuan_title.setText(xihuanGsonList.get(position).getTitle());
            OneViewHolder.home_xihuan_time.setText(xihuanGsonList.get(position).getNewsTime());
            // With an empty image list nothing is loaded, so a recycled view keeps the picture
            // from the row it showed before.
            if (xihuanGsonList.get(position).getImgList().size() > 0)
                GlideUtil.getInstance().intoDefault(context, xihuanGsonList.get(position).getImgList().get(0).getUrl(), OneViewHolder.home_xihuan_img);
            // Stored as a boxed Integer so that onClick can cast it back to int.
            holder.itemView.setTag(position);
        } else {
            MoreViewHolder MoreViewHolder = (MoreViewHolder) holder;
            MoreViewHolder.home_xihuan_morename.setText(xihuanGsonList.get(position).getTitle());
            MoreViewHolder.home_xihuan_moretime.setText(xihuanGsonList.get(position).getNewsTime());
            // Rows on this branch load exactly 2 images or the first 3 of 3 or more; with fewer
            // than 2 nothing is loaded. With exactly 2, the third view keeps its previous image.
            if (xihuanGsonList.get(position).getImgList().size() == 2) {
                GlideUtil.getInstance().intoDefault(context, xihuanGsonList.get(position).getImgList().get(0).getUrl(), MoreViewHolder.home_xihuan_one_img);
                GlideUtil.getInstance().intoDefault(context, xihuanGsonList.get(position).getImgList().get(1).getUrl(), MoreViewHolder.home_xihuan_two_img);
            } else if (xihuanGsonList.get(position).getImgList().size() > 2) {
                GlideUtil.getInstance().intoDefault(context, xihuanGsonList.get(position).getImgList().get(0).getUrl(), MoreViewHolder.home_xihuan_one_img);
                GlideUtil.getInstance().intoDefault(context, xihuanGsonList.get(position).getImgList().get(1).getUrl(), MoreViewHolder.home_xihuan_two_img);
                GlideUtil.getInstance().intoDefault(context, xihuanGsonList.get(position).getImgList().get(2).getUrl(), MoreViewHolder.home_xihuan_three_img);
            }

            holder.itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        return xihuanGsonList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Example: listLayout 2 returns 0 (single-image row); 1, 3 or any other value returns 1
        // (multi-image row).
        if (xihuanGsonList.get(position).getListLayout() == 2) {
            return single;
        } else {
            return more;
        }

    }

    public class OneViewHolder extends RecyclerView.ViewHolder {
        private TextView home_xihuan_stick;
        private TextView home_xihuan_title;
        private TextView home_xihuan_time;
        private ImageView home_xihuan_img;

        public OneViewHolder(View itemView) {
            super(itemView);
            home_xihuan_title = itemView.findViewById(R.id.home_xihuan_title);
            home_xihuan_time = itemView.findViewById(R.id.home_xihuan_time);
            home_xihuan_img = itemView.findViewById(R.id.home_xihuan_img);
        }
    }

    public class MoreViewHolder extends RecyclerView.ViewHolder {
        private TextView home_xihuan_morename;
        private TextView home_xihuan_moretime;
        private ImageView home_xihuan_one_img;
        private ImageView home_xihuan_two_img;
        private ImageView home_xihuan_three_img;


        public MoreViewHolder(View itemView) {
            super(itemView);
            home_xihuan_morename = itemView.findViewById(R.id.home_xihuan_morename);
            home_xihuan_moretime = itemView.findViewById(R.id.home_xihuan_moretime);
            home_xihuan_one_img = itemView.findViewById(R.id.home_xihuan_one_img);
            home_xihuan_two_img = itemView.findViewById(R.id.home_xihuan_two_img);
            home_xihuan_three_img = itemView.findViewById(R.id.home_xihuan_three_img);
        }

    }

    @Override
    public void onClick(View v) {
        //将按条目ID传入回调参数中
        if (onClickItem != null) {
            // The tag holds the position at bind time, and the int cast depends on
            // onBindViewHolder having stored an Integer there.
            onClickItem.OnClickListion(v, (int) v.getTag());
        }
    }

    //声明监听器对象
    public interface OnClickItem {
        void OnClickListion(View v, int pos);
    }

    //定义方法并传入监听器对象
    public void setOnClickItem(RecyclerViewAdapterDT.OnClickItem onClickItem) {
        // Replaces any earlier listener; passing null turns click callbacks off.
        this.onClickItem = onClickItem;
    }
}
