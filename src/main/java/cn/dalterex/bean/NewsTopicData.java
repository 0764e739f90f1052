/*
 * Holds a topic together with a Page of its News items and an intro image string. It also carries
 * the code, info, fee, live, video and api fields seen in NewsShowData, all returned as set.
 */
package cn.dalterex.bean;

public class NewsTopicData {

	private String api;
	private Integer code;
	private Integer fee;
	private String info;
	private String introImg;
	private String live;
	/**
	 * Null until setPage runs, although a Page, once created, starts with an empty result list
	 * rather than null.
	 */
	private Page<News> page;
	/**
	 * Typed as News, so reading it applies the News fallbacks, such as source defaulting to
	 * YunNanTV.appName.
	 */
	private News topic;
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

	public String getIntroImg() {
		return introImg;
	}

	public String getLive() {
		return live;
	}

	public Page<News> getPage() {
		return page;
	}

	public News getTopic() {
		return topic;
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

	public void setIntroImg(String introImg) {
		this.introImg = introImg;
	}

	public void setLive(String live) {
		this.live = live;
	}

	public void setPage(Page<News> page) {
		this.page = page;
	}

	public void setTopic(News topic) {
		this.topic = topic;
	}

	public void setVideo(String video) {
		this.video = video;
	}
}
