/*
 * Serializable container of startup settings: ad lists, endpoint and text strings, fee and
 * free-time numbers, SMS texts, an upgrade tip and login limits. Every field is a wrapper or
 * reference type with no default, so any value the source omits reads back as null. Callers that
 * unbox an Integer such as fee or player must check it for null first. Getters and setters pass
 * values through unchanged with no validation, and the two lists are held by reference, not
 * copied.
 */
package cn.dalterex.bean;

import java.io.Serializable;
import java.util.List;

public class UserInitData implements Serializable {

	/**
	 * Holds YrtAdInfo entries and is kept separate from ads, which holds WelcomeImg items.
	 */
	private List<YrtAdInfo> adlist;
	private List<WelcomeImg> ads;
	private String api;
	private String bodyCss;
	private Integer bplayer;
	/**
	 * Like every Integer here, this reads null when unset, so unboxing it directly can throw.
	 */
	private Integer expired;
	private Integer fee;

	private String feeCache;// 计费服务缓存

	private Integer feeFlag;// 是否计费

	private String head;

	private String http;
	private String live;
	private String method;
	private Integer mfee;

	/**
	 * Plain Integer stored as given; this class fixes no unit or range for it or for vfreeTime.
	 */
	private Integer mfreeTime;
	private Integer mtip;
	private Integer music;
	private Integer neNews;

	/**
	 * 首页新闻显示栏目
	 */
	private String newsNavTypes;

	/**
	 * 不替换的配置ip信息
	 */
	private String noReplaceIps;

	/**
	 * 播放器类型 0/1
	 */
	private Integer player;

	/**
	 * QQ用户评论 1/0
	 */
	private Integer qqUserComment;

	/**
	 * Every String field below is stored raw; this class neither trims nor parses any of them.
	 */
	private String referer;

	private Integer reply;

	private String search;

	private Integer showQQLogin;

	/**
	 * 显示VIP 1/0
	 */
	private Integer showVipOrder;

	private String sign;

	/**
	 * 计费短信
	 */
	private String sms;

	/**
	 * 用户升级短信 {0}为内容
	 */
	private String sms5;

	/**
	 * spCode and spCode5 sit beside sms and sms5, but nothing here links each pair or requires
	 * both to be set.
	 */
	private String spCode;

	private String spCode5;

	/**
	 * A Long, so an unset time reads as null, not zero, and must be checked before unboxing.
	 */
	private Long time;

	private Integer timerWarn;

	private String ua;

	/**
	 * Has the same name and type as uid in UserInfo, and wid below matches UserInfo's wid; nothing
	 * here keeps the two classes in step.
	 */
	private Long uid;
	private Integer unzipvtm;

	/**
	 * 版本升级提示信息 true/false:内容:url:升级内容
	 */
	private String upgadetip;

	private String url;

	private String ver;

	private Integer vfee;

	private Integer vfreeTime;

	/**
	 * video, live and api also appear as Strings in VerifyResult, but this class does not copy
	 * between them.
	 */
	private String video;

	private String videoCompress;

	private Long wid;

	/**
	 * 五季视讯登录超过多少次需要马上登录
	 */
	private Integer wjsjActLimit;

	/**
	 * 一段时间后需要重新登录的登录 是否限制
	 */
	private Integer wjsjLoginLimit;

	public List<YrtAdInfo> getAdlist() {
		return adlist;
	}

	public List<WelcomeImg> getAds() {
		return ads;
	}

	public String getApi() {
		return api;
	}

	public String getBodyCss() {
		return bodyCss;
	}

	public Integer getBplayer() {
		return bplayer;
	}

	public Integer getExpired() {
		return expired;
	}

	public Integer getFee() {
		return fee;
	}

	public String getFeeCache() {
		return feeCache;
	}

	public Integer getFeeFlag() {
		return feeFlag;
	}

	public String getHead() {
		return head;
	}

	public String getHttp() {
		return http;
	}

	public String getLive() {
		return live;
	}

	public String getMethod() {
		return method;
	}

	public Integer getMfee() {
		return mfee;
	}

	public Integer getMfreeTime() {
		return mfreeTime;
	}

	public Integer getMtip() {
		return mtip;
	}

	public Integer getMusic() {
		return music;
	}

	public Integer getNeNews() {
		return neNews;
	}

	public String getNewsNavTypes() {
		return newsNavTypes;
	}

	public String getNoReplaceIps() {
		return noReplaceIps;
	}

	public Integer getPlayer() {
		return player;
	}

	public Integer getQqUserComment() {
		return qqUserComment;
	}

	public String getReferer() {
		return referer;
	}

	public Integer getReply() {
		return reply;
	}

	public String getSearch() {
		return search;
	}

	public Integer getShowQQLogin() {
		return showQQLogin;
	}

	public Integer getShowVipOrder() {
		return showVipOrder;
	}

