/*
 * Stand-in for UMeng share's share-board entry (com.umeng.socialize.shareboard, not served by any
 * registry here): a platform of the display list (mPlatform set) or a button added with
 * ShareAction.addButton (mPlatform null, told apart by mKeyword).
 */
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {

    public String mShowWord;
    public String mKeyword;
    public String mIcon;
    public String mGrayIcon;
    public SHARE_MEDIA mPlatform;
    /** The button's colour when there is no icon of that name. */
    public int mColor = 0xFF9E9E9E;
}
