/*
 * Holds a code and a message, both with getters and setters, so it can also be filled in by hand.
 */
package com.example.bjchaoyang.GsonBean;

/**
 * 只读 code 和 msg 的通用回执
 */
public class FeedBackHuiGson {

	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
