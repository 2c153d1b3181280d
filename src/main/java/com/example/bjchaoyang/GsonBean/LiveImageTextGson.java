/*
 * Holds the image-and-text posts of a live stream: a code and a list of entries with the poster's
 * avatar and name, the audit time, a description, a file type, a file address and a cover.
 */
package com.example.bjchaoyang.GsonBean;

import java.util.List;

/**
 * live/liveContentList 的回执：直播图文
 */
public class LiveImageTextGson {

	private int code;
	private List<DataBean> data;

	public int getCode() {
		return code;
	}

	public List<DataBean> getData() {
		return data;
	}

	/**
	 * fileType 1 图片 2 视频
	 */
	public static class DataBean {

		private String userHead;
		private String userName;
		private String auditTime;
		private String desc;
		private int fileType;
		private String fileUrl;
		/**
		 * coverUrl is kept apart from fileUrl; which one to show depends on fileType.
		 */
		private String coverUrl;

		public String getUserHead() {
			return userHead;
		}

		public String getUserName() {
			return userName;
		}

		public String getAuditTime() {
			return auditTime;
		}

		public String getDesc() {
			return desc;
		}

		public int getFileType() {
			return fileType;
		}

		public String getFileUrl() {
			return fileUrl;
		}

		public String getCoverUrl() {
			return coverUrl;
		}
	}
}
