/*
 * Holds a list reply for activities: a numeric code, a message and a list of DataBean items, each
 * describing one activity's id, type, status, cover, title and time span. Every field is private
 * with only a getter, so callers can read the values but cannot change them through this class.
 */
package com.example.bjchaoyang.GsonBean;

import java.util.List;

/**
 * 活动列表回执（全部活动、我的报名、活动收藏、搜索结果中的活动）
 */
public class ActivityGson {

    /**
     * Because code is a primitive int, it reads 0 whenever it was never assigned.
     */
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        /** 1 抽奖活动 2 活动报名 3 活动通知 4 活动投票 */
        private int activityType;
        /** 1 进行中 2 未开始 3 已结束 */
        private int activityStatus;
        private String coverUrl;
        private String title;
        private String beginTime;
        private String endTime;

        public String getId() {
            return id;
        }

        public int getActivityType() {
            return activityType;
        }

        public int getActivityStatus() {
            return activityStatus;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
