/*
 * Central list of the app's addresses. Entries are either complete H5 page or service URLs, most
 * built from H5_BASE_HOST, or relative endpoint paths such as "news/newsList" that carry no scheme
 * or host. Some H5 entries already hold a query, either from UrlParams.getCommonUrlParamStr(true,
 * false) or as a literal "?deviceType=android" or a trailing "?id=". Anyone appending parameters
 * to those entries must continue with "&" or a value instead of starting a new "?".
 */
package com.example.bjchaoyang.constant;

/**
 * The fields are static and not final. Those built with getCommonUrlParamStr take their device id
 * and version when this class is first loaded. Links that need the login get
 * getCommonUrlParamStr(true, true) appended where they are used, so they carry the current token.
 */
public class Urls {

    /**
     * Ends with a slash, while the relative endpoint paths below begin without one.
     */
    public static String APP_BASE_HOST = "https://app.districtapp.example/";

    /**
     * An absolute address independent of both base hosts, so changing either host does not move
     * the collector endpoints.
     */
    public static String COLLECT_REGISTER_SERVICE = "https://collect.data-service.example/fe/collectRegist.gif";

    /**
     * Differs from the register address above only in its final path segment.
     */
    public static String COLLECT_REPORT_SERVICE = "https://collect.data-service.example/fe/collectData.gif";

    /**
     * Has no trailing slash, so every page path joined to it starts with "/". The derived fields
     * below copy its value when the class initializes, so reassigning it later leaves them
     * unchanged. They must also stay declared after it, because static initializers run in textual
     * order.
     */
    public static String H5_BASE_HOST = "https://h5.districtapp.example";

    /**
     * A full address that does not use H5_BASE_HOST, so it stays as written if that host is
     * reassigned.
     */
    public static String WEB_URL_METAVERSE = "http://meta.districtapp.example/CyMeta/index.html";

    /**
     * Because none of these fields is final, the first access to any of them runs all the
     * initializers, including the getCommonUrlParamStr calls that read the device id and version
     * through MyApp.context; that context therefore has to be set before Urls is first touched.
     */
    public static String H5_MULTI_MEDIA = H5_BASE_HOST + "/meltMedia.html";
    //邀请链接
    public static String INVITE_LINK = H5_BASE_HOST + "/shareRegister.html";

    //APP分享下载链接
    public static String SHARE_APP_LINK = H5_BASE_HOST + "/download.html";

    //申诉中心
    public static String APPEAL_CENTER = H5_BASE_HOST + "/2019/helpCommit.html";

    //频道详情
    public static String CHANNEL_DETAIL_LINK = H5_BASE_HOST + "/2019/channelDetail.html";
    //频道详情
    public static String CHANNEL_DETAIL_LINK_PH3 = H5_BASE_HOST + "/2021/channelDetail.html";

    //记者详情
    public static String REPORTER_DETAIL_LINK = H5_BASE_HOST + "/2021/reporterDetail.html";

    //生成分享卡片
    public static String SHARE_POSTERS_LINK = H5_BASE_HOST + "/2021/sharePosters.html" + UrlParams.getCommonUrlParamStr(true, false);

    //服务条款
    public static String LEGAL_CONTRACT_LINK = H5_BASE_HOST + "/2019/privacyPolicyAndUserAgreement.html";

    //视频详情
    public static String VIDEO_DETAIL = H5_BASE_HOST + "/videoDetail.html";

    //朝阳有线
    public static String WEB_URL_CYYX = H5_BASE_HOST + "/2021/cyyx.html" + UrlParams.getCommonUrlParamStr(true, false);

    //视频
    public static String WEB_URL_SP = H5_BASE_HOST + "/2021/videoList.html?deviceType=android";

    //专题
    public static String WEB_URL_ZT = H5_BASE_HOST + "/2021/channelList.html" + UrlParams.getCommonUrlParamStr(true, false);

    //服务页面
    public static String WEB_URL_SERVICE = H5_BASE_HOST + "/WeChat/service.html" + UrlParams.getCommonUrlParamStr(true, false);

    //资讯详情
    public static String NEWS_DETAIL = H5_BASE_HOST + "/zixunDetail.html";

    //资讯图集详情
    public static String NEWS_TUJI_DETAIL = H5_BASE_HOST + "/tujswiper.html";

