/*
 * Stand-in for Tencent LiteAV's player settings (com.tencent.rtmp, not served by any registry
 * here): the buffering the player is asked for.
 */
package com.tencent.rtmp;

public class TXLivePlayConfig {

    private boolean autoAdjustCacheTime = true;
    private float cacheTime = 5f;

    public void setAutoAdjustCacheTime(boolean autoAdjustCacheTime) {
        this.autoAdjustCacheTime = autoAdjustCacheTime;
    }

    public void setCacheTime(float seconds) {
        this.cacheTime = seconds;
    }

    public boolean isAutoAdjustCacheTime() {
        return autoAdjustCacheTime;
    }

    public float getCacheTime() {
        return cacheTime;
    }
}
