/*
 * Plain data holder for a deviceId and a registId string, exposed through getters and setters and
 * carrying no logic.
 */
package com.example.bjchaoyang.GsonBean;

public class JpushBindBean {

	private String deviceId;
	private String registId;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getRegistId() {
		return registId;
	}

	public void setRegistId(String registId) {
		this.registId = registId;
	}
}