    //直播详情
    public static String H5_LIVE_DETAIL = H5_BASE_HOST + "/liveDetail.html";

    //报名、公益活动详情
    public static String ACTIVITY_ENROLL_DETAIL = H5_BASE_HOST + "/enrollDetail.html";

    //通知公告活动详情
    public static String ACTIVITY_NOTICE_DETAIL = H5_BASE_HOST + "/noticeDetail.html";

    //投票活动详情
    public static String ACTIVITY_TOU_PIAO_DETAIL = H5_BASE_HOST + "/toupiao.html";

    //积分商城
    public static String SCORE_STORE = H5_BASE_HOST + "/jifen.html";

    //关于APP
    public static String ABOUT_APP = H5_BASE_HOST + "/about.html";

    //朝阳群众平台互动中心
    public static String NEW_TIMES_CENTER = "http://center.gov-portal.example/app";

    //上传图片
    public static String UPLOAD_ONE_PIC = "ossUploader/uploadOne";

    //摄影展-参展
    public static String TAKE_PHOTO = "photo/takePhoto";
    //摄影展-参展页面
    public static String TAKE_PHOTO_LINK = H5_BASE_HOST + "/takePhoto/picture_enter.html";
    //摄影展分享照片
    public static String SHARE_PHOTO_LINK = H5_BASE_HOST + "/takePhoto/open_pic.html?id=";

    //摄影展分享照片下载
    public static String SHARE_PHOTO_URL = H5_BASE_HOST + "/takePhoto/download.html?id=";

    //摄影展，专题图片列表
    public static String TOPIC_IMG_LIST = "photo/topicImgList";

    //摄影展，获取指定参展作品
    public static String PHOTOEXGIBIT = "photo/photoExhibit";

    //根据编码获取系统参数
    public static String GET_SYS_PARAMETER_BY_CODE = "sys/getSysParameterByCode";



    //多平台头条
    public static String GET_TOP_READ_NEWS_TITLE_LIST = "news/topReadNewsTitleList";

    //获取机器人入口相关配置
    public static String GET_ROBOT_ENTRY_CONFIG = "ai/getRobotEntryConfig";

    //机器人搜索页面H5地址
    public static String ROBOT_SEARCH = H5_BASE_HOST + "/2022/voiceRobot/robot.html";

    //机器人搜索更多热词关联内容页面H5地址
    public static String ROBOT_SEARCH_MORE = H5_BASE_HOST + "/2022/voiceRobot/robotMore.html";

    //机器人首页H5地址
    public static String ROBOT_HOME = H5_BASE_HOST + "/2022/voiceRobot/robotHome.html";

    //机器人设置页面H5地址
    public static String ROBOT_SETTING = H5_BASE_HOST + "/2022/voiceRobot/robotSetting.html";

    //年度报告页面H5地址
    public static String YEAR_REPORT = H5_BASE_HOST + "/2022/report/index.html";

    /**
     * Like the other relative entries, this path has no leading slash and no query string; the
     * caller supplies the host and any parameters.
     */
    public static String GET_SHARE_INFO = "common/getShareInfo";
    /**
     * Separate from SHARE_ADD_SCORE near the end of the class, which sits under "news/" rather
     * than "score/".
     */
    public static String SCORE_UPDATE = "score/update";

    //手机号登录
    public static String MOBILE_LOGIN = "mobileLogin";

    //第三方号登录
    public static String THIRD_LOGIN = "thirdLogin";

    //游客登录
    public static String TOURIST_LOGIN = "touristLogin";

    //退出登录
    public static String LOGOUT = "logout";

    //获取验证码
    public static String VerifyCode = "sendVerifyCode";

    //注销是用户账号
    public static String LOGOFF = "logOff";

    //轮播图接口
    public static String CAROUSEL = "carousel/list";

    //热词
    public static String HOT_WORDS = "hotWords";

    //搜索联想
    public static String SEARCH_AUTO_COMPLETE = "searchAutoComplete";

    //综合搜索
    public static String HYBRID_SEARCH = "hybridSearch";

    //综合搜索
    public static String HYBRID_SEARCH_P3 = "hybridSearchPhaseThree";