	public String getSign() {
		return sign;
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

	public Long getTime() {
		return time;
	}

	public Integer getTimerWarn() {
		return timerWarn;
	}

	public String getUa() {
		return ua;
	}

	public Long getUid() {
		return uid;
	}

	public Integer getUnzipvtm() {
		return unzipvtm;
	}

	public String getUpgadetip() {
		return upgadetip;
	}

	public String getUrl() {
		return url;
	}

	public String getVer() {
		return ver;
	}

	public Integer getVfee() {
		return vfee;
	}

	public Integer getVfreeTime() {
		return vfreeTime;
	}

	public String getVideo() {
		return video;
	}

	public String getVideoCompress() {
		return videoCompress;
	}

	public Long getWid() {
		return wid;
	}

	public Integer getWjsjActLimit() {
		return wjsjActLimit;
	}

	public Integer getWjsjLoginLimit() {
		return wjsjLoginLimit;
	}

	public void setAdlist(List<YrtAdInfo> adlist) {
		this.adlist = adlist;
	}

	public void setAds(List<WelcomeImg> ads) {
		this.ads = ads;
	}

	public void setApi(String api) {
		this.api = api;
	}

	public void setBodyCss(String bodyCss) {
		this.bodyCss = bodyCss;
	}

	public void setBplayer(Integer bplayer) {
		this.bplayer = bplayer;
	}

	public void setExpired(Integer expired) {
		this.expired = expired;
	}

	public void setFee(Integer fee) {
		this.fee = fee;
	}

	public void setFeeCache(String feeCache) {
		this.feeCache = feeCache;
	}

	/**
	 * Stored as given, so any Integer, including null, is accepted, not only the two values the
	 * field comment names.
	 */
	public void setFeeFlag(Integer feeFlag) {
		this.feeFlag = feeFlag;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public void setHttp(String http) {
		this.http = http;
	}

	public void setLive(String live) {
		this.live = live;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setMfee(Integer mfee) {
		this.mfee = mfee;
	}

	public void setMfreeTime(Integer mfreeTime) {
		this.mfreeTime = mfreeTime;
	}

	public void setMtip(Integer mtip) {
		this.mtip = mtip;
	}

	public void setMusic(Integer music) {
		this.music = music;
	}

	public void setNeNews(Integer neNews) {
		this.neNews = neNews;
	}

	public void setNewsNavTypes(String newsNavTypes) {
		this.newsNavTypes = newsNavTypes;
	}

	/**
	 * Kept as one String; this class does not split it into separate addresses.
	 */
	public void setNoReplaceIps(String noReplaceIps) {
		this.noReplaceIps = noReplaceIps;
	}

	/**
	 * The field comment names 0/1, but this setter accepts any Integer, including null.
	 */
	public void setPlayer(Integer player) {
		this.player = player;
	}

	/**
	 * Accepts any Integer, including null, without checking it against 1/0.
	 */
	public void setQqUserComment(Integer qqUserComment) {
		this.qqUserComment = qqUserComment;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}

	public void setReply(Integer reply) {
		this.reply = reply;
	}

	public void setSearch(String search) {
		this.search = search;
	}

	public void setShowQQLogin(Integer showQQLogin) {
		this.showQQLogin = showQQLogin;
	}

	/**
	 * Accepts any Integer, including null, without checking it against 1/0.
	 */
	public void setShowVipOrder(Integer showVipOrder) {
		this.showVipOrder = showVipOrder;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setSms(String sms) {
		this.sms = sms;
	}

	/**
	 * Stored raw; this class does not fill in the {0} placeholder.
	 */
	public void setSms5(String sms5) {
		this.sms5 = sms5;
	}

	public void setSpCode(String spCode) {
		this.spCode = spCode;
	}

	public void setSpCode5(String spCode5) {
		this.spCode5 = spCode5;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public void setTimerWarn(Integer timerWarn) {
		this.timerWarn = timerWarn;
	}

	public void setUa(String ua) {
		this.ua = ua;
	}

	public void setUid(Long uid) {
		this.uid = uid;
	}

	public void setUnzipvtm(Integer unzipvtm) {
		this.unzipvtm = unzipvtm;
	}

	/**
	 * Stored raw; this class does not split the colon-separated parts described on the field.
	 */
	public void setUpgadetip(String upgadetip) {
		this.upgadetip = upgadetip;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public void setVfee(Integer vfee) {
		this.vfee = vfee;
	}

	public void setVfreeTime(Integer vfreeTime) {
		this.vfreeTime = vfreeTime;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public void setVideoCompress(String videoCompress) {
		this.videoCompress = videoCompress;
	}

	public void setWid(Long wid) {
		this.wid = wid;
	}

	/**
	 * Stored without a range check; a null or negative value is kept as given.
	 */
	public void setWjsjActLimit(Integer wjsjActLimit) {
		this.wjsjActLimit = wjsjActLimit;
	}

	/**
	 * Stored without a range check, like the other limit above.
	 */
	public void setWjsjLoginLimit(Integer wjsjLoginLimit) {
		this.wjsjLoginLimit = wjsjLoginLimit;
	}

}
