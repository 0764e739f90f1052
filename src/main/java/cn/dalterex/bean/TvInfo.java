/*
 * Serializable pair of channel id and name; the id is a boxed Long, so it stays null until set.
 */
package cn.dalterex.bean;

import java.io.Serializable;

/**
 * 电视互动的频道
 */
public class TvInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private Long id;
	private String name;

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
}
