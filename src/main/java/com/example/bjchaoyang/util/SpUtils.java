/*
 * Wraps two private SharedPreferences files behind a lazily created singleton: "login_info" holds
 * the signed-in user's fields, read through one private lookup and cleared as a whole on logout,
 * while "sys_parameter" holds app settings such as switches and the chosen font size. Login
 * getters all funnel through getUserLoginInfo, and settings go through the generic getStringValue
 * and setStringValue pair. Each call reopens the file from MyApp.context, so that context must be
 * set before any method here runs.
 */
package com.example.bjchaoyang.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.bjchaoyang.MyApp;
import com.example.bjchaoyang.constant.Constants;

public class SpUtils {

    /**
     * Lazily created single instance; the class has no instance fields, so every caller gets
     * identical behaviour from it.
     */
    private static SpUtils spUtils;
    /**
     * Name of the preference file for the signed-in user; the LOGIN_INFO_KEY_* constants and
     * NEWS_ID are looked up in this file.
     */
    public static final String SP_LOGIN_INFO = "login_info";
    public static final String LOGIN_INFO_KEY_USER_ID = "user_id";
    public static final String LOGIN_INFO_KEY_TELEPHONE = "telephone";
    public static final String LOGIN_INFO_KEY_NICKNAME = "nickName";
    public static final String LOGIN_INFO_KEY_LOGIN_METHOD = "loginMethod";
    public static final String LOGIN_INFO_KEY_TOKEN = "token";
    public static final String LOGIN_INFO_KEY_LOCATION = "location";
    public static final String LOGIN_INFO_KEY_LOGIN_IMG = "loginimg";
    public static final String NEWS_ID = "newsId";

    /**
     * Name of the settings file; getStringValue and setStringValue always use it, so the keys
     * below live here.
     */
    public static final String SP_SYS_PARAMETER = "sys_parameter";
    public static final String APP_MAIN_COLOR = "blackOrWhriteSwitchParam";
    public static final String ACTIVITY_MENU_SWITCH = "ACTIVITY_MENU_SWITCH";
    public static final String TO_SERVICE_MENU_PAGE_SWITCH = "TO_SERVICE_MENU_PAGE_SWITCH";
    public static final String YEAR_REPORT_SWITCH = "yearReportSwitch";
    public static final String ROBOT_SWITCH = "robotSwitch";
    public static final String URL_XSDWMSJZX = "URL_XSDWMSJZX";
    public static final String URL_YYZ = "URL_YYZ";

    //字体选项
    public static String SELECTED_FONT_SIZE_OPTION = "SELECTED_FONT_SIZE_OPTION";

    private SpUtils(){

    }


    /**
     * 单例构造
     */
    public static SpUtils getInsentce(){
        // The outer check skips locking once the instance exists; the inner check under the class
        // lock stops two threads that both saw null from each creating one.
        if(spUtils == null){
            synchronized(SpUtils.class){
                if(spUtils == null){
                    spUtils = new SpUtils();
                }
            }
        }

        return spUtils;
    }

    public SharedPreferences getUserLoginInfoSP() {
        return MyApp.context.getSharedPreferences(SP_LOGIN_INFO, Context.MODE_PRIVATE);
    }

    /**
     *
     *  获取登录用户的选项
     */
    private String getUserLoginInfo(String infoKey) {
        SharedPreferences sharedPreferences = MyApp.context.getSharedPreferences(SP_LOGIN_INFO,Context.MODE_PRIVATE);
        // A missing key yields the four-character text "null", not a Java null, so callers must
        // compare against that string to detect an absent value.
        return sharedPreferences.getString(infoKey,"null");
    }

    public String getUserId() {
        return getUserLoginInfo(LOGIN_INFO_KEY_USER_ID);
    }

    public String getTelephone() {
        return getUserLoginInfo(LOGIN_INFO_KEY_TELEPHONE);
    }

    public String getNickName() {
        return getUserLoginInfo(LOGIN_INFO_KEY_NICKNAME);
    }

    public String getLoginMethod() {
        return getUserLoginInfo(LOGIN_INFO_KEY_LOGIN_METHOD);
    }
    public String getToken() {
        return getUserLoginInfo(LOGIN_INFO_KEY_TOKEN);
    }
    public String getLoginImg(){
        return getUserLoginInfo(LOGIN_INFO_KEY_LOGIN_IMG);
    }
    public String getLocation() {return getUserLoginInfo(LOGIN_INFO_KEY_LOCATION);}
    public String getNewsId(){
        return getUserLoginInfo(NEWS_ID);
    }

    /**
     * 清除保存的用户登录信息，用于退出登录操作
     */
    public void clearUserLoginInfo(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_LOGIN_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        // commit writes synchronously, so the file is already empty on disk when logout continues.
        editor.commit();
    }


    /**
     *  get APP主题颜色
     */
    public String getAppMainColor() {
        return getStringValue(APP_MAIN_COLOR, "N");
    }/**
     *  set 年报开关
     */
    public void setYearReportSwitch(String switchState) {
        setStringValue(YEAR_REPORT_SWITCH, switchState);
    }
    /**
     *  get 年报开关
     */
    public String getYearReportSwitch() {
        return getStringValue(YEAR_REPORT_SWITCH, Constants.SWITCH_N_VALUE);
    }

    public void setStringValue(String key, String value) {
        setStringValue(key,value,false);
    }

    public void setStringValue(String key, String value, boolean forceInsert) {

        // Unless forceInsert is true, null or whitespace-only values are dropped and the old value
        // stays: setStringValue(k, "  ") trims to "" and returns without writing.
        if(!forceInsert && (value == null || "".equals(value.trim()))){
            return;
        }
        SharedPreferences sharedPreferences = MyApp.context.getSharedPreferences(SP_SYS_PARAMETER,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key,value);
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // following getStringValue already sees the new value.
        editor.apply();
    }

    public String getStringValue(String key, String defaultValue) {
        SharedPreferences sharedPreferences = MyApp.context.getSharedPreferences(SP_SYS_PARAMETER,Context.MODE_PRIVATE);
        return sharedPreferences.getString(key,defaultValue);
    }

}
