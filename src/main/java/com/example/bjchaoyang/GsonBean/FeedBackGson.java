/*
 * Holds the feedback text as a single content field that can be both read and written.
 */
package com.example.bjchaoyang.GsonBean;

/**
 * 意见反馈的请求体
 */
public class FeedBackGson {

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
