/*
 * Bridges calls from H5 pages in a WebView to native screens, sharing and device features. Each
 * instance gets a usage code at construction, and that code fixes how changeActivity reads its
 * argument: one switch branch parses the raw text or JSON payload, then builds an Intent with
 * extras or hands off to location, camera, QR scanning, sharing or the floating voice player.
 * Results that arrive later, from a QR scan or a photo, reach onActivityResult only if the host
 * forwards them. They go back to the page by running JavaScript in mWebView. share4CYYX is a
 * separate entry point that opens a share board on the UI thread.
 */
package com.example.bjchaoyang;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.example.bjchaoyang.GsonBean.PosterShareGson;
import com.example.bjchaoyang.GsonBean.ShareTargetInfo;
import com.example.bjchaoyang.common.MyShareBoardListener;
import com.example.bjchaoyang.common.MyUMShareListener;
import com.example.bjchaoyang.constant.Constants;
import com.example.bjchaoyang.constant.SpecialChannelEnum;
import com.example.bjchaoyang.constant.UrlParams;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.ui.activity.ChannelDetailActivity;
import com.example.bjchaoyang.ui.activity.DetailsActivity;
import com.example.bjchaoyang.ui.activity.DetailsCommentActivity;
import com.example.bjchaoyang.ui.activity.LiveContentActivity;
import com.example.bjchaoyang.ui.activity.LoginaActivity;
import com.example.bjchaoyang.ui.activity.MainActivity;
import com.example.bjchaoyang.ui.activity.RobotWebActivity;
import com.example.bjchaoyang.ui.activity.SearchActivity;
import com.example.bjchaoyang.ui.activity.ServiceWebActivity;
import com.example.bjchaoyang.ui.activity.my.AiBroadcastApplyHisActivity;
import com.example.bjchaoyang.util.ActivityUtils;
import com.example.bjchaoyang.util.CommonUtils;
import com.example.bjchaoyang.util.GsonUtils;
import com.example.bjchaoyang.util.SpUtils;
import com.example.bjchaoyang.widget.FloatWindowParamManager;
import com.example.bjchaoyang.zxing.activity.CaptureActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * H5调用原生接口代理
 *
 */

public class JavaScriptInterface {
    //语音播报专用handler
    Handler mHandler;
    /**
     * Many branches cast this to Activity, so building the bridge with a non-Activity context
     * makes those branches throw ClassCastException.
     */
    Context mContext;

    // 决定changeActivity的处理方式，取值见下方常量
    private int mUsage;

    /**
     * Usage codes passed to the constructors. A usage with no matching case, including the default
     * 0 left by the one-argument constructor, makes changeActivity do nothing.
     */
    public static final int COMMENT_DETAIL =1;
    public static final int VIDEO_NEWS_DETAIL =2;
    public static final int SERVICE_DETAIL =3;
    public static final int SERVICE_SEARCH =4;
    public static final int NEW_TIMES_CENTER =5;
    public static final int VIEW_NEWS_DETAIL =7;
    public static final int ZT_DETAIL =8;
    public static final int REPORTER_DETAIL =9;
    public static final int POSTER_SHARE=10;
    // 打开语音播报
    public static final int OPEN_VOICE_PLAYER=11;
    //打开超聊吖页面
    public static final int ROBOT_PAGE=12;
    // 跳转到播报申请记录页面
    public static final int TO_BROADCAST_APPLY_HISTORY_PAGE=13;
    /**
     * Sends the user to login and carries the newsId from the JSON payload so that screen can
     * reopen the news item.
     */
    public static final int TO_LOGIN_AND_REOPEN_NEWS=14;
    // 返回首页并切换到服务菜单页
    public static final int TO_SERVICE_MENU_PAGE=15;

    // 用于向H5回传位置信息
    WebView mWebView;

