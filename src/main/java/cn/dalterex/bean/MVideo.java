/*
 * Serializable episode of a film or series, with an id, a title and a play address.
 */
package cn.dalterex.bean;

import java.io.Serializable;

/**
 * 影视的一集
 */
public class MVideo implements Serializable {

	private static final long serialVersionUID = 1L;
	private Long id;
	private String name; // 集名
	/**
	 * Kept as received; nothing here checks that it is a valid address.
	 */
	private String url; // 播放地址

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
