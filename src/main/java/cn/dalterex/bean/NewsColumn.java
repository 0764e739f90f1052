/*
 * Serializable entry of a news column list, with the same fields as News but different fallbacks.
 * Four getters merge paired fields, each only when the first is null: content falls back to
 * detail, createTime to ptime, icon to imgsrc and remark to digest. Source falls back to
 * YunNanTV.appName when null or empty. The fields detail, digest, imgsrc and ptime have no getters
 * and are read only through those fallbacks, and no getter writes back to a field.
 */
package cn.dalterex.bean;

import cn.dalterex.YunNanTV;

import java.io.Serializable;

/**
 * 新闻栏目
 */
public class NewsColumn implements Serializable {
	private String content;//文章内容,一定不出现
	private String createTime;// 创建时间
	private String detail;// 内容与content为同一个
	private String digest;// 摘要
	private Integer html;// 文档模式
	private String icon;// 图片
	private String icons;// 多张图片
	private Long id;// id
	private String imgs;// 历史图片地址，一定不出现
	private String imgsrc;// 全路径为imgsrc
	private String ptime;// 对应createTime
	private String remark;// 对应摘要
	private String source;// 一定不出现
	private Long time;// 时间
	private String title;// 标题
	private Long topic;// 属于哪个栏目
	private Integer type;// 文章类型
	private String url;// 链接地址
	private Integer v;// 是否视频

	/**
	 * An empty content string is returned as it is; only null switches to detail.
	 */
	public String getContent() {
		return content==null?detail:content;
	}

	public String getCreateTime() {
		return createTime==null?ptime:createTime;
	}

	public Integer getHtml() {
		return html;
	}

	/**
	 * Unlike News.getIcon, nothing is written back, and a blank icon is returned unchanged.
	 */
	public String getIcon() {
		return icon==null?imgsrc:icon;
	}

	public String getIcons() {
		return icons;
	}

	public Long getId() {
		return id;
	}

	public String getImgs() {
		return imgs;
	}

	public String getRemark() {
		return remark==null?digest:remark;
	}

	/**
	 * Null is tested before length is called, so the short-circuit keeps a null source from
	 * throwing.
	 */
	public String getSource() {
		return source==null||source.length()==0?YunNanTV.appName:source;
	}

	public Long getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public Long getTopic() {
		return topic;
	}

	public Integer getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public Integer getV() {
		return v;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public void setHtml(Integer html) {
		this.html = html;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * Stores the value untouched; unlike News.setIcons, no trimming or length rule applies.
	 */
	public void setIcons(String icons) {
		this.icons = icons;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setImgs(String imgs) {
		this.imgs = imgs;
	}

	public void setImgsrc(String imgsrc) {
		this.imgsrc = imgsrc;
	}

	public void setPtime(String ptime) {
		this.ptime = ptime;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTopic(Long topic) {
		this.topic = topic;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setV(Integer v) {
		this.v = v;
	}
}
