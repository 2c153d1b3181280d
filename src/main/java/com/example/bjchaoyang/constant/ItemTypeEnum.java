package com.example.bjchaoyang.constant;

/**
 * 内容类型：列表项的 itemType 与分享、埋点的 targetType 共用这些编号（与 Constants.TargetType 一致）。
 * 编号是 Integer，比较时用 equals。
 */
public enum ItemTypeEnum {
    ZX(1, "资讯"),   //资讯
    HD(2, "活动"),   //活动
    ZB(4, "直播"),   //直播
    SP(5, "短视频"), //短视频
    ZT(6, "专题");   //专题

    private final Integer code; //类型编号
    private final String name; //类型名称

    ItemTypeEnum(Integer code, String name) {
        this.code = code;
        this.name = name;
    }

    public Integer getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
