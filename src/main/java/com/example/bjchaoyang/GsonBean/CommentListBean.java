/*
 * Describes a reply page: a code and a list of replies. Each reply carries an id plus the same
 * commenter, text, time and author-flag fields that CommentHeadBean.DataBean holds.
 */
package com.example.bjchaoyang.GsonBean;

import java.util.List;

/**
 * comment/getAllReply 的回执：一页回复
 */
public class CommentListBean {

	private int code;
	private List<DataBean> data;

	public int getCode() {
		return code;
	}

	public List<DataBean> getData() {
		return data;
	}

	/**
	 * 一条回复
	 */
	public static class DataBean {

		/**
		 * The id field is what sets this reply bean apart from CommentHeadBean.DataBean.
		 */
		private String id;
		private String fromUserHead;
		private String fromUserName;
		private String comment;
		private String commentTime;
		private int authorFlag;

		public String getId() {
			return id;
		}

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
