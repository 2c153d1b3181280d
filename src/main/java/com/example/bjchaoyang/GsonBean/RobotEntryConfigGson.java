/*
 * Holds the robot entry configuration: a code and a DataBean with two switch strings and an entry
 * page, all read through getters.
 */
package com.example.bjchaoyang.GsonBean;

/**
 * 机器人入口配置（ai/getRobotEntryConfig）
 */
public class RobotEntryConfigGson {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Both switches are Strings, so their values are compared as text.
         */
        private String robotSwitch;
        private String robotNewSwitch;
        private String robotNewEntryPage;

        public String getRobotSwitch() {
            return robotSwitch;
        }

        public String getRobotNewSwitch() {
            return robotNewSwitch;
        }

        public String getRobotNewEntryPage() {
            return robotNewEntryPage;
        }
    }
}
