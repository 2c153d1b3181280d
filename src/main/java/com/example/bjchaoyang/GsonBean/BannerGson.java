/*
 * Carries a carousel reply: a code and a list of image entries. Each entry has an image address
 * and alt text, plus the target it points to as an id, link, target type and activity type. All
 * values are read through getters.
 */
package com.example.bjchaoyang.GsonBean;

import java.util.List;

/**
 * 轮播图列表（carousel/list）：首页轮播、启动页广告、启动海报共用
 */
public class BannerGson {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String imageUrl;
        private String imageAlt;
        private String targetId;
        private String linkUrl;
        /**
         * targetType and activityType are primitive ints, so a value that was never set reads as
         * 0.
         */
        private int targetType;
        private int activityType;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getImageAlt() {
            return imageAlt;
        }

        public String getTargetId() {
            return targetId;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public int getTargetType() {
            return targetType;
        }

        public int getActivityType() {
            return activityType;
        }
    }
}
