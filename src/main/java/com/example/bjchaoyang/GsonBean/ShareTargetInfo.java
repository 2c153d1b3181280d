/*
 * Holds the share-info reply: a code and a DataBean with a cover, title, subtitle and a
 * sharePoster flag. Every field has both a getter and a setter, so an instance can also be built
 * or changed locally before use.
 */
package com.example.bjchaoyang.GsonBean;

/**
 * 分享信息（common/getShareInfo）
 */
public class ShareTargetInfo {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String coverUrl;
        private String title;
        private String subTitle;
        /**
         * "1"：可生成分享海报
         */
        private String sharePoster;

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        /**
         * sharePoster is a String, so test it against "1" using equals; null and any other text
         * fail that test.
         */
        public String getSharePoster() {
            return sharePoster;
        }

        public void setSharePoster(String sharePoster) {
            this.sharePoster = sharePoster;
        }
    }
}
