/*
 * Stand-in for UMeng share's platform list (com.umeng.socialize, not served by any registry here):
 * only the platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, SINA, WEIXIN, WEIXIN_CIRCLE
}
