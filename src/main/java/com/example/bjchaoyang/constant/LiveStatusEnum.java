/*
 * Three live states, each pairing an integer status code (0, 1, 2) with the text shown for it. The
 * enum itself offers no lookup by code.
 */
package com.example.bjchaoyang.constant;

/**
 * 直播状态：接口里的 liveStatus 与列表角标上的文字
 */
public enum LiveStatusEnum {
    UNSTART(0, "未开始"),   //未开始
    LIVING(1, "直播中"),    //直播中
    ENDED(2, "已结束");     //已结束

    private final int code; //直播状态码
    private final String name; //角标文字

    LiveStatusEnum(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
