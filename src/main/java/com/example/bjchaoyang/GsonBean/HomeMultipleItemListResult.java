/*
 * Models the home feed reply: a code and a list of HomeMultipleItem entries. One flat class
 * carries the fields of every item kind: news, activity, live, short video and topic. Which fields
 * are relevant for an entry depends on itemType. Images come as ImgItem wrappers, and topic
 * children come as ChannelItem entries.
 */
package com.example.bjchaoyang.GsonBean;

import java.util.List;

/**
 * 首页布局列表（multipleItemList）：资讯、活动、直播、短视频、专题混排，itemType 见 ItemTypeEnum
 */
public class HomeMultipleItemListResult {

    private int code;
    private List<HomeMultipleItem> data;

    public int getCode() {
        return code;
    }

    public List<HomeMultipleItem> getData() {
        return data;
    }

    public static class HomeMultipleItem {
        /**
         * itemType is an Integer, so it reads null when absent. Unboxing it directly, for example
         * in a switch, would throw, so check for null first.
         */
        private Integer itemType;
        private String id;
        private String title;
        private String newsTime;
        /**
         * newsType and listLayout are primitive ints and read 0 when unset, unlike the Integer
         * fields next to them.
         */
        private int newsType;
        private int listLayout;
        /**
         * showVoiceBroadcast is an Integer, so an absent value (null) is distinct from 0.
         */
        private Integer showVoiceBroadcast;
        private String voiceBroadcastPath;
        private List<ImgItem> imgList;
        private String coverUrl;
        private String beginTime;
        private String endTime;
        /**
         * activityType and activityStatus are Integer here but int in ActivityGson.DataBean, so
         * any logic shared between the two must handle null.
         */
        private Integer activityType;
        private Integer activityStatus;
        private String liveName;
        /**
         * liveStatus is a String here, while LiveConnectGson and PlayGson hold it as an int.
         */
        private String liveStatus;
        private String viewNum;
        private String source;
        private List<ChannelItem> childList;

        public Integer getItemType() {
            return itemType;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getNewsTime() {
            return newsTime;
        }

        public int getNewsType() {
            return newsType;
        }

        public int getListLayout() {
            return listLayout;
        }

        public Integer getShowVoiceBroadcast() {
            return showVoiceBroadcast;
        }

        public String getVoiceBroadcastPath() {
            return voiceBroadcastPath;
        }

        public List<ImgItem> getImgList() {
            return imgList;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public Integer getActivityType() {
            return activityType;
        }

        public Integer getActivityStatus() {
            return activityStatus;
        }

        public String getLiveName() {
            return liveName;
        }

        public String getLiveStatus() {
            return liveStatus;
        }

        public String getViewNum() {
            return viewNum;
        }

        public String getSource() {
            return source;
        }

        public List<ChannelItem> getChildList() {
            return childList;
        }

        public static class ImgItem {
            private String url;

            public String getUrl() {
                return url;
            }
        }

        /**
         * 专题条目：childType 1 站内专题（channelCode），2 外链（linkUrl）
         */
        public static class ChannelItem {
            private String channelIcon;
            private String channelCode;
            private String channelDesc;
            private String linkUrl;
            /**
             * childType is an int, so an unset value reads 0, which matches neither 1 nor 2 from
             * the class comment.
             */
            private int childType;

            public String getChannelIcon() {
                return channelIcon;
            }

            public String getChannelCode() {
                return channelCode;
            }

            public String getChannelDesc() {
                return channelDesc;
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public int getChildType() {
                return childType;
            }
        }
    }
}
