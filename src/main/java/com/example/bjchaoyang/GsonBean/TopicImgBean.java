/*
 * Holds a topic's background images: a code and a list of entries, each with an item number and an
 * image address.
 */
package com.example.bjchaoyang.GsonBean;

import java.util.List;

/**
 * photo/topicImgList 的回执：专题的背景图
 */
public class TopicImgBean {

	private int code;
	private List<DataBean> data;

	public int getCode() {
		return code;
	}

	public List<DataBean> getData() {
		return data;
	}

	/**
	 * 一张背景
	 */
	public static class DataBean {

		private String itemNo;
		private String itemUrl;

		public String getItemNo() {
			return itemNo;
		}

		public String getItemUrl() {
			return itemUrl;
		}
	}
}
