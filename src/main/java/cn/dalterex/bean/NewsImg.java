/*
 * Serializable pair of an image address and its caption; both are plain strings that stay null
 * until set, and neither is required.
 */
package cn.dalterex.bean;

import java.io.Serializable;

/**
 * 图片新闻的一张图片
 */
public class NewsImg implements Serializable {

	private static final long serialVersionUID = 1L;
	private String img; // 图片地址
	private String remark; // 图片说明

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
}
