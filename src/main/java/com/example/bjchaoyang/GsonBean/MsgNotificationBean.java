/*
 * Holds the my-messages reply: a code and entries with an id, title, send time and a read flag.
 */
package com.example.bjchaoyang.GsonBean;

import java.util.List;

/**
 * 我的消息列表的回执
 */
public class MsgNotificationBean {

	private int code;
	private String msg;
	private List<DataBean> data;

	public int getCode() {
		return code;
	}

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private String id;
		private String title;
		private String sendTime;
		/**
		 * 0 未读, 1 已读
		 */
		private int readFlag;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getSendTime() {
			return sendTime;
		}

		/**
		 * Returns 0, which means unread per the field comment, whenever the flag was never set.
		 */
		public int getReadFlag() {
			return readFlag;
		}
	}
}
