/*
 * Immutable pair of a tag label and a title for TextSwitcherView; a null or empty tag hides the
 * tag view there.
 */
package com.example.bjchaoyang.widget;

/**
 * TextSwitcherView 的一项：前面的标签与轮播的文字
 */
public class SwitcherItem {

    private final String tag;
    private final String title;

    public SwitcherItem(String tag, String title) {
        this.tag = tag;
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }
}
