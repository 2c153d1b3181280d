/*
 * Lists home-page module kinds, each with a string code from "1" to "6" and a display name.
 * getName returns that display name, whereas the built-in name() still returns the constant's
 * identifier, such as ZZZB.
 */
package com.example.bjchaoyang.constant;

public enum ModuleTypeEnum {
    ZZZB("1", "正在直播"), //正在直播
    ZZZX("2", "最新资讯"), //最新资讯
    DTPD("3", "动态频道(名称)"), //动态频道（名称）
    HD("4", "活动"), //活动
    SP("5", "视频"), //视频
    PDTJ("6","频道推荐"); //频道推荐

    private final String code; //模块编号
    private final String name; //模块名称


    ModuleTypeEnum(String code,String name){
        this.code = code;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
