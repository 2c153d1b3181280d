/*
 * Holds the status code and version details from the version-check reply; callers read versionName
 * and downloadUrl from data, which is null if the reply has no data object.
 */
package com.example.bjchaoyang.GsonBean;

/**
 * 最新版本信息（appVersion/versionInfo）；saveDir 由客户端填写
 */
public class VersionInfoGson {

    private int code;
    private VersionInfoBean data;

    public int getCode() {
        return code;
    }

    public VersionInfoBean getData() {
        return data;
    }

    public static class VersionInfoBean {
        private String versionName;
        private String downloadUrl;
        private String saveDir;

        public String getVersionName() {
            return versionName;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getSaveDir() {
            return saveDir;
        }

        /**
         * saveDir is the only field with a setter. Until it is called, getSaveDir returns whatever
         * the reply held, which may be null.
         */
        public void setSaveDir(String saveDir) {
            this.saveDir = saveDir;
        }
    }
}
