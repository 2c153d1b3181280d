/*
 * Static helpers that keep no state between calls. One builds the intent for HDDetailsActivity
 * from an activity type and id. The other sends one or two collector events when a news detail
 * page is entered.
 */
package com.example.bjchaoyang.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.example.bjchaoyang.collector.CollectorManager;
import com.example.bjchaoyang.constant.Constants;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.ui.activity.HDDetailsActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面跳转与进入页面的埋点
 */
public class ActivityUtils {

    /**
     * 打开活动详情：按活动类型选页面（2 报名、3 通知、4 投票，其余按报名详情）
     *
     * @param flags 不为 null 时设为 intent 的 flags
     */
    public static void startHDDetailActivity(Context context, int activityType, String id, Integer flags) {
        String url;
        String title;
        // Types 1 and 2 and any unknown value share ACTIVITY_ENROLL_DETAIL and differ only in
        // title; types 3 and 4 get their own URLs. Example: type 4 with id "88" gives hd_web
        // ACTIVITY_TOU_PIAO_DETAIL + "?targetId=88" and title 活动投票.
        switch (activityType) {
            case 1:
                url = Urls.ACTIVITY_ENROLL_DETAIL;
                title = "抽奖活动";
                break;
            case 3:
                url = Urls.ACTIVITY_NOTICE_DETAIL;
                title = "活动通知";
                break;
            case 4:
                url = Urls.ACTIVITY_TOU_PIAO_DETAIL;
                title = "活动投票";
                break;
            case 2:
                url = Urls.ACTIVITY_ENROLL_DETAIL;
                title = "活动报名";
                break;
            default:
                url = Urls.ACTIVITY_ENROLL_DETAIL;
                title = "活动详情";
                break;
        }
        Intent intent = new Intent(context, HDDetailsActivity.class);
        intent.putExtra("hd_id", id);
        // The id is appended as-is as the targetId query parameter and is also passed on its own
        // as hd_id.
        intent.putExtra("hd_web", url + "?targetId=" + id);
        intent.putExtra("hd_name", title);
        // A null flags value leaves the intent's default flags. A caller starting from a
        // non-activity context can pass FLAG_ACTIVITY_NEW_TASK here.
        if (flags != null) {
            intent.setFlags(flags);
        }
        context.startActivity(intent);
    }

    /**
     * 上报进入资讯详情：进入时间，以及（有来源频道时）来源频道
     */
    public static void reportEnterNewsDetail(Activity activity, String id, String fromChannel, long enterTimestamp) {
        // The enter-time event is always sent, keyed by id and time.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("time", enterTimestamp);
        CollectorManager.reportCollectData(activity, Constants.CollectorPageId.PAGE_INFORMATION_DETAIL,
                Constants.CollectorEventId.PAGE_INFORMATION_DETAIL_ENTER_TIME, Constants.CollectorEventType.LOAD, map);
        // A null or empty fromChannel sends only one event; otherwise a second channel-source
        // event follows.
        if (!TextUtils.isEmpty(fromChannel)) {
            Map<String, Object> channelMap = new HashMap<>();
            channelMap.put("id", id);
            channelMap.put("channelCode", fromChannel);
            CollectorManager.reportCollectData(activity, Constants.CollectorPageId.PAGE_INFORMATION_DETAIL,
                    Constants.CollectorEventId.PAGE_INFORMATION_DETAIL_CHANNEL_SOURCE, Constants.CollectorEventType.LOAD, channelMap);
        }
    }
}
