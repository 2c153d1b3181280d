/*
 * Sends the text typed into the feedback field to the server and reports success with a toast.
 * save() serializes the trimmed text into a JSON body, posts it with the access-token header, and
 * reads the reply on OkHttp's background thread. The reply code is handed to the main-thread
 * handler as a message with what = 1, because the toast can only be shown there; only code 200
 * produces it. The back icon closes the screen.
 */
package com.example.bjchaoyang.ui.activity.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.bjchaoyang.GsonBean.FeedBackGson;
import com.example.bjchaoyang.GsonBean.FeedBackHuiGson;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.base.BaseActivity;
import com.example.bjchaoyang.constant.UrlParams;
import com.example.bjchaoyang.constant.Urls;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class OpinionActivity extends BaseActivity  implements View.OnClickListener{
    private ImageView yijian_return;
    private EditText opinion_connect;
    private Button commit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion);
        initView();
    }

    //意见反馈上传
    private void save() {
        // The trimmed text is sent as it is; an empty field is posted as empty content.
        String con = opinion_connect.getText().toString().trim();
        FeedBackGson bean = new FeedBackGson();
        bean.setContent(con);
        Gson gson = new Gson();
        String strBean = gson.toJson(bean);

        //拼接url
        String addUrl = Urls.APP_BASE_HOST + Urls.FEEDBACK_ADD;

        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        // The charset in the media type sets how OkHttp encodes the JSON string into bytes.
        RequestBody body = RequestBody.create(mediaType, strBean);

        Request request = new Request.Builder()
                //拼接url,上传服务器
                .url(addUrl)
                .post(body)
                .addHeader("accessToken", UrlParams.getToken())
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        // enqueue returns at once, and both callbacks run off the main thread, so no view is
        // touched inside them.
        okHttpClient.newCall(request).enqueue(new Callback() {

            // A network error ends here, so no message reaches the handler and the user sees
            // nothing.
            @Override
            public void onFailure(Request request, IOException e) {


            }


            @Override
            public void onResponse(Response response) throws IOException {

                // The body can be read only once; the whole string is then parsed.
                String s = response.body().string();
                Gson gson = new Gson();
                // An empty body or one that is not JSON ends silently, like a failed call.
                FeedBackHuiGson reply;
                try {
                    reply = gson.fromJson(s, FeedBackHuiGson.class);
                } catch (JsonSyntaxException e) {
                    return;
                }
                if (reply == null) {
                    return;
                }
                int code = reply.getCode();
                // The int code is boxed into obj, and the handler's (int) cast unboxes it; what =
                // 1 is the only case the handler checks.
                Message message = new Message();
                message.what = 1;
                message.obj = code;
                handler.sendMessage(message);
            }
        });
    }

    //接受上传成功的消息

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    int code = (int) msg.obj;
                    // Any other code, for example 500, is dropped without a toast.
                    if (code == 200) {
                        Toast.makeText(OpinionActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

        }
    };
    private void initView() {
        yijian_return = findViewById(R.id.yijian_return);
        yijian_return.setOnClickListener(this);
        opinion_connect = findViewById(R.id.opinion_connect);
        commit = findViewById(R.id.commit);
        commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both clickable views share this listener, so their ids are told apart here.
        switch (v.getId()){
            case R.id.yijian_return:
                finish();
                break;
            case R.id.commit:
                save();
                break;

        }

    }
}
