/*
 * Request body for editing a user's profile: nickname, address and sex, where sex is sent as a
 * string code ("1" or "2") and not as a number.
 */
package com.example.bjchaoyang.GsonBean;

/**
 * 编辑用户资料的请求体: sex 1 男 2 女
 */
public class UpdateUserBean {

	private String nickName;
	private String sex;
	private String address;

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
