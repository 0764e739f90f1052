/*
 * Holds data for one article view: a News item, its NewsImg list, a status code and info text,
 * plus fee and the live, video and api strings. Every accessor passes its value through unchanged.
 */
package cn.dalterex.bean;

import java.util.List;

public class NewsShowData {

	private Integer code;
	/**
	 * Boxed, so unlike the int fee in NewsData it reads null until set.
	 */
	private Integer fee;
	private List<NewsImg> imgs;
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

	public List<NewsImg> getImgs() {
		return imgs;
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

	public void setImgs(List<NewsImg> imgs) {
		this.imgs = imgs;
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

	/**
	 * Declared after the accessors that use it. Field order does not affect access in Java, so
	 * getApi and setApi work on it like any other field.
	 */
	private String api;
}
