/*
 * Shows video entries in a RecyclerView, with one item_video row per
 * HomeDynamicModule.VideoModule. onCreateViewHolder inflates the row and registers this adapter as
 * its click listener. onBindViewHolder loads the cover with Glide, fills in the title, time and
 * view count, and tags the row with its position. onClick reads that tag and forwards it to the
 * OnItemClick set through setOnItemClick.
 */
package com.example.bjchaoyang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.bjchaoyang.GsonBean.HomeDynamicModule;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.adapter.viewholder.VideoViewHolder;

import java.util.List;

/**
 * @Describe 展示视频的适配器
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoViewHolder.ViewHolder> implements View.OnClickListener {
	
	private List<HomeDynamicModule.VideoModule> videoModules;
	private Context context;
	private OnItemClick onItemClick;
	
	public VideoAdapter(List<HomeDynamicModule.VideoModule> videoModules, Context context) {
		this.videoModules = videoModules;
		this.context = context;
	}
	
	@Override
	public VideoViewHolder.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
		VideoViewHolder.ViewHolder holder = new VideoViewHolder.ViewHolder(view);
		holder.itemView.setOnClickListener(this);
		return holder;
	}
	
	@Override
	public void onBindViewHolder(VideoViewHolder.ViewHolder holder, int position) {
		HomeDynamicModule.VideoModule videoModule = videoModules.get(position);
		// A failed load shows R.mipmap.error, dontAnimate skips Glide's transition, and
		// skipMemoryCache(false) keeps the memory cache in use.
		RequestOptions requestOptions = new RequestOptions().error(R.mipmap.error).dontAnimate().skipMemoryCache(false);
		Glide.with(context).load(videoModule.getCoverUrl()).apply(requestOptions).into(holder.video_cover);
		// Set on every bind, so each recycled holder ends up with CENTER_INSIDE and adjusted
		// bounds whatever it showed before.
		holder.video_cover.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		holder.video_cover.setAdjustViewBounds(true);
		holder.video_title.setText(videoModule.getTitle());
		holder.video_time.setText(videoModule.getNewsTime());
		holder.view_num.setText("播放量："+videoModule.getViewNum());
		// Boxed position that onClick casts back to int.
		holder.itemView.setTag(position);
	}
	
	@Override
	public int getItemCount() {
		// A null list yields 0 rows, so nothing is bound until a list is supplied.
		return videoModules == null ? 0 : videoModules.size();
	}
	
	@Override
	public void onClick(View v) {
		// Without a listener clicks are ignored; the int cast relies on the Integer tag stored in
		// onBindViewHolder.
		if (onItemClick != null)
			onItemClick.onClick(v, (int) v.getTag());
	}
	
	public interface OnItemClick {
		void onClick(View v, int pos);
	}
	
	public void setOnItemClick(OnItemClick onItemClick) {
		this.onItemClick = onItemClick;
	}
	
	
}
