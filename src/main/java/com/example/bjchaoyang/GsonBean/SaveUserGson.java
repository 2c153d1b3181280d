/*
 * Builds the request that saves a user's channels: a list of NewChannelsBean, each carrying one
 * channel code set through a setter.
 */
package com.example.bjchaoyang.GsonBean;

import java.util.List;

/**
 * 保存用户频道的请求体：{"newChannels":[{"channelCode":"…"}]}
 */
public class SaveUserGson {

    private List<NewChannelsBean> newChannels;

    public void setNewChannels(List<NewChannelsBean> newChannels) {
        this.newChannels = newChannels;
    }

    public static class NewChannelsBean {
        private String channelCode;

        public void setChannelCode(String channelCode) {
            this.channelCode = channelCode;
        }
    }
}
