/*
 * Wraps a single comment reply: a code and one DataBean holding the commenter's avatar, name,
 * comment text, time and author flag.
 */
package com.example.bjchaoyang.GsonBean;

/**
 * comment/targetCommentDetail 的回执：一条评论
 */
public class CommentHeadBean {

	private int code;
	/**
	 * data is a single object, not a list, and stays null if it was never assigned.
	 */
	private DataBean data;

	public int getCode() {
		return code;
	}

	public DataBean getData() {
		return data;
	}

	/**
	 * 评论内容，authorFlag 为 1 时是作者
	 */
	public static class DataBean {

		private String fromUserHead;
		private String fromUserName;
		private String comment;
		private String commentTime;
		private int authorFlag;

		public String getFromUserHead() {
			return fromUserHead;
		}

		public String getFromUserName() {
			return fromUserName;
		}

		public String getComment() {
			return comment;
		}

		public String getCommentTime() {
			return commentTime;
		}

		public int getAuthorFlag() {
			return authorFlag;
		}
	}
}
