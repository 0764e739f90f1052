/*
 * Serializable bean of one video list entry, with a getter and setter per field. Every field is a
 * reference type: fee and type are boxed and stay null when the source omits them, so a test such
 * as fee greater than 0 needs a null check first. createTime is kept as a raw string and is never
 * parsed here.
 */
package cn.dalterex.bean;

import java.io.Serializable;

/**
 * 视频列表项（栏目、专题、推荐、直播列表）
 */
public class Video implements Serializable {

	/**
	 * Changing this value breaks reading instances serialized earlier.
	 */
	private static final long serialVersionUID = 1L;
	private Long id;
	private String name;
	private String icon; // 图标
	private String img; // 图片
	private String url; // 播放地址
	private String topicTitle; // 所属专题标题
	private Integer fee; // 是否收费，大于0为收费
	private Integer type; // 视频类型，可能为空
	private String createTime; // 创建时间

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTopicTitle() {
		return topicTitle;
	}

	public void setTopicTitle(String topicTitle) {
		this.topicTitle = topicTitle;
	}

	public Integer getFee() {
		return fee;
	}

	public void setFee(Integer fee) {
		this.fee = fee;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
