/*
 * Lists notification messages, each row showing a title, a send time and a dot that marks unread
 * items. readFlag decides the dot: 0 shows it, and any other value hides it. The adapter is the
 * click listener on every row. It tags each row with its bound position and, on a tap, passes that
 * position to the OnClickItem registered through setOnClickItem, skipping the call while none is
 * registered.
 */
package com.example.bjchaoyang.adapter.me;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bjchaoyang.GsonBean.MsgNotificationBean;
import com.example.bjchaoyang.R;

import java.util.List;

public class MessageNotificAdapter extends RecyclerView.Adapter<MessageNotificAdapter.ViewHoder> implements View.OnClickListener {

    private Context context;
    private List<MsgNotificationBean.DataBean> data;
    private OnClickItem onClickItem;

    public MessageNotificAdapter(List<MsgNotificationBean.DataBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    //添加监听
    public void setOnClickItem(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    public interface OnClickItem {
        public void OnClickListion(View view, int position);
    }

    @Override
    public MessageNotificAdapter.ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.message_notific_item, parent, false);
        MessageNotificAdapter.ViewHoder hoder = new MessageNotificAdapter.ViewHoder(view);
        hoder.itemView.setOnClickListener(this);
        return hoder;
    }

    @Override
    public void onBindViewHolder(MessageNotificAdapter.ViewHoder holder, int position) {

        MsgNotificationBean.DataBean dataBean = data.get(position);
        holder.title.setText(dataBean.getTitle());
        holder.time.setText(dataBean.getSendTime());
        // Both branches set the dot's visibility, so a recycled row drops the previous message's
        // state. INVISIBLE rather than GONE keeps the dot's space in the layout.
        if (dataBean.getReadFlag() == 0)
            holder.mag_dian.setVisibility(View.VISIBLE);
        else
            holder.mag_dian.setVisibility(View.INVISIBLE);
        //设置Id
        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    //定义一个内部类进行一一对应
    public class ViewHoder extends RecyclerView.ViewHolder {

        private TextView type;
        private TextView title;
        private TextView time;
        private ImageView mag_dian;

        public ViewHoder(View itemView) {
            super(itemView);
            type = itemView.findViewById(R.id.mag_type);
            title = itemView.findViewById(R.id.mag_title);
            time = itemView.findViewById(R.id.mag_time);
            mag_dian = itemView.findViewById(R.id.mag_dian);
        }

    }


    @Override
    public void onClick(View v) {
        if (onClickItem != null) {
            // The cast reads back the Integer tag stored at bind time; for example, tapping the
            // row bound at position 2 reports 2.
            onClickItem.OnClickListion(v, (int) v.getTag());
        }
    }
}
