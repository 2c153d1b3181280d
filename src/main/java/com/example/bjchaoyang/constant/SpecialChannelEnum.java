/*
 * Names special channels by a lowercase string code and a display name. Codes are matched
 * case-sensitively with equals, as MyShareBoardListener does with SP. ZT's code is "zhuanti"
 * rather than its constant name.
 */
package com.example.bjchaoyang.constant;

public enum SpecialChannelEnum {
    QB("qb", "全部"),   //全部
    CYB("cyb", "朝阳报"),   //朝阳报
    FCD("fcd", "芳草地"),   //芳草地
    CYYX("cyyx", "朝阳有线"),  //朝阳有线
    SP("sp", "视频"),   //视频
    YW("yw", "要闻"),   //要闻
    WH("wh", "文化"),   //文化
    ZT("zhuanti", "专题");  //专题

    private final String code; //特殊频道标识
    private final String name; //特殊频道名称

    SpecialChannelEnum(String code,String name){
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
