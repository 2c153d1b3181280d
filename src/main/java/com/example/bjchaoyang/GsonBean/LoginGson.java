/*
 * Holds the phone-login reply: a code, a message and a DataBean with the token, user id, phone
 * number, nickname and avatar.
 */
package com.example.bjchaoyang.GsonBean;

/**
 * 手机号登录的回执: 令牌与用户资料
 */
public class LoginGson {

	private int code;
	private String msg;
	private DataBean data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	/**
	 * data stays null if it was never assigned, so check code before calling getData.
	 */
	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private String token;
		private String userId;
		private String telephone;
		private String nickName;
		private String headPic;

		public String getToken() {
			return token;
		}

		public String getUserId() {
			return userId;
		}

		public String getTelephone() {
			return telephone;
		}

		public String getNickName() {
			return nickName;
		}

		public String getHeadPic() {
			return headPic;
		}
	}
}
