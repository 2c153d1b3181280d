/*
 * Stand-in for UMeng share's share-board click listener (com.umeng.socialize.utils, not served by
 * any registry here). share_media is null for a button added with ShareAction.addButton.
 */
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {

    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media);
}
