/*
 * Models a news list whose entries each hold a display order, title, time, cover image and image
 * list; the class has no code field, only data.
 */
package com.example.bjchaoyang.GsonBean;

import java.util.List;

/**
 * 资讯列表中的一项：displayOrder 小于 5 为单图行，其余为三图行
 */
public class CompleteGson {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A displayOrder of 3 selects the single-image row, while 5 or more selects the
         * three-image row.
         */
        private int displayOrder;
        private String title;
        private String newTime;
        private String coverUrl;
        private List<String> imgList;

        public int getDisplayOrder() {
            return displayOrder;
        }

        public String getTitle() {
            return title;
        }

        public String getNewTime() {
            return newTime;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public List<String> getImgList() {
            return imgList;
        }
    }
}
