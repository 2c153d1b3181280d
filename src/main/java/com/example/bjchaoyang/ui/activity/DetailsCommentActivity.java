/*
 * Shows one comment with its replies and lets a logged-in user post a reply to it. onCreate calls
 * initView first because initView reads the "commentId" extra. initDate then sends that id in two
 * independent GET requests: one fills the header with the comment's author, avatar, text, time and
 * author badge, and the other loads the first 20 replies into the RecyclerView. Replies are posted
 * by huiFuDate after a KeyMapDailog collects the text. The reply bar at the bottom and the reply
 * button on each row both follow that path, and they share the dialog field.
 */
package com.example.bjchaoyang.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.bjchaoyang.GsonBean.CommentHeadBean;
import com.example.bjchaoyang.GsonBean.CommentHuiFuBean;
import com.example.bjchaoyang.GsonBean.CommentListBean;
import com.example.bjchaoyang.GsonBean.FeedBackHuiGson;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.adapter.CommentListAdapter;
import com.example.bjchaoyang.base.BaseActivity;
import com.example.bjchaoyang.constant.UrlParams;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.widget.KeyMapDailog;
import com.google.gson.Gson;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.List;

public class DetailsCommentActivity extends BaseActivity implements View.OnClickListener {

    private ImageView details_comment_return;
    private TextView textView,comment_name,comment_connect,comment_huifu,huifu_connect,conment_writer,comment_time;
    private CircleImageView img_My;
    private RecyclerView comment_recy;
    private LinearLayout huifu_linear;
    /**
     * commentId comes from the launching intent and is the target of every request here; sendId is
     * overwritten with the id of whichever reply row was last tapped.
     */
    private String commentId,sendId;
    /**
     * The delayed send runnables read this field when they fire, so they act on the most recently
     * created dialog, not necessarily the one that started them.
     */
    private KeyMapDailog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_comment);
        // initView must run before initDate, because it assigns commentId, which both requests
        // send as a parameter.
        initView();
        initDate();
    }

    private void initDate() {
        // Header request. It runs in parallel with the reply-list request below, and either
        // response may arrive first.
        String url = Urls.APP_BASE_HOST + Urls.TARGET_COMMENT_DETAIL;
        OkHttpUtils.get()
                .addHeader("accessToken", UrlParams.getToken())
               .addParams("id",commentId)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        CommentHeadBean commentHeadBean = new Gson().fromJson(response, CommentHeadBean.class);
                        // Only a code of 200 updates the header; any other code, or an error,
                        // leaves the layout's placeholder views as they are.
                        if (commentHeadBean.getCode()==200){
                            // A null or empty avatar URL falls back to the bundled default_header
                            // image, so the avatar slot is never left blank.
                            if (TextUtils.isEmpty(commentHeadBean.getData().getFromUserHead())){
                                Glide.with(DetailsCommentActivity.this).load(R.mipmap.default_header).into(img_My);
                            }else {
                                Glide.with(DetailsCommentActivity.this).load(commentHeadBean.getData().getFromUserHead()).into(img_My);
                            }
                           comment_name.setText(commentHeadBean.getData().getFromUserName());
                            comment_connect.setText(commentHeadBean.getData().getComment());
                            comment_time.setText(commentHeadBean.getData().getCommentTime());
                            // An authorFlag of exactly 1 shows the author badge; any other value
                            // hides it.
                            if (commentHeadBean.getData().getAuthorFlag()==1){
                                conment_writer.setVisibility(View.VISIBLE);
                            }else {
                                conment_writer.setVisibility(View.GONE);
                            }

                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {

                    }
                });

        // targetType "99" selects replies to a comment, the same value huiFuDate sends as an
        // integer. Only page 1 with pageSize 20 is fetched, so at most 20 replies appear.
        String replyListUrl = Urls.APP_BASE_HOST + Urls.ALL_REPLY;
        OkHttpUtils.get()
                .addParams("targetId", commentId)
                .addParams("targetType", "99")
                .addParams("pageNum", "1")
                .addParams("pageSize", "20")
                .addHeader("accessToken", UrlParams.getToken())
                .url(replyListUrl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("comment_error",String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response) {
                        CommentListBean commentListBean = new Gson().fromJson(response, CommentListBean.class);
                        if (commentListBean.getCode()==200){
                            List<CommentListBean.DataBean> data = commentListBean.getData();
                            // A new adapter is built for each successful response and bound to the
                            // returned list, replacing any earlier adapter.
                            CommentListAdapter commentListAdapter = new CommentListAdapter(DetailsCommentActivity.this, data);
                           comment_recy.setAdapter(commentListAdapter);
                            // The adapter reports the outcome of its own actions through
                            // HuiDiaoJG. Both success and failure messages are shown as a toast,
                            // and runOnUiThread keeps the toast on the main thread whichever
                            // thread the adapter calls from.
                            commentListAdapter.setHuiDiaoJG(new CommentListAdapter.HuiDiaoJG() {
                                @Override
                                public void setResponse(final String s) {
                                    DetailsCommentActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(DetailsCommentActivity.this,s,Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                }

                                @Override
                                public void setFailure(final String s) {
                                    DetailsCommentActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(DetailsCommentActivity.this,s,Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            });
                            commentListAdapter.setOnClickItem(new CommentListAdapter.OnClickItem() {
                                @Override
                                public void OnClickListion(View view, CommentListAdapter.ViewName viewName, int postion) {
                                    // postion indexes the same data list that was handed to the
                                    // adapter, so sendId is the id of the tapped reply.
                                    sendId = data.get(postion).getId();
                                    // Only the comment_huifu view inside a row is handled; clicks
                                    // reported for other views change sendId and do nothing else.
                                    switch (view.getId()){
                                        case R.id.comment_huifu:
                                            // A token equal to the literal text "null" is treated
                                            // as logged out, and the login screen opens instead of
                                            // the reply dialog.
                                            if ("null".equals(UrlParams.getToken())) {
                                                Intent intent = new Intent(DetailsCommentActivity.this, LoginaActivity.class);
                                                startActivity(intent);
                                            } else {
                                                 dialog = new KeyMapDailog("评论回复：", new KeyMapDailog.SendBackListener() {
                                                    @Override
                                                    public void sendBack(final String inputText) {
                                                        // The Handler is created in sendBack and binds to
                                                        // that thread's looper. After 2000 ms it hides the
                                                        // progress indicator, starts the post and dismisses
                                                        // the dialog, in that order.
                                                        new Handler().postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                dialog.hideProgressdialog();
                                                                // The reply is posted against commentId, the comment
                                                                // shown at the top of this screen.
                                                                huiFuDate(inputText,commentId);
                                                                dialog.dismiss();
                                                            }
                                                        }, 2000);
                                                    }
                                                });
                                                dialog.show(getSupportFragmentManager(), "dialog");
                                            }
                                            break;
                                    }
                                }

                            });
                        }

                    }
                });
    }

    /**
     * Builds a CommentHuiFuBean, serializes it with Gson and sends it as an application/json POST
     * with the access token header. The call is enqueued, so this method returns before the server
     * answers.
     */
    private void huiFuDate(String comment,String targetId) {
        String url = Urls.APP_BASE_HOST + Urls.ADD_COMMENT;
        CommentHuiFuBean commentHuiFuBean = new CommentHuiFuBean();
        commentHuiFuBean.setComment(comment);//评论内容
        commentHuiFuBean.setTargetId(targetId);//目标id
        commentHuiFuBean.setTargetType(99);//99：回复
        final String json = new Gson().toJson(commentHuiFuBean);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("accessToken", UrlParams.getToken())
                .build();
        // A new OkHttpClient is created for each reply rather than shared.
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A network failure is only logged; the user gets no message.
                Log.e("GGGGGGG", String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body can be read only once, so it is copied into a string before parsing.
                String json = response.body().string();
                final FeedBackHuiGson feedBackHuiGson = new Gson().fromJson(json, FeedBackHuiGson.class);
                // Only code 200 shows the server's msg as a toast, posted to the UI thread because
                // enqueue callbacks do not run on it. The reply list on screen is not reloaded
                // here.
                if (feedBackHuiGson.getCode() == 200) {
                    DetailsCommentActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Toast.makeText(DetailsCommentActivity.this, feedBackHuiGson.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }
        });
    }

    private void initView() {
        details_comment_return=findViewById(R.id.details_comment_return);
        details_comment_return.setOnClickListener(this);
        textView=findViewById(R.id.textView);
        img_My=findViewById(R.id.img_My);
        comment_name=findViewById(R.id.comment_name);
        conment_writer=findViewById(R.id.conment_writer);
        comment_connect=findViewById(R.id.comment_connect);
        comment_time=findViewById(R.id.comment_time);
        comment_huifu=findViewById(R.id.comment_huifu);
        comment_recy=findViewById(R.id.comment_recy);
        huifu_connect=findViewById(R.id.huifu_connect);
        // huifu_connect and huifu_linear both open the same reply dialog through onClick.
        huifu_connect.setOnClickListener(this);
        huifu_linear=findViewById(R.id.huifu_linear);
        huifu_linear.setOnClickListener(this);
        // The default LinearLayoutManager lays the replies out as a vertical list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        comment_recy.setLayoutManager(linearLayoutManager);
        // getStringExtra returns null when the launching intent has no "commentId" extra.
        commentId = getIntent().getStringExtra("commentId");
    }

    @Override
    public void onClick(View v) {
        // huifu_connect and huifu_linear share one case and run the same login check and reply
        // dialog as the reply button on each row.
        switch (v.getId()){
            case R.id.details_comment_return:
                finish();
                break;
            case R.id.huifu_connect:
            case R.id.huifu_linear:
                if ("null".equals(UrlParams.getToken())){
                    Intent intent = new Intent(DetailsCommentActivity.this, LoginaActivity.class);
                    startActivity(intent);
                }else {
                    dialog = new KeyMapDailog("评论回复：", new KeyMapDailog.SendBackListener() {
                        @Override
                        public void sendBack(final String inputText) {
                            // Same 2000 ms delayed send as the row path, again replying to
                            // commentId.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.hideProgressdialog();
                                    huiFuDate(inputText,commentId);
                                    dialog.dismiss();
                                }
                            }, 2000);
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "dialog");
                }
                break;
        }
    }
}