    /**
     * Handler variant, needed by the ROBOT_PAGE voice search event. mWebView stays null, so
     * branches that write back to the page cannot be used with this instance.
     */
    public JavaScriptInterface(Context context, int usage,Handler handler) {
        mContext = context;
        mUsage=usage;
        mHandler=handler;
    }
    /**
     * WebView variant, needed by NEW_TIMES_CENTER because the position branch and onActivityResult
     * call mWebView.loadUrl. mHandler stays null here.
     */
    public JavaScriptInterface(Context context, int usage,WebView webView) {
        mContext = context;
        mUsage=usage;
        mWebView=webView;
    }

    /**
     * Sets neither a handler nor a WebView, so only branches that touch neither field may be used.
     */
    public JavaScriptInterface(Context context, int usage) {
        mContext = context;
        mUsage=usage;
    }

    /**
     * mUsage keeps its default 0, which matches no case, so changeActivity is a no-op for this
     * instance. share4CYYX still works.
     */
    public JavaScriptInterface(Context context) {
        mContext = context;
    }

    /**
     * Values of the itemType field that the ROBOT_PAGE branch switches on. An itemType not listed
     * here falls to the default case and is ignored.
     */
    public interface EventType {
        String PLAY_VOICE = "playVoice";
        String VOICE_SEARCH_BEGIN ="voiceSearchBegin";
        String ARTICLE_DETAIL = "articleDetail";
        String LIVE_DETAIL = "liveDetail";
        String SPECIAL_DETAIL = "specialDetail";
        String VIDEO_DETAIL = "videoDetail";
        String VOICE_SEARCH_MORE = "voiceSearchMore";
        String ACTIVITY_DETAIL = "activityDetail";
        String SERVICE_DETAIL = "serviceDetail";
    }

