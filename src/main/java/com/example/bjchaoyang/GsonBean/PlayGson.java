/*
 * Holds the live list reply as a list of entries with an id, name, cover, status, record flag,
 * time text and view count; there is no code field.
 */
package com.example.bjchaoyang.GsonBean;

import java.util.List;

/**
 * live/allLives 的回执：直播列表
 */
public class PlayGson {

	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	/**
	 * 一场直播
	 */
	public static class DataBean {

		private String id;
		private String liveName;
		private String coverUrl;
		private int liveStatus;
		private Integer recordFlag;
		private String liveTimeStr;
		/**
		 * viewNum is an int here but a String in HomeDynamicModule.VideoModule and
		 * HomeMultipleItem.
		 */
		private int viewNum;

		public String getId() {
			return id;
		}

		public String getLiveName() {
			return liveName;
		}

		public String getCoverUrl() {
			return coverUrl;
		}

		public int getLiveStatus() {
			return liveStatus;
		}

		public Integer getRecordFlag() {
			return recordFlag;
		}

		public String getLiveTimeStr() {
			return liveTimeStr;
		}

		public int getViewNum() {
			return viewNum;
		}
	}
}
