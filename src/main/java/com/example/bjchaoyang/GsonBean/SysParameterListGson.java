/*
 * Holds a system-parameter reply: a code and a list of string pairs, each with a code and a value.
 */
package com.example.bjchaoyang.GsonBean;

import java.util.List;

/**
 * 系统参数（sys/getSysParameterByCode）：每项一个 code 和 value
 */
public class SysParameterListGson {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * This code is the parameter's own String key, which is separate from the outer int reply
         * code.
         */
        private String code;
        private String value;

        public String getCode() {
            return code;
        }

        public String getValue() {
            return value;
        }
    }
}
