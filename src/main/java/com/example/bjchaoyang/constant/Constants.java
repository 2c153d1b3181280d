/*
 * Holds the app's shared string and number constants, grouped in nested interfaces by use:
 * user-profile keys, third-party login parameters, collector identity, and the page ids, event ids
 * and event types passed to CollectorManager. Every field is implicitly public static final.
 * Because they are compile-time constants, they are copied into the classes that use them, so
 * changing a value requires recompiling those callers.
 */
package com.example.bjchaoyang.constant;

public interface Constants {
    String WX_API_ID = "YOUR_WX_APP_ID";

    String HEADER_URL = "headerUrl";
    String NICK_NAME = "nickName";
    String SEX = "sex";
    /**
     * Switch states are kept as the strings "Y" and "N", not as booleans.
     */
    String SWITCH_Y_VALUE = "Y";
    String SWITCH_N_VALUE = "N";

    String USERID = "userId";

    String THIRD_LOGIN_CODE = "code";
    String THIRD_LOGIN_TYPE = "thirdAuthType";

    interface Collector{
        String channelId = "APP-Android";
        String appId = "chaoyang";
    }

    /**
     * Each page id is reported together with an event id whose name starts with the same page
     * prefix; for example, MyShareBoardListener pairs PAGE_LIVE_DETAIL with
     * PAGE_LIVE_DETAIL_FORWARD2.
     */
    interface CollectorPageId{
        String PAGE_APPLICATION = "application";
        String PAGE_SERVICE = "page_service";
        String PAGE_INFORMATION_DETAIL = "page_information_detail";
        String PAGE_VIDEO_DETAIL = "page_video_detail";
        String PAGE_ACTIVITY_DETAIL = "page_activity_detail";
        String PAGE_LIVE_DETAIL = "page_live_detail";
        String PAGE_CHANNEL_DETAIL = "page_channel_detail";
    }

    interface CollectorEventId{
        String APPLICATION_LAUNCH = "application_launch";
        String APPLICATION_ENTER_FOREGROUND = "application_enter_foreground";
        String APPLICATION_ENTER_BACKGROUND = "application_enter_background";

        String PAGE_SERVICE_GOVERNMENT_CLICK = "page_service_government_click";
        String PAGE_SERVICE_GOVERNMENT_DIAL = "page_service_government_dial";
        String PAGE_SERVICE_WEATHER_CLICK = "page_service_weather_click";
        String PAGE_SERVICE_LIFE_CLICK = "page_service_life_click";
        String PAGE_SERVICE_LIFE_DIAL = "page_service_life_dial";

        String PAGE_INFORMATION_DETAIL_CHANNEL_SOURCE = "page_information_detail_channel_source";
        String PAGE_INFORMATION_DETAIL_ENTER_TIME = "page_information_detail_enter_time";
        String PAGE_INFORMATION_DETAIL_LEAVE_TIME = "page_information_detail_leave_time";
        String PAGE_INFORMATION_DETAIL_FORWARD2 = "page_information_detail_forward2";

        String PAGE_VIDEO_DETAIL_FORWARD2 = "page_video_detail_forward2";

        String PAGE_ACTIVITY_DETAIL_ENTER_TIME = "page_activity_detail_enter_time";
        String PAGE_ACTIVITY_DETAIL_LEAVE_TIME = "page_activity_detail_leave_time";
        String PAGE_ACTIVITY_DETAIL_FORWARD2 = "page_activity_detail_forward2";

        String PAGE_LIVE_DETAIL_ENTER_TIME = "page_live_detail_enter_time";
        String PAGE_LIVE_DETAIL_LEAVE_TIME = "page_live_detail_leave_time";
        String PAGE_LIVE_DETAIL_FORWARD2 = "page_live_detail_forward2";

        String PAGE_CHANNEL_DETAIL_ENTER_TIME = "page_channel_detail_enter_time";
        String PAGE_CHANNEL_DETAIL_LEAVE_TIME = "page_channel_detail_leave_time";
    }

    /**
     * MyShareBoardListener sends CLICK as the type with every share-forward report.
     */
    interface CollectorEventType{
        String CLICK = "click";
        String LOAD = "load";
        String STAY = "stay";
        String APPLICATION = "application";
    }


    /**
     * The values 1, 2 and 4 are not consecutive, so compare against these constants rather than
     * deriving a type from a position; the poster link in MyShareBoardListener sends 1 as a
     * literal.
     */
    interface TargetType{
        int NEWS = 1; //资讯
        int ACTIVITY = 2; //活动
        int LIVE = 4; //直播
    }

    /**
     * Default share title and subtitle. MyShareBoardListener uses the subtitle for the description
     * fallback.
     */
    interface ShareInfo{

        String title = "北京朝阳APP";

        String subTitle = "属于朝阳群众的APP";

    }
}
