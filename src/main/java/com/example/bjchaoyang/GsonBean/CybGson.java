/*
 * Holds a daily-paper list reply: a code and entries, each with an id, title, page address, cover
 * and news time, read through getters.
 */
package com.example.bjchaoyang.GsonBean;

import java.util.List;

/**
 * 朝阳报/芳草地列表（news/chaoYangDailyList），搜索结果的报纸部分也用它
 */
public class CybGson {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        /**
         * pageUrl and coverUrl are distinct fields; neither is derived from the other.
         */
        private String pageUrl;
        private String coverUrl;
        private String newsTime;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPageUrl() {
            return pageUrl;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getNewsTime() {
            return newsTime;
        }
    }
}