    /**
     * H5调原生，按mUsage分发处理
     */
    @JavascriptInterface
    public void changeActivity(String content){
        // content is a raw id for COMMENT_DETAIL and VIDEO_NEWS_DETAIL, and is ignored by
        // SERVICE_SEARCH, TO_BROADCAST_APPLY_HISTORY_PAGE and TO_SERVICE_MENU_PAGE. Every other
        // branch parses it as a JSON object.
        Log.d("H5调原生","入参=>"+content);
        switch (mUsage){
            case COMMENT_DETAIL:
                Intent intent =new Intent(mContext, DetailsCommentActivity.class);
                // The raw content string is passed through unchanged as the comment id.
                intent.putExtra("commentId",content);
                mContext.startActivity(intent);
                break;
            case VIDEO_NEWS_DETAIL:
                Intent intentVideo =new Intent(mContext, DetailsActivity.class);
                // Example: content "123" gives Urls.VIDEO_DETAIL + "?targetId=123". The same id
                // goes in message_id, and both channel extras carry the SP channel code.
                String video_url=Urls.VIDEO_DETAIL+"?targetId="+content;
                intentVideo.putExtra("details",video_url);
                intentVideo.putExtra("message_id",content);
                intentVideo.putExtra("channelCode", SpecialChannelEnum.SP.getCode());
                intentVideo.putExtra("fromChannel", SpecialChannelEnum.SP.getCode());
                mContext.startActivity(intentVideo);
                break;
            case SERVICE_DETAIL:
                // Reads the keys url, serviceName and serviceType. A key missing from the payload
                // is passed on as a null extra.
                Map<String,String> map2=GsonUtils.parseJSON(content,HashMap.class);
                Intent intent2 =new Intent(mContext, ServiceWebActivity.class);
                intent2.putExtra("serverweburl",map2.get("url"));
                intent2.putExtra("servername",map2.get("serviceName"));
                intent2.putExtra("serviceType",map2.get("serviceType"));
                mContext.startActivity(intent2);
                break;
            case SERVICE_SEARCH:
                Intent intent3=new Intent(mContext, SearchActivity.class);
                // 3：便民服务搜索
                intent3.putExtra("type","3");
                mContext.startActivity(intent3);
                break;
            case NEW_TIMES_CENTER:
                Map<String,String> map5 = GsonUtils.parseJSON(content,HashMap.class);
                // The type key picks the device feature. A type not listed below falls to default
                // and does nothing.
                String mode = map5.get("type");
                switch (mode) {
                    case "position":
                        // The stored location is sent only when fine-location permission is
                        // granted. Otherwise the page gets no callback and only a toast is shown.
                        if (ContextCompat.checkSelfPermission(mContext,
                                Manifest.permission.ACCESS_FINE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                            //没有获取权限
                            ToastUtils.showLong("位置信息未授权，获取位置失败！");
                            return;
                        }else{
                            ((Activity)mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String location = SpUtils.getInsentce().getLocation();
                                    Log.d("getLocation()",location);
                                    // The location is placed between single quotes, so
                                    // getPositionFromApp on the page receives it as a JavaScript
                                    // string argument.
                                    mWebView.loadUrl("javascript:getPositionFromApp('"+location+"')");
                                }
                            });
                        }
                        break;
                    case "picture":
                        // Opens the camera for one capture. The result comes back with request
                        // code PictureConfig.CHOOSE_REQUEST, which onActivityResult below turns
                        // into a getPictureFromApp call.
                        PictureSelector.create((Activity) mContext)
                                .openCamera(PictureMimeType.ofAll())
                                .theme(R.style.picture_default_style)
                                .maxSelectNum(1)// 最大图片选择数量
                                .minSelectNum(1)// 最小选择数量
                                .selectionMode(PictureConfig.SINGLE)// 单选 or 多选
                                .previewImage(true)// 是否可预览图片
                                .previewVideo(false)// 是否可预览视频
                                .enableCrop(false)// 是否裁剪
                                .compress(true)// 是否压缩
                                .withAspectRatio(3, 4)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                        break;
                    case "scanQrcode":
                        // Camera permission is only checked here, never requested. If it is
                        // denied, the flow ends with a toast.
                        if (ContextCompat.checkSelfPermission(mContext,
                                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            //扫码权限未开
                            ToastUtils.showLong("扫码功能未授权，暂不可用，请设置应用相机权限后再使用！");
                            return;
                        }
                        // Request code 11002 must match the value onActivityResult checks for
                        // before it reads the scan text.
                        Intent intentAdd =new Intent(mContext, CaptureActivity.class);
                        ((Activity)mContext).startActivityForResult(intentAdd, 11002);
                        break;
                    case "login":
                        // 登录
                        Intent intentLogin =new Intent(mContext, LoginaActivity.class);
                        // redirectUrl from the payload is handed to the login screen unchanged.
                        intentLogin.putExtra("redirectUrl",map5.get("redirectUrl"));
                        mContext.startActivity(intentLogin);
                        break;
                    default:
                        break;
                }

                break;
            case VIEW_NEWS_DETAIL:
                Intent intent7=new Intent(mContext, DetailsActivity.class);
                Map<String,String> map7=GsonUtils.parseJSON(content,HashMap.class);
                String id=map7.get("targetId");
                // targetId wins, and a missing or blank targetId falls back to id. Example:
                // {"id":"55"} yields Urls.NEWS_DETAIL + "?targetId=55" and message_id 55.
                if (id==null||"".equals(id.trim())){
                    id=map7.get("id");
                }
                intent7.putExtra("details", Urls.NEWS_DETAIL+"?targetId="+id);
                intent7.putExtra("message_id", id);
                ((Activity) mContext).startActivity(intent7);
                break;
            case ZT_DETAIL:
                Map<String,String> map8= GsonUtils.parseJSON(content,HashMap.class);
                Intent intent8 =new Intent(mContext, ChannelDetailActivity.class);
                intent8.putExtra("title", "专题详情");
                // channelCode from the payload is appended after the common URL parameters from
                // UrlParams.
                intent8.putExtra("url", Urls.CHANNEL_DETAIL_LINK_PH3+UrlParams.getCommonUrlParamStr(true, true)+"&channelCode="+map8.get("channelCode"));
                mContext.startActivity(intent8);
                break;
            case REPORTER_DETAIL:
                Intent intent9 =new Intent(mContext, ChannelDetailActivity.class);
                Map<String,String> map9=GsonUtils.parseJSON(content,HashMap.class);
                intent9.putExtra("title", "记者详情");
                // The reporter is identified by the payload's id key, appended as reporterId after
                // the common URL parameters.
                intent9.putExtra("url", Urls.REPORTER_DETAIL_LINK+UrlParams.getCommonUrlParamStr(true, true)+"&reporterId="+map9.get("id"));
                ((Activity) mContext).startActivity(intent9);
                break;
            case POSTER_SHARE:
                try{
                    // 海报分享跳转到原生，进行分享
                    PosterShareGson posterShareGson=new Gson().fromJson(content, PosterShareGson.class);
                    com.example.bjchaoyang.GsonBean.PosterShareGson.DataBean params = posterShareGson.getParams();
                    SHARE_MEDIA share=null;
                    // shareType is matched case-insensitively. wx, pyq, wb and qq pick a
                    // SHARE_MEDIA platform, local saves the image to the album instead, and
                    // anything else only shows a toast.
                    if("wx".equalsIgnoreCase(params.getShareType())){
                        //微信
                        share=SHARE_MEDIA.WEIXIN;
                    }else if("pyq".equalsIgnoreCase(params.getShareType())){
                        //朋友圈
                        share=SHARE_MEDIA.WEIXIN_CIRCLE;
                    }else if("wb".equalsIgnoreCase(params.getShareType())){
                        //微博
                        share=SHARE_MEDIA.SINA;
                    }else if("qq".equalsIgnoreCase(params.getShareType())){
                        share=SHARE_MEDIA.QQ;
                    }else if("local".equalsIgnoreCase(params.getShareType())){
                        // The image is a data URL, and the part after the first comma is Base64.
                        // Example: "data:image/png;base64,XYZ" splits so that index 1 is "XYZ". A
                        // string with no comma throws here and is handled by the catch.
                        String coverImg=params.getImage();
                        String[] coverImgs=coverImg.split(",");
                        coverImg=coverImgs[1];
                        byte[] decodedString = Base64.decode(coverImg, Base64.DEFAULT);
                        // The decoded bitmap is written to external storage by save2Album, which
                        // also reports success or failure.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        save2Album(bitmap);
                    }else{
                        ToastUtils.showLong("不支持的shareType="+params.getShareType());
                    }
                    // share is set only for the four platform types, so local and unsupported
                    // types stop here.
                    if(share!=null){
                        UMImage umImage;
                        // Uses the same data-URL split and decode as the local branch, but hands
                        // the raw bytes to UMImage without building a Bitmap.
                        String coverImg=params.getImage();
                        String[] coverImgs=coverImg.split(",");
                        coverImg=coverImgs[1];
                        byte[] decodedString = Base64.decode(coverImg, Base64.DEFAULT);

                        umImage=new UMImage(mContext,decodedString);
                        // For the SINA platform only, the image is scaled and gets a thumbnail
                        // made from the share_img_bg drawable.
                        if(share== SHARE_MEDIA.SINA){
                            umImage.compressStyle = UMImage.CompressStyle.SCALE;
                            Bitmap thumb = CommonUtils.drawableToBitamp(mContext.getResources().getDrawable(R.drawable.share_img_bg));
                            umImage.setThumb(new UMImage(mContext,thumb));
                        }
                        // MyUMShareListener receives the outcome of the share.
                        new ShareAction((Activity)mContext)
                                .setPlatform(share)
                                .withText("北京朝阳 多平台分享")
                                .withMedia(umImage)
                                .setCallback(new MyUMShareListener(mContext))
                                .share();
                    }

                }catch (Exception e){
                    Log.e("POSTER_SHARE_ERROR","changeActivity: H5调原生分享失败！", e);
                    ToastUtils.showLong("H5调原生分享失败！");
                }
                break;
            case OPEN_VOICE_PLAYER:
                // Opens the floating voice player with the url key. A null map or a missing url
                // only shows a toast.
                Map<String,String> map11=GsonUtils.parseJSON(content,HashMap.class);
                if(map11!=null&&map11.get("url")!=null){
                    FloatWindowParamManager.openVoicePlayerWindow(mContext, map11.get("url"));
                }else{
                    ToastUtils.showLong("语音播报地址为空！");
                }
                break;
            // 超聊吖页面事件
            case ROBOT_PAGE:
                // Parsed into a fastjson JSONObject so that item can be read as a nested object
                // with typed getters.
                com.alibaba.fastjson.JSONObject attrs12=GsonUtils.parseJSON(content,com.alibaba.fastjson.JSONObject.class);

                // An event needs a non-empty itemType and an item object. Without them it is
                // logged and dropped.
                if(attrs12==null||TextUtils.isEmpty(attrs12.getString("itemType"))||attrs12.getJSONObject("item")==null){
                    Log.i("call Native","H5调原生data信息不正确，取消处理！");
                    break;
                }
                com.alibaba.fastjson.JSONObject item = attrs12.getJSONObject("item");
                String eventType = attrs12.getString("itemType");
                switch (eventType) {
                    case EventType.PLAY_VOICE:
                        if(!TextUtils.isEmpty(item.getString("voiceBroadcastPath"))){
                            FloatWindowParamManager.openVoicePlayerWindow(mContext, item.getString("voiceBroadcastPath"));
                        }else{
                            ToastUtils.showLong("语音播报地址为空！");
                        }
                        break;
                    case EventType.VOICE_SEARCH_BEGIN:
                        // Posts a message with what = 1 to mHandler, which only the Handler
                        // constructor sets. The host's handler decides what the message does.
                        Message message = new Message();
                        message.what = 1;
                        mHandler.sendMessage(message);
                        break;
                    case EventType.VOICE_SEARCH_MORE:
                        if(item==null){
                            break;
                        }

                        // Example: keywords "x" gives ROBOT_SEARCH_MORE + common params +
                        // "&itemType=voiceSearchMore&keywords=x".
                        String url = Urls.ROBOT_SEARCH_MORE
                                + UrlParams.getCommonUrlParamStr(true, true)
                                + "&itemType=voiceSearchMore"
                                + "&keywords=" + item.getString("keywords");
                        Intent intentSearch = new Intent(mContext, RobotWebActivity.class);
                        intentSearch.putExtra("pageUrl", url);
                        mContext.startActivity(intentSearch);

                        break;
                    case EventType.ARTICLE_DETAIL:
                        // Opens the same news detail page as VIEW_NEWS_DETAIL, but the id is taken
                        // only from item's id key, with no targetId fallback.
                        Intent intentultra =new Intent(mContext, DetailsActivity.class);
                        String targetId_ac=item.getString("id");
                        intentultra.putExtra("details",Urls.NEWS_DETAIL+"?targetId="+targetId_ac);
                        intentultra.putExtra("message_id",targetId_ac);
                        ((Activity) mContext).startActivity(intentultra);
                        break;
                    case EventType.SERVICE_DETAIL:
                        Intent intent2_serv =new Intent(mContext, ServiceWebActivity.class);
                        intent2_serv.putExtra("serverweburl",item.getString("serviceUrl"));
                        intent2_serv.putExtra("servername",item.getString("serviceName"));
                        // serviceType is read as an Integer and concatenated with "", so a missing
                        // value becomes the string "null".
                        intent2_serv.putExtra("serviceType",item.getInteger("serviceType")+"");
                        mContext.startActivity(intent2_serv);
                        break;
                    case EventType.ACTIVITY_DETAIL:
                        if(item==null){
                            break;
                        }
                        // Delegates to ActivityUtils.startHDDetailActivity with the item's
                        // activityType and id, and null as the last argument.
                        ActivityUtils.startHDDetailActivity(mContext, item.getInteger("activityType"), item.getString("id"), null);
                        break;
                    case EventType.LIVE_DETAIL:
                        Intent intentLive =new Intent(mContext, LiveContentActivity.class);
                        intentLive.putExtra("id",item.getString("id"));

                        // 直播状态
                        intentLive.putExtra("liveStatus",item.getInteger("liveStatus")+"");
                        mContext.startActivity(intentLive);
                        break;
                    case EventType.SPECIAL_DETAIL:
                        try {
                            // The channel code comes from the first entry in childList. A missing
                            // or empty list throws, and the exception is only logged, so nothing
                            // opens.
                            String channelCode_sp=item.getJSONArray("childList").getJSONObject(0).getString("channelCode");
                            Intent intent8_sp =new Intent(mContext, ChannelDetailActivity.class);
                            intent8_sp.putExtra("title", "专题详情");
                            intent8_sp.putExtra("url", Urls.CHANNEL_DETAIL_LINK_PH3+UrlParams.getCommonUrlParamStr(true, true)+"&channelCode="+channelCode_sp);
                            mContext.startActivity(intent8_sp);
                        }catch (Exception e){
                            Log.e("ROBOT","获取专题所属channelCode发生异常",e);
                        }

                        break;
                    case EventType.VIDEO_DETAIL:
                        // Builds the same intent as VIDEO_NEWS_DETAIL, with the video id taken
                        // from item instead of the raw content.
                        Intent intentRobot_vv =new Intent(mContext, DetailsActivity.class);
                        String videoId_vv=item.getString("id");
                        intentRobot_vv.putExtra("details",Urls.VIDEO_DETAIL+"?targetId="+videoId_vv);

                        intentRobot_vv.putExtra("message_id",videoId_vv);
                        intentRobot_vv.putExtra("channelCode", SpecialChannelEnum.SP.getCode());
                        intentRobot_vv.putExtra("fromChannel", SpecialChannelEnum.SP.getCode());
                        mContext.startActivity(intentRobot_vv);
                        break;
                    default:
                        break;

                }
                break;
            case TO_BROADCAST_APPLY_HISTORY_PAGE:
                Intent aibroadcastap_intent =new Intent(mContext, AiBroadcastApplyHisActivity.class);
                ((Activity) mContext).startActivity(aibroadcastap_intent);
                break;
            // 重定向H5页面（先登录，然后再跳回）
            case TO_LOGIN_AND_REOPEN_NEWS:
                // Only the newsId key is read from the payload.
                Map<String,String> attrs14=GsonUtils.parseJSON(content,HashMap.class);

                Intent intentLogin_aibroadcast =new Intent(mContext, LoginaActivity.class);
                intentLogin_aibroadcast.putExtra("newsId", attrs14.get("newsId"));
                ((Activity) mContext).startActivity(intentLogin_aibroadcast);
                break;
            case TO_SERVICE_MENU_PAGE:
                // The switch flag is stored before MainActivity is started, so it is already saved
                // when that screen starts. The current page is finished first.
                SpUtils.getInsentce().setStringValue(SpUtils.TO_SERVICE_MENU_PAGE_SWITCH,Constants.SWITCH_Y_VALUE);
                ((Activity) mContext).finish();
                Intent intent_serv_menu=new Intent(mContext, MainActivity.class);
                ((Activity) mContext).startActivity(intent_serv_menu);
                break;
            default:
                break;
        }
    }

