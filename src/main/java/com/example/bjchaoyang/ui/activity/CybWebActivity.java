/*
 * Loads the pageUrl extra in the shared web screen and reports a news-detail enter event on create
 * and a stay event with the residence time on destroy, both keyed by the id extra.
 */
package com.example.bjchaoyang.ui.activity;

import android.os.Bundle;

import com.example.bjchaoyang.base.BaseWebActivity;
import com.example.bjchaoyang.collector.CollectorManager;
import com.example.bjchaoyang.constant.Constants;
import com.example.bjchaoyang.util.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 朝阳日报（芳草地）文章的H5页面（id、title、pageUrl、fromChannel），
 * 进入与离开按资讯详情上报。
 */
public class CybWebActivity extends BaseWebActivity {

    private String mId;
    private long mEnterTimestamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The same enter timestamp goes into the enter report and is later subtracted on destroy,
        // so both reports agree on when the visit began.
        mEnterTimestamp = System.currentTimeMillis();
        mId = getIntent().getStringExtra("id");
        super.onCreate(savedInstanceState);
        ActivityUtils.reportEnterNewsDetail(this, mId, getIntent().getStringExtra("fromChannel"), mEnterTimestamp);
    }

    @Override
    protected String getPageUrl() {
        return getIntent().getStringExtra("pageUrl");
    }

    @Override
    protected void onDestroy() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", mId);
        long leaveTime = System.currentTimeMillis();
        params.put("time", leaveTime);
        // Time on screen in milliseconds: entering at 1000 and leaving at 6000 gives 5000.
        params.put("residenceTime", leaveTime - mEnterTimestamp);
        CollectorManager.reportCollectData(this, Constants.CollectorPageId.PAGE_INFORMATION_DETAIL,
                Constants.CollectorEventId.PAGE_INFORMATION_DETAIL_LEAVE_TIME, Constants.CollectorEventType.STAY, params);
        super.onDestroy();
    }
}
