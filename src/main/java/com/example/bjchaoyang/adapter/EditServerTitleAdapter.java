/*
 * Shows the often-used services as rows with an icon and a name, and hands row taps, with their
 * position, to a listener. The adapter is each row's click listener, set once per holder. Every
 * bind stores the row position in the view's tag for onClick to read.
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
import com.example.bjchaoyang.adapter.service.TitleAdapter;

import java.util.List;

public class EditServerTitleAdapter extends RecyclerView.Adapter<EditServerTitleAdapter.ViewHolder> implements View.OnClickListener{
   private Context context;
   private List<ServerListGson.DataBean.OftenUseServiceListBean> oftenUseServiceList;
   //item点击事件
   private TitleAdapter.OnClick onClick;

   public EditServerTitleAdapter(Context context, List<ServerListGson.DataBean.OftenUseServiceListBean> oftenUseServiceList) {
      this.context=context;
      this.oftenUseServiceList=oftenUseServiceList;
   }

   @Override
   public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
      View view= LayoutInflater.from(context).inflate(R.layout.server_edit_item,viewGroup,false);

      EditServerTitleAdapter.ViewHolder viewHolder=new EditServerTitleAdapter.ViewHolder(view);

      viewHolder.itemView.setOnClickListener(this);

      return viewHolder;
   }

   @Override
   public void onBindViewHolder(ViewHolder viewHolder, int position) {
      viewHolder.title_name.setText(oftenUseServiceList.get(position).getServiceName());

       // Loads the getIconFocus image into title_img on each bind, so a recycled holder shows the
       // current service's icon.
       Glide.with(context).load(oftenUseServiceList.get(position).getIconFocus()).into(viewHolder.title_img);

      viewHolder.itemView.setTag(position);

   }

   @Override
   public int getItemCount() {
      // The list must be non-null, since its size is read without a check.
      return oftenUseServiceList.size();
   }

   //接口回调
   @Override
   public void onClick(View view) {  //切换按钮
      // Without a listener the tap is dropped; the tag unboxes to the position stored at bind.
      if (onClick != null) {
         //通过回调，发送给项目中绑定的监听器
         onClick.setOnClick(view, (Integer) view.getTag());
      }
   }

   //接口回调
   public void setOnCLickItem(TitleAdapter.OnClick onClick){
      // Takes TitleAdapter.OnClick, so callers pass that interface and not the OnClick declared in
      // this class.
      this.onClick=onClick;
   }

   //定义接口
   public interface OnClick{
      void setOnClick(View view, int position);
   }

   public class ViewHolder extends RecyclerView.ViewHolder{
      private ImageView title_img;
      private TextView title_name;


      public ViewHolder(View itemView) {
         super(itemView);
         title_img=itemView.findViewById(R.id.server_edit_img);
         title_name=itemView.findViewById(R.id.server_edit_name);
      }

   }
}
