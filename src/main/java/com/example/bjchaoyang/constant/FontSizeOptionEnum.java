package com.example.bjchaoyang.constant;

/**
 * 详情页字号选项：code 作为 pageFontSize 传给 H5，name 显示在设置页
 */
public enum FontSizeOptionEnum {
    A_LARGE("A", "大"),   //大号
    B_MEDIUM("B", "中"),  //中号
    C_SMALL("C", "小");   //小号

    private final String code; //字号编号
    private final String name; //字号名称

    FontSizeOptionEnum(String code, String name) {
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
