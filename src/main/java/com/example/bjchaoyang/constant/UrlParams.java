/*
 * Supplies the values that requests and links carry: token, user and profile fields read from
 * SpUtils, the device id and app version obtained through MyApp.context, and fixed device and
 * source tags. Each getter reads its source again on every call, and getCommonUrlParamStr joins
 * several of them into a query-string fragment.
 */
package com.example.bjchaoyang.constant;

import com.example.bjchaoyang.MyApp;
import com.example.bjchaoyang.util.CommonUtils;
import com.example.bjchaoyang.util.DeviceUtils;
import com.example.bjchaoyang.util.SpUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class UrlParams {
    /**
     * accessToken
     */
    public static String getToken() {
        return SpUtils.getInsentce().getToken();
    }

    /**
     * deviceId
     */
    public static String getDeviceId() {
        return DeviceUtils.getUniqueId(MyApp.context);
    }

    /**
     * 设备类型
     */
    public static String getDeviceType() {
        return "android";
    }

    /**
     * 来源机构
     */
    public static String getFrom() {
        return "bjchyapp";
    }

    /**
     * appVersion
     */
    public static String getAppVersion() {
        return CommonUtils.getVersionName(MyApp.context);
    }


    /**
     * 用户ID
     */
    public static String getUserId() {
        // The stored token is the literal string "null" when there is no login; in that case no
        // user id is returned, even if one is stored.
        if ("null".equals(getToken())) {
            return null;
        }

        return SpUtils.getInsentce().getUserId();
    }

    /**
     * 手机号
     */
    public static String getTelephone() {
        return SpUtils.getInsentce().getTelephone();
    }

    /**
     * 用户昵称
     */
    public static String getNickName() {
        return SpUtils.getInsentce().getNickName();
    }

    /**
     * 获取登录方式
     * thirdauthtype
     */
    public static String getLoginMethod() {
        return SpUtils.getInsentce().getLoginMethod();
    }

    /**
     * 获取分享平台
     */
    public static String getSharePlatform(SHARE_MEDIA mPlatform) {
        // A null platform gives an empty tag, and any platform outside the four mapped ones gives
        // "unknown".
        if (mPlatform == null) {
            return "";
        }
        if (mPlatform == SHARE_MEDIA.QQ) {
            return "qq";
        } else if (mPlatform == SHARE_MEDIA.WEIXIN) {
            return "wechatSession";
        } else if (mPlatform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            return "wechatTimeLine";
        } else if (mPlatform == SHARE_MEDIA.SINA) {
            return "sina";
        } else {
            return "unknown";
        }
    }

    /**
     * hasQuestionMask picks the leading separator: true starts the fragment with "?" for a URL
     * without a query, and false starts it with "&" for a URL that already has one; for example,
     * true gives "?deviceType=android&sourceType=app&appVersion=...&deviceId=...".
     */
    public static String getCommonUrlParamStr(boolean hasQuestionMask, boolean isNeedLogin) {
        String urlParam;
        if (hasQuestionMask) {
            urlParam = "?deviceType=" + getDeviceType() + "&sourceType=" + "app" + "&appVersion=" + getAppVersion() + "&deviceId=" + getDeviceId();
        } else {
            urlParam = "&deviceType=" + getDeviceType() + "&sourceType=" + "app" + "&appVersion=" + getAppVersion() + "&deviceId=" + getDeviceId();
        }
        if (isNeedLogin) {
            // Token and user id are appended only when isNeedLogin is true and a login token is
            // stored; otherwise the fragment holds just the four device fields.
            if (!"null".equals(getToken())) {
                urlParam += "&accessToken=" + getToken() + "&userId=" +SpUtils.getInsentce().getUserId();
            }

        }

        return urlParam;
    }

}