    /**
     * H5调原生接口，进行分享
     */
    @JavascriptInterface
    public void share4CYYX(String param){
        // Expects shareUrl, imageUrl, title and viewNumString. Gson's get returns null for a
        // missing key, and getAsString then throws, so every key must be present.
        JsonObject shareParams= GsonUtils.getGson().fromJson(param,JsonObject.class);
        if(shareParams==null){
            return;
        }
        String shareUrl=shareParams.get("shareUrl").getAsString();
        String imageUrl=shareParams.get("imageUrl").getAsString();
        String shareTitle=shareParams.get("title").getAsString();
        String viewNum=shareParams.get("viewNumString").getAsString();
        // Example: a shareUrl of ".../p?id=1" becomes ".../p?id=1&deviceId=<device
        // id>&deviceType=h5&isappinstalled=0". The suffix always starts with &.
        shareUrl+="&deviceId="+ UrlParams.getDeviceId()+"&deviceType=h5"+"&isappinstalled=0";
        ShareTargetInfo.DataBean shareTargetInfo=new ShareTargetInfo.DataBean();
        shareTargetInfo.setCoverUrl(imageUrl);
        shareTargetInfo.setTitle(shareTitle);
        // The view-count text is reused as the share subtitle.
        shareTargetInfo.setSubTitle(viewNum);
        // The board offers three platforms. Whichever one the user taps is handled by
        // MyShareBoardListener, using the extended URL and the target info built above.
        final ShareAction board = new ShareAction((Activity)mContext).setDisplayList(
                SHARE_MEDIA.SINA,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.WEIXIN
        ).setShareboardclickCallback(new MyShareBoardListener(mContext,shareUrl,shareTargetInfo,null,null,null));
        // H5 calls arrive on the WebView's bridge thread; the board is shown on the main thread.
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                board.open();
            }
        });
    }

    /**
     * 把扫码、拍照的结果交回H5：注册 NEW_TIMES_CENTER 的页面在 onActivityResult 中转交
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the page receives no callback in those
        // cases.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 11002 && data != null) {
            String text = data.getStringExtra(CaptureActivity.RESULT);
            // toJSONString quotes and escapes the scan text, so getQrcodeFromApp gets a valid
            // JavaScript string even when the text contains quotes. mWebView must be set, which
            // only the WebView constructor does.
            mWebView.loadUrl("javascript:getQrcodeFromApp(" + com.alibaba.fastjson.JSON.toJSONString(text) + ")");
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            // Only the first selected media is used, matching the single-selection mode set when
            // the camera was opened.
            List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
            if (medias == null || medias.isEmpty()) {
                return;
            }
            LocalMedia media = medias.get(0);
            // The compressed file is preferred when the selector produced one, since the camera
            // was opened with compress(true).
            String path = media.isCompressed() ? media.getCompressPath() : media.getPath();
            try {
                byte[] bytes = readFile(new File(path));
                // Builds a data URL from the picture type and the Base64 file bytes. NO_WRAP keeps
                // line breaks out of the text, which sits inside a single-quoted JavaScript
                // string.
                String dataUrl = "data:" + media.getPictureType() + ";base64,"
                        + Base64.encodeToString(bytes, Base64.NO_WRAP);
                mWebView.loadUrl("javascript:getPictureFromApp('" + dataUrl + "')");
            } catch (IOException e) {
                Log.e("picture", "读取照片失败", e);
                Toast.makeText(mContext, "读取照片失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads the whole file into memory in 8192-byte chunks. The stream is closed in finally, even
     * when a read throws.
     */
    private static byte[] readFile(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * 将图片保存到相册
     */
    private void save2Album(Bitmap bmp) {
        // Images go into a folder named after the application id, under the external storage root.
        File appDir = new File(Environment.getExternalStorageDirectory(), BuildConfig.APPLICATION_ID);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // Names have one-second resolution from the yyyyMMddHHmmss pattern, so two saves within
        // the same second get the same name, and the second write replaces the first file.
        String fileName = format.format(new Date())+ ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Written as JPEG at the maximum quality of 100.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // Reached only after the file has been written, flushed and closed without an
            // IOException.
            onSaveSuccess(file);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showShort("保存失败");

        }
    }

    private void onSaveSuccess(final File file) {
        // 通知图库刷新
        ToastUtils.showShort("保存成功");
        // The media scanner broadcast asks the system to index the new file so it shows up in the
        // gallery.
        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

    }
}
