package com.example.bjchaoyang.GsonBean;

/**
 * 点赞/收藏的请求体: actionType 1 点赞 2 收藏, targetType 1 资讯 2 活动 99 评论, op 1 添加 2 取消
 */
public class MessageDZCollectBean {

	private int actionType;
	private int targetType;
	private String targetId;
	private int op;

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public void setTargetType(int targetType) {
		this.targetType = targetType;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public void setOp(int op) {
		this.op = op;
	}
}
