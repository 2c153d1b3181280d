/*
 * Stand-in for Tencent LiteAV's constants (com.tencent.rtmp, not served by any registry here): the
 * event codes, the event message key and the render mode the app uses.
 */
package com.tencent.rtmp;

public final class TXLiveConstants {

    public static final String EVT_MSG = "EVT_MSG";

    public static final int RENDER_MODE_FULL_FILL_SCREEN = 0;
    public static final int RENDER_MODE_ADJUST_RESOLUTION = 1;

    public static final int PLAY_EVT_RCV_FIRST_I_FRAME = 2003;
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final int PLAY_EVT_PLAY_END = 2006;
    public static final int PLAY_EVT_PLAY_LOADING = 2007;
    public static final int PLAY_ERR_NET_DISCONNECT = -2301;

    private TXLiveConstants() {
    }
}
