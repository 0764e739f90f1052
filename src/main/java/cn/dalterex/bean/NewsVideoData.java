/*
 * Holds a video response with the fields of NewsShowData except the image list: a News item plus
 * code, info, fee and the api, live and video strings. Every value is returned as set.
 */
package cn.dalterex.bean;

public class NewsVideoData{

	private String api;
	private Integer code;
	/**
	 * A boxed Integer, so it is null when absent rather than 0.
	 */
	private Integer fee;
	private String info;
	private String live;
	private News news;
	private String video;
	public String getApi() {
		return api;
	}

	public Integer getCode() {
		return code;
	}

	public Integer getFee() {
		return fee;
	}

	public String getInfo() {
		return info;
	}

	public String getLive() {
		return live;
	}

	public News getNews() {
		return news;
	}

	public String getVideo() {
		return video;
	}

	public void setApi(String api) {
		this.api = api;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public void setFee(Integer fee) {
		this.fee = fee;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setLive(String live) {
		this.live = live;
	}

	public void setNews(News news) {
		this.news = news;
	}

	public void setVideo(String video) {
		this.video = video;
	}
}
