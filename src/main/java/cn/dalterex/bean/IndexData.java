/*
 * Serializable model for the main index payload: focus images, grouped headlines, an ad list, and
 * many string and integer settings. Five setters, setApi, setLive, setSms, setSpCode and setVideo,
 * turn a blank or whitespace-only string into null. Their getters therefore return either null or
 * a string with at least one non-space character. Every other setter stores its argument
 * unchanged, including those for sms5 and spCode5, which sit beside sms and spCode.
 */
package cn.dalterex.bean;

import java.io.Serializable;
import java.util.List;

public class IndexData implements Serializable {
	/**
	 * Fixed so serialized copies stay readable after fields are added.
	 */
	private static final long serialVersionUID = 197666779L;

	private List<AdvertiseImg> focus;
	/**
	 * Each entry is a titled HeadlinesItem group, not a single headline.
	 */
	private List<HeadlinesItem> headlines;// 头条
	private List<YrtAdInfo> adlist;//广告列表
	private String api;
	private String spCode;
	private String spCode5;
	private String sms;// 发送短信号码
	private String sms5;
	private String video;
	private String live;
	private String alertinfo;//提示信息
	/**
	 * The boxed integers here may be null when absent, so check them before unboxing.
	 */
	private Integer alertrepeat;
	private String appDownUrl;//应用升级的地址
	private Integer fbReply;
	private String webInfo;
	private String tipInfo;
	private Integer cleanLiveTime;
	private Integer fee;
	public List<YrtAdInfo> getAdlist() {
		return adlist;
	}

	public String getAlertinfo() {
		return alertinfo;
	}

	public Integer getAlertrepeat() {
		return alertrepeat;
	}

	public String getApi() {
		return api;
	}

	public String getAppDownUrl() {
		return appDownUrl;
	}

	public Integer getCleanLiveTime() {
		return cleanLiveTime;
	}

	public Integer getFbReply() {
		return fbReply;
	}

	public Integer getFee() {
		return fee;
	}

	public List<AdvertiseImg> getFocus() {
		return focus;
	}

	public List<HeadlinesItem> getHeadlines() {
		return headlines;
	}

	public String getLive() {
		return live;
	}

	public String getSms() {
		return sms;
	}

	public String getSms5() {
		return sms5;
	}

	public String getSpCode() {
		return spCode;
	}

	public String getSpCode5() {
		return spCode5;
	}

	public String getTipInfo() {
		return tipInfo;
	}

	public String getVideo() {
		return video;
	}

	public String getWebInfo() {
		return webInfo;
	}

	public void setAdlist(List<YrtAdInfo> adlist) {
		this.adlist = adlist;
	}

	public void setAlertinfo(String alertinfo) {
		this.alertinfo = alertinfo;
	}

	public void setAlertrepeat(Integer alertrepeat) {
		this.alertrepeat = alertrepeat;
	}

	public void setApi(String api) {
		// Example: "  " trims to length 0 and is stored as null, while " x " is stored untrimmed
		// as " x ".
		if(api != null && api.trim().length() == 0){
			api = null;
		}
		this.api = api;
	}

	public void setAppDownUrl(String appDownUrl) {
		this.appDownUrl = appDownUrl;
	}

	public void setCleanLiveTime(Integer cleanLiveTime) {
		this.cleanLiveTime = cleanLiveTime;
	}

	public void setFbReply(Integer fbReply) {
		this.fbReply = fbReply;
	}

	public void setFee(Integer fee) {
		this.fee = fee;
	}

	public void setFocus(List<AdvertiseImg> focus) {
		this.focus = focus;
	}

	public void setHeadlines(List<HeadlinesItem> headlines) {
		this.headlines = headlines;
	}

	public void setLive(String live) {
		if(live != null && live.trim().length() == 0){
			live = null;
		}
		this.live = live;
	}

	public void setSms(String sms) {
		if(sms != null && sms.trim().length() == 0){
			sms = null;
		}
		this.sms = sms;
	}

	public void setSms5(String sms5) {
		// No blank check here, unlike setSms, so an empty sms5 stays an empty string.
		this.sms5 = sms5;
	}

	public void setSpCode(String spCode) {
		if(spCode != null && spCode.trim().length() == 0){
			spCode = null;
		}
		this.spCode = spCode;
	}

	public void setSpCode5(String spCode5) {
		// Stored as given; blank values are not turned into null as they are in setSpCode.
		this.spCode5 = spCode5;
	}

	public void setTipInfo(String tipInfo) {
		this.tipInfo = tipInfo;
	}

	public void setVideo(String video) {
		if(video != null && video.trim().length() == 0){
			video = null;
		}
		this.video = video;
	}

	public void setWebInfo(String webInfo) {
		this.webInfo = webInfo;
	}


	
}
