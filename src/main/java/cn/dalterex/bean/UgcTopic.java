/*
 * Serializable bean with the same four fields as TopicInfo: id, name, description and image
 * address. Any value not set stays null, including the boxed Long id.
 */
package cn.dalterex.bean;

import java.io.Serializable;

/**
 * UGC专题
 */
public class UgcTopic implements Serializable {

	private static final long serialVersionUID = 1L;
	private Long id;
	private String name;
	private String remark; // 介绍
	private String icon; // 图片地址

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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
