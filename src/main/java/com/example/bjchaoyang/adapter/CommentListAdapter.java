/*
 * Binds comment entries into RecyclerView rows with name, text, time, an author badge, an avatar
 * and a pair of like icons, comment_list_dz and comment_list_undz, one of which is shown at a
 * time. Each bind sends a GET for that comment's like status and sets the icons when the reply
 * arrives. Tapping an icon either opens the login screen or POSTs a like change through
 * dzOrCollect and flips the icons at once. The POST's result goes to the HuiDiaoJG listener, while
 * row and reply-button taps reach OnClickItem through the adapter's own onClick, using the
 * position kept in each view's tag.
 */
package com.example.bjchaoyang.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.bjchaoyang.GsonBean.CommentListBean;
import com.example.bjchaoyang.GsonBean.DZCollectStatBean;
import com.example.bjchaoyang.GsonBean.FeedBackHuiGson;
import com.example.bjchaoyang.GsonBean.MessageDZCollectBean;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.constant.UrlParams;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.ui.activity.LoginaActivity;
import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.List;

public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.ViewHolder> implements View.OnClickListener{

    private Context context;
    /**
     * Held by reference, so the caller's later edits show up only after the caller notifies the
     * adapter. It must be non-null, since getItemCount reads its size directly.
     */
    private List<CommentListBean.DataBean> data;

    //item点击事件
    private OnClickItem onClickItem;
    //接口回调
    private HuiDiaoJG huiDiaoJG;


    public CommentListAdapter(Context context, List<CommentListBean.DataBean> data) {
        this.context=context;
        this.data=data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view= LayoutInflater.from(context).inflate(R.layout.comment_list_item,viewGroup,false);

        ViewHolder viewHolder=new ViewHolder(view);

        // Click listeners are attached once per holder; the row position they need comes from the
        // tags refreshed on every bind.
        viewHolder.itemView.setOnClickListener(this);
        viewHolder.comment_huifu.setOnClickListener(this);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.comment_name.setText(data.get(position).getFromUserName());
        viewHolder.comment_connect.setText(data.get(position).getComment());
        viewHolder.comment_time.setText(data.get(position).getCommentTime());

        // authorFlag 1 shows the conment_writer badge; any other value sets GONE, so the badge
        // takes no space.
        if (data.get(position).getAuthorFlag()==1){
            viewHolder.conment_writer.setVisibility(View.VISIBLE);
        }else {
            viewHolder.conment_writer.setVisibility(View.GONE);
        }

        // Both branches load into img_my, so a recycled row never keeps the previous comment's
        // avatar; a null head URL uses the bundled comment_header image.
        if (data.get(position).getFromUserHead()==null){
            Glide.with(context)
                    .load(R.mipmap.comment_header)
                    .into(viewHolder.img_my);
        }else {
            Glide.with(context)
                    .load(data.get(position).getFromUserHead())
                    .into(viewHolder.img_my);
        }

        //查询该点赞状态
        chaXunDZ(viewHolder,data.get(position).getId());

        //点赞按钮的点击事件
        viewHolder.comment_list_dz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token is compared with the literal text "null"; when it matches, the tap
                // opens LoginaActivity and sends nothing.
                if ("null".equals(UrlParams.getToken())){
                    Intent intent=new Intent(context, LoginaActivity.class);
                    context.startActivity(intent);
                }else {
                    // These three values go unchanged into the POST body built by dzOrCollect; the
                    // unlike icon sends the same actionType and targetType with op 1.
                    int actionType=1;
                    int targetType=99;
                    int op=2;

                    // position is the value captured when this row was bound, so the id is read
                    // from data at that index.
                    dzOrCollect(op,actionType,targetType,data.get(position).getId());

                    // The icons flip right away instead of waiting for the POST; its outcome is
                    // only reported through HuiDiaoJG.
                    viewHolder.comment_list_dz.setVisibility(View.GONE);
                    viewHolder.comment_list_undz.setVisibility(View.VISIBLE);
                }
            }
        });

        //取消点赞的点击事件
        viewHolder.comment_list_undz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("null".equals(UrlParams.getToken())){
                    Intent intent=new Intent(context, LoginaActivity.class);
                    context.startActivity(intent);
                }else {
                    int actionType=1;
                    int targetType=99;
                    int op=1;

                    dzOrCollect(op,actionType,targetType,data.get(position).getId());

                    viewHolder.comment_list_dz.setVisibility(View.VISIBLE);
                    viewHolder.comment_list_undz.setVisibility(View.GONE);
                }

            }
        });




        // onClick casts these tags back to int, so both must be set on every bind for a recycled
        // holder to report its current row.
        viewHolder.itemView.setTag(position);
        viewHolder.comment_huifu.setTag(position);


    }

    //查询该点赞状态
    private void chaXunDZ(final ViewHolder viewHolder,String message_id) {
        // Asynchronous GET with the comment id as targetId and the token in the accessToken
        // header; the icons keep their last state until a matching reply arrives.
        String url=Urls.APP_BASE_HOST+Urls.SUPPORT_COLLECT_STATUS;
        // The holder remembers which comment it now shows, so a late reply for a comment it showed
        // before is dropped.
        viewHolder.comment_list_dz.setTag(message_id);

        OkHttpUtils
                .get()
                .addParams("targetId",message_id)
                .addHeader("accessToken", UrlParams.getToken())
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        Gson gson=new Gson();
                        DZCollectStatBean dzCollectStatBean = gson.fromJson(response, DZCollectStatBean.class);
                        int code = dzCollectStatBean.getCode();
                        // Error replies, non-200 codes and replies for a comment the holder no
                        // longer shows leave the icons as they were. supportStatus 1 shows
                        // comment_list_dz, and any other value shows comment_list_undz.
                        if (code==200 && message_id.equals(viewHolder.comment_list_dz.getTag())){
                            if (dzCollectStatBean.getData().getSupportStatus()==1){
                                viewHolder.comment_list_dz.setVisibility(View.VISIBLE);
                                viewHolder.comment_list_undz.setVisibility(View.GONE);
                            }else {
                                viewHolder.comment_list_undz.setVisibility(View.VISIBLE);
                                viewHolder.comment_list_dz.setVisibility(View.GONE);
                            }

                        }
                    }
                });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    //接口回调
    public interface HuiDiaoJG{
        /**
         * dzOrCollect calls these from OkHttp's background callback thread, so implementations
         * must move any view work to the main thread.
         */
        void setResponse(String string);
        void setFailure(String string);
    }

    /**
     * Needs to be set before any like or unlike request gets an answer, because dzOrCollect calls
     * the listener without a null check.
     */
    public void setHuiDiaoJG(HuiDiaoJG huiDiaoJG){
        this.huiDiaoJG=huiDiaoJG;
    }

    //实现item接口
    @Override
    public void onClick(View view) {
        //获取item position
        int position = (int) view.getTag();
        //在activity中实现
        if (onClickItem != null) {
            //点击按钮
            if (view.getId()== R.id.comment_huifu){
                // A tap on comment_huifu reports PRACTISE, and any other tap, that is on the row
                // itself, reports ITEM; with no listener set the tap is ignored.
                onClickItem.OnClickListion(view, ViewName.PRACTISE, position);
            }else {
                onClickItem.OnClickListion(view, ViewName.ITEM, position);
            }


        }
    }

    //Item点击事件的余姚名称
    public enum ViewName {
        ITEM,PRACTISE,
    }

    //点击事件回调
    public interface OnClickItem {
        /**
         * @param view 点击的view
         * @param viewName 自定义的枚举常量，用于区别会点击事件来自哪个itemView
         * @param position 位置
         */
        void OnClickListion(View view, ViewName viewName, int position);
    }

    //通过设置回调，从外部设置点击事件
    public void setOnClickItem(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }



    /**
     * Finds every row view once when the holder is created, so binds only set content; img_my is
     * found by the id img_My.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private final TextView comment_connect;
        private final TextView comment_huifu;
        private final TextView conment_writer;
        private final ImageView comment_list_undz;
        private final ImageView comment_list_dz;
        private final ImageView img_my;
        private final TextView comment_name;
        private final TextView comment_time;

        public ViewHolder(View view) {
            super(view);
            comment_name = view.findViewById(R.id.comment_name);
            comment_connect =view.findViewById(R.id.comment_connect);
            comment_huifu =view.findViewById(R.id.comment_huifu);
            comment_time = view.findViewById(R.id.comment_time);
            conment_writer = view.findViewById(R.id.conment_writer);
            comment_list_undz = view.findViewById(R.id.comment_list_undz);
            comment_list_dz = view.findViewById(R.id.comment_list_dz);
            img_my = view.findViewById(R.id.img_My);
        }
    }

    //提交点赞或收藏操作
    private void dzOrCollect(final int op,int actionType,int targetType, String message_id) {
        // Builds a MessageDZCollectBean from the four arguments, turns it into JSON with Gson and
        // POSTs it with the accessToken header.
        String dianzanUrl = Urls.APP_BASE_HOST + Urls.SUPPORT_OR_COLLECT;

        //创建一个自己的对象类
        MessageDZCollectBean messageDZCollectBean = new MessageDZCollectBean();
        messageDZCollectBean.setActionType(actionType);
        messageDZCollectBean.setTargetType(targetType);
        messageDZCollectBean.setTargetId(message_id);
        messageDZCollectBean.setOp(op);

        //将对象类转变为Gson
        Gson gson = new Gson();
        String json = gson.toJson(messageDZCollectBean);


        //  申明给服务端传递一个json串
        MediaType JSON = MediaType.parse("application/json");
        //  创建一个请求实体对象 RequestBody
        RequestBody body = RequestBody.create(JSON, json);

        // 创建一个请求对象
        Request request = new Request.Builder().url(dianzanUrl).post(body).addHeader("accessToken",UrlParams.getToken()).build();
        OkHttpClient okHttp = new OkHttpClient();
        okHttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.e("GGGGGGG",String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body can be read only once, so it is read here into a string before Gson
                // decodes it.
                String string = response.body().string();
                Gson gson = new Gson();
                FeedBackHuiGson feedBackHuiGson = gson.fromJson(string, FeedBackHuiGson.class);
                int code = feedBackHuiGson.getCode();
                //回调
                if (code != 200 && feedBackHuiGson.getMsg()!=null){
                    huiDiaoJG.setFailure(feedBackHuiGson.getMsg());
                }
                if (code == 200) {
                    //回调
                    huiDiaoJG.setResponse(feedBackHuiGson.getMsg());

                }
            }
        });
    }

}
