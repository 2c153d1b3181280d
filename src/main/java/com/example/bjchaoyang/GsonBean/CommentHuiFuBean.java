/*
 * Builds a comment request: callers set the comment text, the target id and the target type, and
 * the class offers no getters.
 */
package com.example.bjchaoyang.GsonBean;

/**
 * comment/addComment 的请求体：targetType 1 资讯 2 活动 99 回复
 */
public class CommentHuiFuBean {

	private String comment;
	private String targetId;
	private int targetType;

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public void setTargetType(int targetType) {
		this.targetType = targetType;
	}
}
