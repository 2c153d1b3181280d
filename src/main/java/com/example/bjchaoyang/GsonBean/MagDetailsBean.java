/*
 * Holds a message-detail reply: a code and a DataBean whose only field, content, is read through a
 * getter.
 */
package com.example.bjchaoyang.GsonBean;

/**
 * 消息详情的回执
 */
public class MagDetailsBean {

	private int code;
	private String msg;
	private DataBean data;

	public int getCode() {
		return code;
	}

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private String content;

		public String getContent() {
			return content;
		}
	}
}
