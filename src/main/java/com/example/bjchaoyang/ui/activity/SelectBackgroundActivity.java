/*
 * Lets the user pick a background image from a server-fetched list shown in an endlessly cycling
 * pager, takes a photo, then either uploads the photo with the chosen background's item number and
 * opens the composed result in WebViewActivity, or hands the photo to ImageLoadingActivity for
 * editing. The flow runs initDate's request, whose success wires the pager and the next button;
 * the button then goes through the permission check, openCamera and onActivityResult. The fields
 * imgs, selectedPosition and fileName carry state across this flow. They are saved and restored
 * with the instance state so the photo path and selected background survive if the page is
 * recreated while the camera is open.
 */
package com.example.bjchaoyang.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tu.loadingdialog.LoadingDailog;
import com.example.bjchaoyang.GsonBean.TakePhotoBean;
import com.example.bjchaoyang.GsonBean.TopicImgBean;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.adapter.VPAdapter;
import com.example.bjchaoyang.alivoice.HttpRequest;
import com.example.bjchaoyang.base.BaseActivity;
import com.example.bjchaoyang.constant.UrlParams;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.util.BitmapUtil;
import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SelectBackgroundActivity extends BaseActivity {

    private String code; // 获取头部code
    HorizontalInfiniteCycleViewPager mVP; // 上方轮播图
    View btnNext; // 点击下一步
    private LoadingDailog loadingDailog; // 合成图片的loading
    private List<TopicImgBean.DataBean> imgs; // 图片资源数组
    int selectedPosition = 0; // 当前选中的position
    /**
     * Matched against the incoming code in onActivityResult; both camera paths in openCamera start
     * their activity with this value.
     */
    private int requestCode = 101; // startActivityForResult时的requestCode
    private String fileName; // 拍摄的照片名
    private String imgPath; // 拍摄的照片地址
    private boolean mIsTakenAutomatically;//是否是自动拍摄
    private String mVoiceCommand;//语音指令
    private int mCountdownSeconds;//倒计时时间

    TextView tvNum; // 当前选中的位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectbackground);
        if (savedInstanceState != null) {
            // 相机打开时页面可能被系统回收：重建后取回照片名、背景列表和选中的背景
            fileName = savedInstanceState.getString("fileName");
            // The list is restored so the background can be used at once, but initDate still
            // refetches and replaces it when its request succeeds.
            imgs = new Gson().fromJson(savedInstanceState.getString("imgs"), new TypeToken<List<TopicImgBean.DataBean>>() {}.getType());
            selectedPosition = savedInstanceState.getInt("selectedPosition");
        }
        initHead();
        initDate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("fileName", fileName);
        outState.putString("imgs", new Gson().toJson(imgs));
        outState.putInt("selectedPosition", selectedPosition);
    }

    private void initDate() {
        // The countdown defaults to 3 seconds and the automatic flag to false when the starting
        // Intent omits them.
        code =getIntent().getStringExtra("topicCode");
        mIsTakenAutomatically = getIntent().getBooleanExtra("mIsTakenAutomatically",false);
        mVoiceCommand = getIntent().getStringExtra("mVoiceCommand");
        mCountdownSeconds = getIntent().getIntExtra("mCountdownSeconds", 3);
        // Requests the background images for this topic with the code URL-encoded; the pager and
        // the next button are only wired once this request succeeds.
        OkHttpUtils.get().addParams("topicCode",HttpRequest.doUrlEncode(code)).url(Urls.APP_BASE_HOST + Urls.TOPIC_IMG_LIST).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SelectBackgroundActivity.this,"网络错误",Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(String response) {
                TopicImgBean topicImgBean = new Gson().fromJson(response, TopicImgBean.class);
                // Only a parsed reply with code 200 builds the views; any other reply leaves the
                // pager empty and the next button without a click handler.
                if (topicImgBean != null && topicImgBean.getCode() == 200) {
                    imgs = topicImgBean.getData();
                    initView();
                    initViewpager(imgs);
                }
            }
        });
    }

    private void initHead() {
        findViewById(R.id.iv_return_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv = (TextView) findViewById(R.id.tv_title_head);
        tv.setText("选择背景");
    }

    // 加载轮播图
    private void initViewpager(List<TopicImgBean.DataBean> datas) {
        VPAdapter vpAdapter = new VPAdapter(datas, this);
        mVP.setAdapter(vpAdapter);
        mVP.setMaxPageScale(0.8F);
        mVP.setMinPageScale(0.7F);
        // 选中之后显示数字位置
        mVP.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The cycling pager reports virtual positions beyond the list size, so the index
                // is taken modulo the size: with 5 images, position 7 selects index 2 and shows
                // "3/5".
                selectedPosition = position%(imgs.size());
                tvNum.setText(position%imgs.size()+1+ "/" + imgs.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 重建后轮播停在取回的背景上
        mVP.setCurrentItem(mVP.getCurrentItem() + selectedPosition, false);
    }

    // 初始化布局
    private void initView() {
        mVP = (HorizontalInfiniteCycleViewPager) findViewById(R.id.vp_activity_select);
        btnNext = findViewById(R.id.btn_activity_selected);
        tvNum = (TextView) findViewById(R.id.tv_num_activity_select);
        // Starts at "1/N"; later values come from onPageSelected.
        tvNum.setText("1" + "/" + imgs.size());

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera and storage access are both needed because the photo is written to a file
                // under external storage.
                requestRunTimePermission(new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE});

            }
        });
    }

    /**
     * Requests only the permissions not yet granted, under request code 1; if every one is already
     * granted the camera opens straight away and no dialog appears.
     */
    protected void requestRunTimePermission(String[] permissions) {
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        if (!permissionList.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), 1);
        } else {
            openCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode==1){
            // An empty result array, as when the request is interrupted, does nothing; otherwise
            // the camera opens only if every requested permission was granted, and any denial
            // shows a toast.
            if (grantResults.length > 0) {
                List<String> deniedPermissionList = new ArrayList<>();
                List<String> grantedPermissionList = new ArrayList<>();

                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissionList.add(permissions[i]);
                    } else {
                        grantedPermissionList.add(permissions[i]);
                    }
                }
                if (deniedPermissionList.isEmpty()) {
                    openCamera();
                } else {
                    Toast.makeText(this, "拍照功能未授权，暂不可用，请设置应用相机权限后再使用！", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    // 唤起手机相机，拍摄照片
    private void openCamera() {
        // onActivityResult rebuilds the photo path from this same directory string plus fileName,
        // so both must stay in step; a failed mkdir is only logged.
        String parentPath = Environment.getExternalStorageDirectory() + "/my_img";
        File dir = new File(parentPath);
        if (!dir.exists()) {
            boolean mkdir = dir.mkdir();
            Log.e("mkdir", parentPath + "    " + mkdir);
        }
        // The timestamped name is kept in a field and in the saved state because the camera result
        // Intent carries no path.
        fileName = System.currentTimeMillis() + ".png";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File path = new File(parentPath, fileName);
        if(mIsTakenAutomatically){
            // Automatic mode uses the in-app CameraActivity, passing it the target path, the voice
            // command and the countdown.
            Intent takePhotoIntent = new Intent(this, CameraActivity.class);
            takePhotoIntent.putExtra("photoPath",path.getAbsolutePath());
            takePhotoIntent.putExtra("mVoiceCommand",mVoiceCommand);
            takePhotoIntent.putExtra("mCountdownSeconds",mCountdownSeconds);
            startActivityForResult(takePhotoIntent, requestCode);
        }else {
            // The system camera writes to a content URI from FileProvider; the authority is the
            // package name plus ".fileprovider", which must match the provider declared in the
            // manifest.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", path));
            startActivityForResult(intent, requestCode);
        }

    }

    // 拍摄照片成功回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The parameter shadows the field, so this.requestCode is needed to compare against
            // 101.
            if (requestCode ==this.requestCode) {
                imgPath = Environment.getExternalStorageDirectory() + "/my_img/" + fileName; // 拍摄的照片地址
                Log.e("info", imgPath);
                // 自动拍摄直接上传；手动拍摄先到编辑页确认或重拍
                if (mIsTakenAutomatically) {
                    // Automatic shots skip the edit page and upload at once.
                    editPic();
                } else {
                    startEditActivity();
                }
            }
        }
    }

    // 上传照片合成，跳转到详情页
    private void editPic() {
        showLoading();
        Log.e("info", "editPic");
        String url = Urls.APP_BASE_HOST + Urls.TAKE_PHOTO;
        // The photo is decoded with 700 by 700 passed as the target size, which limits the size of
        // the uploaded image.
        Bitmap fbmp = BitmapUtil.decodeBitmapFromFilePath(imgPath, 700, 700);

        String jpgName = System.currentTimeMillis() + ".png";

        File jpgFile = new File(Environment.getExternalStorageDirectory() + "/my_img", jpgName);
        try {
            FileOutputStream outputStream = new FileOutputStream(jpgFile);
            // JPEG data at quality 100 is written to a new timestamped file in the same folder,
            // and this file rather than the original photo is uploaded.
            fbmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The bitmap is released once its bytes are written, because only the file is needed from
        // here on.
        fbmp.recycle();
        RequestBody bo = RequestBody.create(MediaType.parse("image/*"), jpgFile);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", jpgFile.getName(), bo);

        OkHttpClient client = new OkHttpClient();
        // The multipart form carries the image plus topicCode, the item number of the background
        // at selectedPosition, and deviceId.
        RequestBody body = builder.addFormDataPart("topicCode", code)
                .addFormDataPart("itemNo", imgs.get(selectedPosition).getItemNo())
                .addFormDataPart("deviceId", UrlParams.getDeviceId())
                .build();
        Log.e("ifno", imgs.get(selectedPosition).getItemUrl() + "     " + code+"      "+imgs.get(selectedPosition).getItemNo());

        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(url)
                .post(body)
                .build();

        // enqueue runs the call off the main thread and calls back on OkHttp's thread, so every UI
        // change below is posted with runOnUiThread.
        client.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                disMissLoading();
                                Toast.makeText(SelectBackgroundActivity.this,"失败",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    // 获得照片对应的id，查看照片页面
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        disMissLoading();
                        String res = response.body().string();
                        final TakePhotoBean takePhotoBean = new Gson().fromJson(res, TakePhotoBean.class);
                        // Success needs code 200 and a data object; the returned id builds both
                        // the detail page URL, with deviceId appended, and the share URL.
                        if(takePhotoBean!=null&&takePhotoBean.getCode()==200&&takePhotoBean.getData()!=null){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(SelectBackgroundActivity.this, WebViewActivity.class);
                                    intent.putExtra("servername", "详情"); // 详情
                                    intent.putExtra("type",true);
                                    intent.putExtra("serverweburl",
                                            Urls.SHARE_PHOTO_LINK + takePhotoBean.getData().getId()+"&deviceId=" + UrlParams.getDeviceId()
                                    );
                                    intent.putExtra("shareUrl",
                                            Urls.SHARE_PHOTO_URL + takePhotoBean.getData().getId()
                                    );
                                    intent.putExtra("imgUrl",takePhotoBean.getData().getUrl());
                                    startActivity(intent);
                                }
                            });
                        }else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Shows the server's code number, or "失败" when the reply could
                                    // not be parsed.
                                    Toast.makeText(SelectBackgroundActivity.this,takePhotoBean==null?"失败":takePhotoBean.getCode()+"",Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Creates a new dialog on each call and stores it in the field that disMissLoading later
     * dismisses.
     */
    private void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDailog.Builder builder = new LoadingDailog.Builder(SelectBackgroundActivity.this);
                builder.setMessage("加载中...").setCancelable(true).setCancelOutside(true);
                loadingDailog = builder.create();
                loadingDailog.show();
            }
        });

    }

    // 隐藏合成图片的loading
    private void disMissLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                loadingDailog.dismiss();
            }
        });
    }

    // 跳转到下一步：编辑页
    private void startEditActivity() {
        // Passes the topic, the chosen background's item number and URL, and the local photo path
        // so the edit page can compose or retake.
        String itemNo = imgs.get(selectedPosition).getItemNo();
        Intent intent = new Intent(this, ImageLoadingActivity.class);
        intent.putExtra("topicCode", code);
        intent.putExtra("itemNo", itemNo);
        intent.putExtra("url", imgs.get(selectedPosition).getItemUrl());
        intent.putExtra("imgPath", imgPath);
        startActivity(intent);
    }
}
