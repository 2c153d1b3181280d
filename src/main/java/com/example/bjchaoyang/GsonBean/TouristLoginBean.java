/*
 * Request body for the tourist login call; the device id and device type are set before the object
 * is serialized.
 */
package com.example.bjchaoyang.GsonBean;

/**
 * 游客登录请求体（touristLogin）
 */
public class TouristLoginBean {

    private String deviceId;
    private String deviceType;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
