/*
 * Serializable video record whose getters shape values for display. An empty creation time or
 * length falls back to VideoType.DEFAULT_VALUE, and a creation time with no '-' is parsed and
 * formatted as a time. The name has red-font markup stripped by default through IntentRouter.
 * toUgc copies the raw fields into a new UgcInfo, mapping name to title and source to name.
 */
package cn.dalterex.bean;

import cn.dalterex.utils.TimeFormat;
import cn.dalterex.utils.IntentRouter;

import java.io.Serializable;

/**
 * 视频信息
 */
public class VideoInfo implements Serializable {

	/**
	 * Fixed serialization id: changing it breaks reading of instances stored under the old value.
	 */
	private static final long serialVersionUID = 199333399L;
	private String createTime;
	private Integer fee;

	/**
	 * Primitive, so it reads 0 until set.
	 */
	private int hit;
	private String icon;
	private Long id;
	private String img;
	private String len; // 时长
	private String name;
	private String remark;
	private String source; // 来源
	private int type;
	private String url;

	public VideoInfo() {

	}

	/**
	 * Takes a primitive id and fee, which are boxed into the Long and Integer fields. hit and len
	 * are not set here, so they stay 0 and null.
	 */
	public VideoInfo(long id, String name, String icon, String img,
			String url, int type, int fee, String createTime, String remark,
			String source) {
		super();
		this.id = id;
		this.name = name;
		this.remark = remark;
		this.url = url;
		this.type = type;
		this.fee = fee;
		this.createTime = createTime;
		this.icon = icon;
		this.img = img;
		if (source != null) {
			this.source = source;
		}
	}

	/**
	 * A null or whitespace-only value gives the placeholder. A value with no '-' is parsed as a
	 * long and passed to TimeFormat.formatTime with the pattern shown. If parsing or formatting
	 * throws, the exception is swallowed and the raw string is returned. Values that already
	 * contain '-' are returned untouched.
	 */
	public String getCreateTime() {
		if (createTime == null || createTime.trim().length() == 0) {
			return VideoType.DEFAULT_VALUE;
		}
		if (createTime.indexOf("-") == -1) {// 此时时间需要单独格式化一下
			try {
				return TimeFormat
						.formatTime("yyyy-MM-dd kk:mm:ss", Long.parseLong(createTime));
			} catch (Exception e) {
			}
		}
		return createTime;
	}

	public Integer getFee() {
		return fee;
	}

	public int getHit() {
		return hit;
	}

	public String getIcon() {
		return icon;
	}

	public Long getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	/**
	 * A null or whitespace-only length gives the placeholder; any other value is returned
	 * untrimmed.
	 */
	public String getLen() {
		return len == null || len.trim().length() == 0 ? VideoType.DEFAULT_VALUE
				: len;
	}

	/**
	 * Strips markup by default; call getName(false) to get the stored text.
	 */
	public String getName() {
		return getName(true);
	}

	/**
	 * A null name stays null in both modes, so stripRedFont is never called with null.
	 */
	public String getName(boolean stripRed) {
		return name == null ? null : (stripRed ? IntentRouter
				.stripRedFont(name) : name);
	}

	public String getRemark() {
		return remark;
	}

	public String getSource() {
		return source;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setFee(Integer fee) {
		this.fee = fee;
	}

	public void setHit(int hit) {
		this.hit = hit;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setLen(String len) {
		this.len = len;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Reads raw fields, not getters, so createTime is copied unformatted and name keeps any
	 * red-font markup. fee, hit, img and len are not carried over, and type goes in as its
	 * primitive value.
	 */
	public UgcInfo toUgc() {
		UgcInfo ugcInfo = new UgcInfo();
		ugcInfo.setId(id);
		ugcInfo.setTitle(name);
		ugcInfo.setName(source);
		ugcInfo.setCreateTime(createTime);
		ugcInfo.setType(type);
		ugcInfo.setRemark(remark);
		ugcInfo.setIcon(icon);
		ugcInfo.setUrl(url);
		return ugcInfo;
	}
}
