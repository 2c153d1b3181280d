/*
 * Groups two item types of the home dynamic module as static nested classes; the outer class has
 * no fields of its own. VideoModule holds a video's id, cover, title, time and view count.
 * RecommendChannel holds both a special-topic pair and a channel pair of icon and name, and
 * recommendType chooses between them.
 */
package com.example.bjchaoyang.GsonBean;

/**
 * 首页动态模块的条目：短视频与推荐频道/专题
 */
public class HomeDynamicModule {

    public static class VideoModule {
        private String id;
        private String coverUrl;
        private String title;
        private String newsTime;
        /**
         * viewNum is a String here, while PlayGson stores its view count as an int.
         */
        private String viewNum;

        public String getId() {
            return id;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getNewsTime() {
            return newsTime;
        }

        public String getViewNum() {
            return viewNum;
        }
    }

    public static class RecommendChannel {
        /**
         * "2" 推荐专题，其余为推荐频道
         */
        private String recommendType;
        private String specialIcon;
        private String specialName;
        private String channelIcon;
        private String channelName;

        public String getRecommendType() {
            return recommendType;
        }

        public String getSpecialIcon() {
            return specialIcon;
        }

        public String getSpecialName() {
            return specialName;
        }

        public String getChannelIcon() {
            return channelIcon;
        }

        public String getChannelName() {
            return channelName;
        }
    }
}
