/*
 * Stand-in for UMeng share's platform list (com.umeng.socialize, not served by any registry here):
 * only the platforms the app names, each with the word and colour its share-board button shows.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

public enum SHARE_MEDIA {
    QQ("QQ", 0xFF12B7F5),
    SINA("新浪微博", 0xFFE6162D),
    WEIXIN("微信", 0xFF07C160),
    WEIXIN_CIRCLE("朋友圈", 0xFF2DC100);

    private final String showWord;
    private final int color;

    SHARE_MEDIA(String showWord, int color) {
        this.showWord = showWord;
        this.color = color;
    }

    /** The share-board entry for this platform. */
    public SnsPlatform toSnsPlatform() {
        SnsPlatform platform = new SnsPlatform();
        platform.mShowWord = showWord;
        platform.mKeyword = name();
        platform.mPlatform = this;
        platform.mColor = color;
        return platform;
    }
}
