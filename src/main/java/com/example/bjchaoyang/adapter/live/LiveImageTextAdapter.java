/*
 * Renders a feed of posts, each with an avatar, user name, audit time, text and one optional
 * attachment. The attachment kind comes from fileType. A value of 1 shows an image loaded by
 * Glide, and 2 shows a JZVideoPlayerStandard set up with the file URL and a cover thumbnail. Any
 * other value hides both attachment views. The adapter registers itself as every row's click
 * listener and passes the position stored in the row's tag to the caller's OnClickItem, if one has
 * been set.
 */
package com.example.bjchaoyang.adapter.live;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.example.bjchaoyang.GsonBean.LiveImageTextGson;
import com.example.bjchaoyang.R;

import java.util.List;

public class LiveImageTextAdapter extends RecyclerView.Adapter<LiveImageTextAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;
    private List<LiveImageTextGson.DataBean> data;
    private OnClickItem onClickItem;

    public LiveImageTextAdapter(Context context, List<LiveImageTextGson.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.live_imagetext_item, parent, false);
        ViewHolder hoder = new ViewHolder(view);
        hoder.itemView.setOnClickListener(this);
        return hoder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        //头像
        String userHead = data.get(position).getUserHead();
        // Avatar loading is skipped when the URL is null or empty.
        if (!TextUtils.isEmpty(userHead))
            Glide.with(context).load(userHead).into(holder.live_headImg);

       //姓名
        holder.live_name.setText(data.get(position).getUserName());
        //时间
         holder.live_time.setText(data.get(position).getAuditTime());
         //文本
        holder.live_text.setText(data.get(position).getDesc());
        // Each branch sets the visibility of both the image and the video player, so a recycled
        // row never shows an attachment left over from the item it displayed before.
        if (data.get(position).getFileType()==1) {//1代表图片

            Glide.with(context).load(data.get(position).getFileUrl()).into(holder.live_image);

            holder.live_image.setVisibility(View.VISIBLE);
            holder.live_videoplayer.setVisibility(View.GONE);

        } else if (data.get(position).getFileType()==2) {//2代表视频

            // Without a cover URL the thumbnail falls back to the bundled place mipmap, so the
            // video still shows a placeholder frame.
            if (TextUtils.isEmpty(data.get(position).getCoverUrl())) {
                Glide.with(context).load(R.mipmap.place).into(holder.live_videoplayer.thumbImageView);
            } else {
                Glide.with(context).load(data.get(position).getCoverUrl()).into(holder.live_videoplayer.thumbImageView);
            }
             // The player is set up and shown only when there is a URL to play. Otherwise a toast
             // is raised on this bind and the player is hidden, while the cover loaded above still
             // goes to its thumbnail view.
             if(!TextUtils.isEmpty(data.get(position).getFileUrl())) {
                 holder.live_videoplayer.setUp(data.get(position).getFileUrl(), 0, "");
                 holder.live_videoplayer.setVisibility(View.VISIBLE);
             }else{
                 Toast.makeText(context,"播放地址为空!",Toast.LENGTH_LONG).show();
                 holder.live_videoplayer.setVisibility(View.GONE);
             }
            holder.live_image.setVisibility(View.GONE);
        } else {//其余
            // Types other than 1 and 2, such as 0, get a text-only row.
            holder.live_image.setVisibility(View.GONE);
            holder.live_videoplayer.setVisibility(View.GONE);
        }

        //设置Id
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onClick(View v) {
        if (onClickItem != null) {
            onClickItem.OnClickListion(v, (int) v.getTag());
        }
    }

    public void setOnClickItem(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    public interface OnClickItem {
        public void OnClickListion(View view, int position);
    }

    //定义一个内部类进行一一对应
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView live_headImg;
        private TextView live_name;
        private TextView live_time;
        private TextView live_text;
        private ImageView live_image;
        private JZVideoPlayerStandard live_videoplayer;

        /**
         * All six child views are looked up once, when the holder is created.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            live_headImg = itemView.findViewById(R.id.live_headImg);
            live_name = itemView.findViewById(R.id.live_name);
            live_time = itemView.findViewById(R.id.live_time);
            live_text = itemView.findViewById(R.id.live_text);
            live_image = itemView.findViewById(R.id.live_image);
            live_videoplayer = itemView.findViewById(R.id.live_videoplayer);
        }
    }
}
