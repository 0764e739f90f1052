/*
 * Describes a photo selection: the greatest number allowed, the chosen photo strings, and a type
 * code.
 */
package cn.dalterex.bean;

import java.io.Serializable;
import java.util.List;

public class PhotoSelVo implements Serializable {
	private Integer maxSel = 1;
	private List<String> selPhotos;
	private Integer type;// 何种类型请求

	public Integer getMaxSel() {
		return maxSel;
	}

	public List<String> getSelPhotos() {
		return selPhotos;
	}

	public Integer getType() {
		return type;
	}

	/**
	 * Ignores null, zero and negative values, so maxSel keeps its previous value, which starts at
	 * 1. For example, 5 replaces it, while 0 leaves it unchanged.
	 */
	public void setMaxSel(Integer maxSel) {
		if (maxSel != null && maxSel > 0)
			this.maxSel = maxSel;
	}

	public void setSelPhotos(List<String> selPhotos) {
		this.selPhotos = selPhotos;
	}

	public void setType(Integer type) {
		this.type = type;
	}
}
