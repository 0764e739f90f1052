/*
 * Serializable headline item: a title, an image address, an introduction and a link. It also
 * carries a fee flag and a link type, and readers interpret these two.
 */
package cn.dalterex.bean;

import java.io.Serializable;

/**
 * 头条
 */
public class Headlines implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;
	private String img; // 图片地址
	private String remark; // 介绍
	private String link; // 链接
	/**
	 * Only values above 0 mean paid; 0 and null both mean free.
	 */
	private Integer fee; // 是否收费，大于0为收费
	/**
	 * Stored as received; its values are not checked here.
	 */
	private Integer linkType; // 链接类型

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public Integer getFee() {
		return fee;
	}

	public void setFee(Integer fee) {
		this.fee = fee;
	}

	public Integer getLinkType() {
		return linkType;
	}

	public void setLinkType(Integer linkType) {
		this.linkType = linkType;
	}
}