    //获取点赞、收藏状态
    public static String SUPPORT_COLLECT_STATUS = "userAction/getSupportAndCollectStatus";

    //点赞/收藏
    public static String SUPPORT_OR_COLLECT = "userAction/supportOrCollect";

    //全部活动列表
    public static String ALL_ACTIVITYS = "activity/allActivitys";

    //今日朝阳
    public static String CY_DAILY_LIST = "news/chaoYangDailyList";

    //发表评论
    public static String ADD_COMMENT = "comment/addComment";

    //目标对象评论明细接口
    public static String TARGET_COMMENT_DETAIL = "comment/targetCommentDetail";

    //评论回复明细接口
    public static String ALL_REPLY = "comment/getAllReply";

    //进行中活动列表
    public static String ACTIVITY_PROGRESSING = "activity/progressing";


    //动态频道名称
    public static String DYNAMIC_CHANNEL = "news/dynamicChannel";

    //推荐频道名称
    public static String RECOMMENDATIONS = "news/recommendations";

    //焦点新闻列表
    public static String TOP_FOCUS_ARTICLES = "news/topFocusArticles";

    //正在直播列表
    public static String LIVING = "live/living";

    //全部直播视频
    public static String ALL_LIVES = "live/allLives";

    //直播排期列表
    public static String LIVE_CONTENT_LIST = "live/liveContentList";

    //直播详情
    public static String LIVE_DETAIL = "live/liveDetail";

    //短视频详情
    public static String SHORT_VIDEO_DETAIL = "news/shortVideoDetail";

    //最新资讯列表
    public static String LATEST_NEWS = "news/latestNewsList";

    //获取用户服务列表
    public static String TOP4_SERVICE = "service/top4";

    //获取全部服务列表
    public static String ALL_SERVICE = "service/allServiceList";


    //获取频道列表
    public static String ALL_CHANNELS = "channel/allChannels";

    //获取我的订阅频道
    public static String USER_CHANNELS = "channel/userChannels";

    //获取未选的频道列表--发现频道
    public static String CHANNEL_UNSELECTED = "channel/channelsUserNotSelected";

    //保存我的订阅频道列表
    public static String SAVE_CHANNEL = "channel/saveUserChannels";

    //资讯直播定制列表
    public static String MULTIPLE_ITEM_LIST = "multipleItemList";

    //资讯列表
    public static String NEWS_LIST = "news/newsList";

    //保存我的服务列表
    public static String SAVE_USER_SERVICE = "service/saveUserService";

    //聚合信息
    public static String polymericInfo = "webservice/polymericInfo";

    //获取我报名的活动列表
    public static String MY_APPLY = "activity/userSignActivitys";

    //获取我的评论列表
    public static String USER_VIEW_LIST = "view/userViewList";

    //我的消息列表
    public static String MY_MSG = "userMsgList";

    //消息详情
    public static String DETAIL_MSG = "userMsgDetail";

    //上传头像
    public static String UPLOAD_HEAD_PIC = "uploadHeadPic";

    //用户详情
    public static String DETAIL_USER_INFO = "detailUserInfo";

    //编辑用户资料
    public static String EDIT_USER_INFO = "editUserInfo";


    //意见反馈
    public static String FEEDBACK_ADD = "feedback/add";

    //收藏列表
    public static String USER_COLLECT_LIST = "collect/userCollectList";
    //直播申请列表
    public static String USER_BROADCAST_APPLY_LIST = "userBroadcastApplyList";

    //绑定推送regId
    public static String BIND_REGIST_ID = "notification/bindDeviceAndRegId";

    //设置页面消息推送开关
    public static String PUSH_SWITCH = "notification/switch";

    /**
     * Being public and non-final, this entry and every other can be reassigned at run time by any
     * class, and all later readers then see the new value.
     */
    public static String VERSION_INFO = "appVersion/versionInfo";

    /**
     * A relative path like the others, so it depends on whatever host the caller joins it to and
     * is unaffected by H5_BASE_HOST.
     */
    public static String GET_HOME_MODULE = "sysModule/getHomeDetailInfoList";

    /**
     * Shares the "news/" folder with the other news endpoints; the plain score update uses a
     * different path, SCORE_UPDATE.
     */
    public static String SHARE_ADD_SCORE = "news/shareAddScore";

}
