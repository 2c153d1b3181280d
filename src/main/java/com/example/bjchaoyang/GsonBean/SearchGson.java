package com.example.bjchaoyang.GsonBean;

import java.util.List;

/**
 * A reply whose data is a list of words: the top-read titles (news/topReadNewsTitleList) and the
 * search suggestions (searchAutoComplete).
 */
public class SearchGson {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
