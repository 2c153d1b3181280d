/*
 * Models a channel list reply: a code plus entries that pair a channel code with its display name
 * and a customizable flag, all read through getters.
 */
package com.example.bjchaoyang.GsonBean;

import java.util.List;

/**
 * 频道列表（channel/allChannels、channel/userChannels、channel/channelsUserNotSelected）
 */
public class ChannelGson {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String channelCode;
        private String channelName;
        /**
         * 1 用户可移出订阅
         */
        private int customizable;

        public String getChannelCode() {
            return channelCode;
        }

        public String getChannelName() {
            return channelName;
        }

        /**
         * Returns 0 when the field was never set, which differs from the documented value 1.
         */
        public int getCustomizable() {
            return customizable;
        }
    }
}
