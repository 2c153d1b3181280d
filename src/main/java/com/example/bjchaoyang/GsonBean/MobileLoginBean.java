/*
 * Builds the phone-login request from a telephone number, verification code, device id and device
 * type; every field is write-only through setters, and there are no getters.
 */
package com.example.bjchaoyang.GsonBean;

/**
 * 手机号登录的请求体
 */
public class MobileLoginBean {

	private String telephone;
	private String verifyCode;
	private String deviceId;
	private String deviceType;

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
}
