/*
 * Previews a photo and uploads the chosen one for composition, or retakes it first. The intent
 * supplies topicCode, itemNo, the preview url and the local imgPath. Retaking hands the camera a
 * FileProvider URI for a new file under /my_img. When the camera returns OK, imgPath is pointed at
 * that file, and fileName survives recreation through the saved state. Confirming shows a loading
 * dialog, writes a shrunk JPEG copy of imgPath and uploads it as multipart. A reply with code 200
 * and data opens WebViewActivity on links built from the returned id.
 */
package com.example.bjchaoyang.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tu.loadingdialog.LoadingDailog;
import com.example.bjchaoyang.GsonBean.TakePhotoBean;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.base.BaseActivity;
import com.example.bjchaoyang.constant.UrlParams;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.util.BitmapUtil;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ImageLoadingActivity extends BaseActivity {
    private String url;
    private String imgPath;
    /**
     * Matched in onActivityResult to tell the camera result apart. A parameter there has the same
     * name, so it is referred to through the class.
     */
    private static final int requestCode = 562;
    /**
     * Set in openCamera and read in onActivityResult to rebuild imgPath. It is kept in the saved
     * state in between.
     */
    private String fileName;
    private String topicCode;
    private String itemNo;
    private LoadingDailog loadingDailog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_edit_photo);
        topicCode = getIntent().getStringExtra("topicCode");
        itemNo = getIntent().getStringExtra("itemNo");
        url = getIntent().getStringExtra("url");
        imgPath = getIntent().getStringExtra("imgPath");
        // The camera can run while this activity is destroyed and rebuilt. fileName is restored so
        // the returned photo can still be found.
        if (savedInstanceState != null) {
            // 重拍时页面可能被系统回收：重建后取回照片名
            fileName = savedInstanceState.getString("fileName");
        }

        initView();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("fileName", fileName);
    }

    private void initView() {
        ImageView imageView = (ImageView) findViewById(R.id.iv_activity_photoEdit);
        // The preview is loaded from the url extra with Picasso, not from imgPath.
        Picasso.with(this).load(url).into(imageView);

        findViewById(R.id.iv_return_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title_head)).setText("合成图片");

        findViewById(R.id.btn_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
            }
        });
        // Confirm: the loading dialog opens before the upload starts.
        findViewById(R.id.btn_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                editPic();
            }
        });
    }

    /**
     * Each call builds a new dialog on the UI thread. disMissLoading closes the most recently
     * created one.
     */
    private void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDailog = new LoadingDailog.Builder(ImageLoadingActivity.this)
                        .setMessage("加载中...")
                        .setCancelable(true)
                        .setCancelOutside(true).create();
                loadingDailog.show();
            }
        });
    }

    /**
     * Posts itself to the UI thread, so it can be called from OkHttp's background callbacks.
     */
    private void disMissLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDailog.dismiss();
            }
        });
    }

    private void editPic() {

        Log.e("info","editPic");
        String requestUrl = Urls.APP_BASE_HOST+ Urls.TAKE_PHOTO;
        /**
         * 将图片压缩比例减小，获取缩小的bitmap文件
         */
        Bitmap decodeBitmapFromFilePath = BitmapUtil.decodeBitmapFromFilePath(imgPath, 1024, 1024);

        /**
         * 创建图片文件  进行上传
         */
        //准备上传的图片文件
        String photoName = System.currentTimeMillis() + ".jpeg";
        //手机上的位置（存在本地的地址）
        String sdPath = Environment.getExternalStorageDirectory() + "/my_img";

        // The upload copy gets a timestamp name ending in ".jpeg" in the same /my_img folder.
        File file = new File(sdPath, photoName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            decodeBitmapFromFilePath.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The bitmap is recycled after compress, so it must not be used past this point.
        decodeBitmapFromFilePath.recycle();

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("file", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));

        OkHttpClient okHttpClient = new OkHttpClient();
        MultipartBody build = builder.build();
        Log.e("ifno",requestUrl+"?deviceId="+ UrlParams.getDeviceId()+"&topicCode="+topicCode+"&itemNo="+itemNo);

        // deviceId, topicCode and itemNo go into the query string, not the form body.
        Request request = new Request.Builder().url(requestUrl+"?deviceId="+ UrlParams.getDeviceId()+"&topicCode="+topicCode+"&itemNo="+itemNo).post(build).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs off the UI thread. It closes the dialog and shows "失败".
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        disMissLoading();
                        Toast.makeText(ImageLoadingActivity.this, "失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {
                disMissLoading();
                String string = response.body().string();

                Gson gson = new Gson();
                final TakePhotoBean takePhotoBean = gson.fromJson(string, TakePhotoBean.class);

                // Success needs a parsed bean, code 200 and non-null data. Otherwise the toast
                // shows "失败" for a null bean or the code as text, such as "500".
                if(takePhotoBean!=null && takePhotoBean.getCode() ==200 && takePhotoBean.getData() != null){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //详情  跳WebViewActivity

                            Intent intent = new Intent(ImageLoadingActivity.this, WebViewActivity.class);
                            intent.putExtra("servername", "详情");
                            intent.putExtra("type", true);
                            // The detail and share links are each the fixed prefix followed by the
                            // returned id.
                            intent.putExtra("serverweburl",  Urls.SHARE_PHOTO_LINK + takePhotoBean.getData().getId());
                            intent.putExtra("shareUrl",  Urls.SHARE_PHOTO_URL + takePhotoBean.getData().getId());
                            startActivity(intent);
                        }
                    });
                }else{
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ImageLoadingActivity.this, takePhotoBean==null ? "失败" : takePhotoBean.getCode()+"", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    private void openCamera() {
        //手机上的位置（存在本地的地址）
        String sdPath = Environment.getExternalStorageDirectory() + "/my_img";
        File file = new File(sdPath);
        // Creates /my_img if needed, and the mkdir result is logged.
        if (!file.exists()) {
            Log.e("mkdir", sdPath + "    " + file.mkdir());
        }
        //拍照保存的图片文件
        fileName = System.currentTimeMillis() + ".png";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //存储到sd卡上的文件对象
        File result = new File(sdPath, fileName);

        //相机只认内容提供者提供的uri
        Uri uri = FileProvider.getUriForFile(ImageLoadingActivity.this, getPackageName() + ".fileprovider", result);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for code 562 changes imgPath. On cancel, the earlier path stays.
        if (resultCode == RESULT_OK && requestCode == ImageLoadingActivity.requestCode) {
            imgPath = Environment.getExternalStorageDirectory() + "/my_img" + "/" + fileName;
            Log.e("info", imgPath);
        }
    }
}
