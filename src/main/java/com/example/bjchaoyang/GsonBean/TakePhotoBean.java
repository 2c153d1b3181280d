/*
 * Holds the reply of a photo request: a code and a DataBean with the photo's id and address.
 */
package com.example.bjchaoyang.GsonBean;

/**
 * photo/takePhoto 的回执：合成后的照片
 */
public class TakePhotoBean {

	private int code;
	private DataBean data;

	public int getCode() {
		return code;
	}

	public DataBean getData() {
		return data;
	}

	/**
	 * 照片 id 与地址
	 */
	public static class DataBean {

		private String id;
		private String url;

		public String getId() {
			return id;
		}

		public String getUrl() {
			return url;
		}
	}
}
