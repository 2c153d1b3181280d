/*
 * Handles a tap on one share-board entry. Entries with no SHARE_MEDIA are custom buttons told
 * apart by keyword: one copies the share URL to the clipboard, and the other opens
 * ChannelDetailActivity on the share-poster page. Entries with a media build a UMWeb card from the
 * share data, falling back to the app logo and default texts. The card is sent through Umeng's
 * ShareAction with MyUMShareListener as the callback, and then a forward event is reported to
 * CollectorManager. The platform tag from UrlParams.getSharePlatform goes both into the shared
 * link and into the report.
 */
package com.example.bjchaoyang.common;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.bjchaoyang.GsonBean.ShareTargetInfo;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.collector.CollectorManager;
import com.example.bjchaoyang.constant.Constants;
import com.example.bjchaoyang.constant.ItemTypeEnum;
import com.example.bjchaoyang.constant.SpecialChannelEnum;
import com.example.bjchaoyang.constant.UrlParams;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.ui.activity.ChannelDetailActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.HashMap;
import java.util.Map;

public class MyShareBoardListener implements ShareBoardlistener {
    /**
     * Serves as a plain Context for the clipboard, toasts and intents, but is cast to Activity
     * before sharing, so it must be an Activity whenever a platform entry can be tapped.
     */
    private Context mContext;
    /**
     * May be null; each value read from it below then falls back to a default.
     */
    private ShareTargetInfo.DataBean mShareData;
    /**
     * Expected to already contain a query string, since both branches append
     * "&forward2Platform=..." to it; for example, a URL ending in "?id=5" shared to QQ becomes
     * "?id=5&forward2Platform=qq".
     */
    private String mShareUrl;
    private String mTargetId;
    /**
     * When null, no forward event is reported after a platform share.
     */
    private Integer mTargetType;
    /**
     * Left null by the five-argument constructor, which sends ZX items to the information-detail
     * report rather than the video one.
     */
    private String mChannelCode;

    public MyShareBoardListener(Context context, String shareUrl, ShareTargetInfo.DataBean shareData, String targetId, Integer targetType) {
        mContext = context;
        mShareUrl = shareUrl;
        mShareData = shareData;
        mTargetId = targetId;
        mTargetType = targetType;
    }

    /**
     * Use this form when the item may belong to the video channel; only a channel code equal to
     * SpecialChannelEnum.SP's code switches the report to the video-detail page.
     */
    public MyShareBoardListener(Context context, String shareUrl, ShareTargetInfo.DataBean shareData, String targetId, Integer targetType,String channelCode) {
        mContext = context;
        mShareUrl = shareUrl;
        mShareData = shareData;
        mTargetId = targetId;
        mTargetType = targetType;
        mChannelCode = channelCode;
    }

    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
        //将复制链接和生成分享卡片的功能单独处理
        if (share_media == null) {
            // Custom board buttons arrive with a null SHARE_MEDIA and are identified by their
            // keyword; a keyword that matches neither branch does nothing.
            if (snsPlatform.mKeyword.equals("COPY_LINK")) {//复制功能
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
                // The copied text carries the same forward2Platform parameter that platform shares
                // add, here with the value copyLink.
                cm.setText(mShareUrl+"&forward2Platform=copyLink");
                Toast.makeText(mContext,"复制成功",Toast.LENGTH_LONG).show();
            } else if(snsPlatform.mKeyword.equals("SHARE_POSTER")){//生成分享卡片
                Intent intent = new Intent(mContext, ChannelDetailActivity.class);
                intent.putExtra("title","分享卡片");
                // SHARE_POSTERS_LINK already ends with a "?"-led query from
                // getCommonUrlParamStr(true, false), so "&" continues it; targetType is always
                // sent as 1, the value of Constants.TargetType.NEWS, whatever mTargetType holds.
                intent.putExtra("url",Urls.SHARE_POSTERS_LINK+"&targetType=1&targetId="+mTargetId);
                mContext.startActivity(intent);
            }
        } else {
            //设置分享图片, 参数2为图片的url地址
            UMImage image;

            // Prefers the item's cover image; a null share bean or an empty cover URL falls back
            // to the bundled logo resource.
            if (mShareData==null||TextUtils.isEmpty(mShareData.getCoverUrl())) {
                image = new UMImage(mContext,R.mipmap.logo);
            } else {
                image = new UMImage(mContext,mShareData.getCoverUrl());
            }

            // Computed once so that the link and the report carry the same tag; for example,
            // WEIXIN gives "wechatSession".
            String platform = UrlParams.getSharePlatform(snsPlatform.mPlatform);
            UMWeb web = new UMWeb(mShareUrl + "&forward2Platform=" + platform);
            web.setTitle(mShareData==null || TextUtils.isEmpty(mShareData.getTitle())?"分享":mShareData.getTitle());//标题
            web.setThumb(image);  //缩略图
            web.setDescription(mShareData==null || TextUtils.isEmpty(mShareData.getSubTitle())?Constants.ShareInfo.subTitle : mShareData.getSubTitle());//描述
            // Casts the context to Activity; the outcome reaches only MyUMShareListener, which
            // logs it and shows a toast on error or cancel.
            new ShareAction((Activity) mContext).setPlatform(share_media)
                    .withText("北京朝阳 多平台分享")
                    .withMedia(web)
                    .setCallback(new MyUMShareListener(mContext))
                    .share();
            // The report is sent right after share() is called, without waiting for any
            // MyUMShareListener result, so it counts taps whatever their outcome.
            if (mTargetType != null) {
                Map<String, Object> params = new HashMap<>();
                params.put("id", mTargetId);
                params.put("forward2PersonName", UrlParams.getNickName());
                params.put("forward2Platform", platform);
                // Types other than ZX, HD and ZB are not reported.
                if (mTargetType == ItemTypeEnum.ZX.getCode()) {
                    // Calling equals on the enum's code keeps a null mChannelCode on the
                    // information-detail branch.
                    if (SpecialChannelEnum.SP.getCode().equals(mChannelCode)) {
                        CollectorManager.reportCollectData(mContext, Constants.CollectorPageId.PAGE_VIDEO_DETAIL, Constants.CollectorEventId.PAGE_VIDEO_DETAIL_FORWARD2, Constants.CollectorEventType.CLICK, params);
                    } else {
                        CollectorManager.reportCollectData(mContext, Constants.CollectorPageId.PAGE_INFORMATION_DETAIL, Constants.CollectorEventId.PAGE_INFORMATION_DETAIL_FORWARD2, Constants.CollectorEventType.CLICK, params);
                    }
                } else if (mTargetType == ItemTypeEnum.HD.getCode()) {
                    CollectorManager.reportCollectData(mContext, Constants.CollectorPageId.PAGE_ACTIVITY_DETAIL, Constants.CollectorEventId.PAGE_ACTIVITY_DETAIL_FORWARD2, Constants.CollectorEventType.CLICK, params);
                } else if (mTargetType == ItemTypeEnum.ZB.getCode()) {
                    CollectorManager.reportCollectData(mContext, Constants.CollectorPageId.PAGE_LIVE_DETAIL, Constants.CollectorEventId.PAGE_LIVE_DETAIL_FORWARD2, Constants.CollectorEventType.CLICK, params);
                }
            }
        }
    }
}
