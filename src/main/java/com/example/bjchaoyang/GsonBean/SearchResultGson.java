package com.example.bjchaoyang.GsonBean;

import java.util.List;

/**
 * The reply of hybridSearchPhaseThree: one page of matches in each section (services, activities,
 * lives, short videos, daily items and news), each section in the bean its own list uses.
 */
public class SearchResultGson {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ServerListGson.DataBean.OftenUseServiceListBean> serviceList;
        private List<ActivityGson.DataBean> activityList;
        private List<PlayGson.DataBean> liveList;
        private List<HomeDynamicModule.VideoModule> shortVideoList;
        private List<CybGson.DataBean> chaoYangDailyList;
        private List<MessageListGson.DataBean> newsList;

        public List<ServerListGson.DataBean.OftenUseServiceListBean> getServiceList() {
            return serviceList;
        }

        public List<ActivityGson.DataBean> getActivityList() {
            return activityList;
        }

        public List<PlayGson.DataBean> getLiveList() {
            return liveList;
        }

        public List<HomeDynamicModule.VideoModule> getShortVideoList() {
            return shortVideoList;
        }

        public List<CybGson.DataBean> getChaoYangDailyList() {
            return chaoYangDailyList;
        }

        public List<MessageListGson.DataBean> getNewsList() {
            return newsList;
        }
    }
}
