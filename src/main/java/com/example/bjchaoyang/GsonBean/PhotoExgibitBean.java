/*
 * Holds the photo-exhibit switch settings: whether to show the button, whether to shoot
 * automatically, a voice command and a countdown in seconds.
 */
package com.example.bjchaoyang.GsonBean;

/**
 * 同框朝阳开关（photo/photoExhibit）
 */
public class PhotoExgibitBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * "1" 显示同框按钮
         */
        private String isShow;
        /**
         * "1" 自动拍照
         */
        private String isTakenAutomatically;
        private String voiceCommand;
        /**
         * countdownSeconds is an int and reads 0 when unset.
         */
        private int countdownSeconds;

        /**
         * The flag is a String, so compare it with "1" using equals.
         */
        public String getIsShow() {
            return isShow;
        }

        public String getIsTakenAutomatically() {
            return isTakenAutomatically;
        }

        public String getVoiceCommand() {
            return voiceCommand;
        }

        public int getCountdownSeconds() {
            return countdownSeconds;
        }
    }
}
