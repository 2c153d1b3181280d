/*
 * Carries a poster-share input as a params object that holds the share type and the image as a
 * data URL, with getters and setters at both levels.
 */
package com.example.bjchaoyang.GsonBean;

/**
 * H5海报分享入参：{params:{shareType, image}}，image 为 dataURL（"data:image/png;base64,..."）
 */
public class PosterShareGson {

    private DataBean params;

    public DataBean getParams() {
        return params;
    }

    public void setParams(DataBean params) {
        this.params = params;
    }

    public static class DataBean {
        /**
         * wx、pyq、wb、qq 或 local（保存到相册）
         */
        private String shareType;
        /**
         * image holds the whole data URL, so the base64 data starts after the comma that follows
         * the prefix.
         */
        private String image;

        public String getShareType() {
            return shareType;
        }

        public void setShareType(String shareType) {
            this.shareType = shareType;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
