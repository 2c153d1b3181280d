/*
 * Reports whether the current user has liked and collected a target, as two int statuses inside
 * one DataBean.
 */
package com.example.bjchaoyang.GsonBean;

/**
 * userAction/getSupportAndCollectStatus 的回执：当前用户对目标的点赞、收藏状态
 */
public class DZCollectStatBean {

	private int code;
	private DataBean data;

	public int getCode() {
		return code;
	}

	public DataBean getData() {
		return data;
	}

	/**
	 * 1 表示已点赞 / 已收藏
	 */
	public static class DataBean {

		/**
		 * A status that was never set reads as 0, not 1.
		 */
		private int supportStatus;
		private int collectStatus;

		public int getSupportStatus() {
			return supportStatus;
		}

		public int getCollectStatus() {
			return collectStatus;
		}
	}
}
