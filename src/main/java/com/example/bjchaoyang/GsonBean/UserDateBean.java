/*
 * Reply to the user detail call: a status code plus a nested DataBean. The fields have getters
 * only, so they are filled by deserialization, and msg has no getter.
 */
package com.example.bjchaoyang.GsonBean;

/**
 * 用户详情的回执: sex 1 男 2 女
 */
public class UserDateBean {

	private int code;
	private String msg;
	private DataBean data;

	public int getCode() {
		return code;
	}

	public DataBean getData() {
		return data;
	}

	/**
	 * Profile fields of the reply; sex arrives as a string code and telephone is plain text, with
	 * no parsing done here.
	 */
	public static class DataBean {
		private String nickName;
		private String sex;
		private String telephone;
		private String address;
		private String headPic;

		public String getNickName() {
			return nickName;
		}

		public String getSex() {
			return sex;
		}

		public String getTelephone() {
			return telephone;
		}

		public String getAddress() {
			return address;
		}

		public String getHeadPic() {
			return headPic;
		}
	}
}
