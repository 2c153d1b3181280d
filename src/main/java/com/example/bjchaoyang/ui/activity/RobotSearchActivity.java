/*
 * Opens the robot page at the ROBOT_SEARCH url plus the common url parameters, instead of reading
 * a pageUrl extra.
 */
package com.example.bjchaoyang.ui.activity;

import com.example.bjchaoyang.constant.UrlParams;
import com.example.bjchaoyang.constant.Urls;

/**
 * 超聊吖搜索页（首页机器人入口，无参数）
 */
public class RobotSearchActivity extends RobotWebActivity {

    @Override
    protected String getPageUrl() {
        return Urls.ROBOT_SEARCH + UrlParams.getCommonUrlParamStr(true, true);
    }
}
