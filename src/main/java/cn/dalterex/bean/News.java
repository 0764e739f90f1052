/*
 * Holds one news article and fills gaps in it when read. Date is cut from createTime, icon falls
 * back to imgsrc, remark falls back to digest, and source falls back to YunNanTV.appName when null
 * or empty. The icons value is trimmed, and dropped when shorter than four characters, both when
 * it is set and when it is read. Two getters, getIcon and getIcons, write their cleaned value back
 * into the field, so reading can change stored state.
 */
package cn.dalterex.bean;

import cn.dalterex.YunNanTV;

public class News {
	private String content;// 文章内容,不一定出现
	private String createTime;// 创建时间
	private String detail;// 文章内容
	private String digest;// 摘要
	private Integer html;// 文档模式
	private String icon;// 对应imgsrc
	private String icons;// 组图
	private Long id;// id
	private String imgs;// 历史图片地址
	private String imgsrc;// 图片
	private String ptime;// 对应createTime
	private String remark;// 对应摘要
	private String source;// 来源
	private Long time;// 时间
	private String title;// 标题
	private Long topic;// 属于哪个栏目
	private Integer type;// 文章类型
	private String url;// 链接地址
	private Integer v;// 是否视频
	/**
	 * A primitive that starts true, so unlike the other fields it is never null.
	 */
	private boolean backToNewsIndex = true;

	public String getContent() {
		return this.content;
	}

	/**
	 * Returns the first ten characters of createTime, so a 19-character value yields its first 10.
	 * A null value, or one of ten characters or fewer, is returned unchanged.
	 */
	public String getCreateDate() {
		if (createTime != null && createTime.length() > 10) {
			return createTime.substring(0, 10);
		}
		return createTime;
	}

	public String getCreateTime() {
		return this.createTime;
	}

	public String getDetail() {
		return this.detail;
	}

	public String getDigest() {
		return this.digest;
	}

	public Integer getHtml() {
		return this.html;
	}

	/**
	 * When icon is null, imgsrc is copied into it, so later reads keep that value even if imgsrc
	 * changes afterwards. A value that is blank after trimming is reported as null, while the
	 * field itself keeps the blank string.
	 */
	public String getIcon() {
		if (icon == null) {
			icon = imgsrc;
		}
		return icon != null && icon.trim().length() == 0 ? null : icon;
	}

	/**
	 * Trims the stored icons in place before reading it, then treats anything shorter than four
	 * characters as absent. For example, "  ab " trims to "ab" and yields null.
	 */
	public String getIcons() {
		String icons = null;
		if (this.icons != null) {
			this.icons = this.icons.trim();
			icons = this.icons;
		}
		if (icons != null) {
			icons = icons.length() < 4 ? null : icons;
		}
		return icons;
	}

	public Long getId() {
		return this.id;
	}

	public String getImgs() {
		return this.imgs;
	}

	public String getImgsrc() {
		return this.imgsrc;
	}

	public String getPtime() {
		return this.ptime;
	}

	public String getRemark() {
		// Falls back to digest only when remark is null; an empty remark is returned as it is.
		return remark == null ? digest : remark;
	}

	public String getSource() {
		// Unlike getRemark, this treats both null and empty as missing and returns
		// YunNanTV.appName. A source made only of spaces is kept.
		return source != null && source.length() != 0 ? source : YunNanTV.appName;
	}

	public Long getTime() {
		return this.time;
	}

	public String getTitle() {
		return this.title;
	}

	public Long getTopic() {
		return this.topic;
	}

	public Integer getType() {
		return this.type;
	}

	public String getUrl() {
		return this.url;
	}

	public Integer getV() {
		return this.v;
	}

	public boolean isBackToNewsIndex() {
		return backToNewsIndex;
	}

	public void setBackToNewsIndex(boolean backToNewsIndex) {
		this.backToNewsIndex = backToNewsIndex;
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
	 * Trims before the length check. So "  abc  " is stored as null because it has three
	 * characters, while " abcd" is stored as "abcd".
	 */
	public void setIcons(String icons) {
		if (icons != null) {
			icons = icons.trim();
			icons = icons.length() < 4 ? null : icons;
		}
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
