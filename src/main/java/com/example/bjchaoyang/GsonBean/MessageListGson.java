/*
 * Models a news-list reply shared by several screens: a code, a message and entries with an id,
 * title, time, news type, list layout, voice-broadcast fields and an image list.
 */
package com.example.bjchaoyang.GsonBean;

import java.util.List;

/**
 * 资讯列表的回执: 新闻列表、收藏、足迹、直播申请记录等共用
 */
public class MessageListGson {

	private int code;
	private String msg;
	private List<DataBean> data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private String id;
		private String title;
		private String newsTime;
		/**
		 * 1 图文, 2 图集, 3 视频
		 */
		private int newsType;
		/**
		 * 2 右图, 3 纯文字, 4 大图, 5 多图, 6 置顶文字, 其余单图
		 */
		private int listLayout;
		/**
		 * showVoiceBroadcast is an Integer and may be null, unlike the int fields newsType and
		 * listLayout, which read 0 when unset.
		 */
		private Integer showVoiceBroadcast;
		private String voiceBroadcastPath;
		/**
		 * Each ImgListBean wraps one url rather than being a plain string.
		 */
		private List<ImgListBean> imgList;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getNewsTime() {
			return newsTime;
		}

		public int getNewsType() {
			return newsType;
		}

		public int getListLayout() {
			return listLayout;
		}

		public Integer getShowVoiceBroadcast() {
			return showVoiceBroadcast;
		}

		public String getVoiceBroadcastPath() {
			return voiceBroadcastPath;
		}

		public List<ImgListBean> getImgList() {
			return imgList;
		}

		public static class ImgListBean {
			private String url;

			public String getUrl() {
				return url;
			}
		}
	}
}
