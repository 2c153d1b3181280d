/*
 * Wraps one live-stream detail reply: a code and a DataBean with the name, description, cover,
 * status, an FLV play address, a record flag and a replay address.
 */
package com.example.bjchaoyang.GsonBean;

/**
 * live/liveDetail 的回执：直播详情
 */
public class LiveConnectGson {

	private int code;
	private DataBean data;

	public int getCode() {
		return code;
	}

	public DataBean getData() {
		return data;
	}

	/**
	 * liveStatus 见 LiveStatusEnum；recordFlag 为 1 时有回放 replayUrl
	 */
	public static class DataBean {

		private String liveName;
		private String liveDesc;
		private String coverUrl;
		private int liveStatus;
		private String flvPlay;
		/**
		 * recordFlag is an Integer, so it can be null; compare it with equals, or check for null
		 * before unboxing.
		 */
		private Integer recordFlag;
		private String replayUrl;

		public String getLiveName() {
			return liveName;
		}

		public String getLiveDesc() {
			return liveDesc;
		}

		public String getCoverUrl() {
			return coverUrl;
		}

		public int getLiveStatus() {
			return liveStatus;
		}

		public String getFlvPlay() {
			return flvPlay;
		}

		public Integer getRecordFlag() {
			return recordFlag;
		}

		public String getReplayUrl() {
			return replayUrl;
		}
	}
}
