/*
 * Plain data holder pairing a deviceId string with an int pushFlag through getters and setters;
 * pushFlag is 0 until set.
 */
package com.example.bjchaoyang.GsonBean;

public class PushSwitchRequestBean {

	private String deviceId;
	private int pushFlag;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public int getPushFlag() {
		return pushFlag;
	}

	public void setPushFlag(int pushFlag) {
		this.pushFlag = pushFlag;
	}
}
