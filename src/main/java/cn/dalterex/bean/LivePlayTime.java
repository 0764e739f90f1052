/*
 * Serializable entry of a live programme schedule, with a name and an air time.
 */
package cn.dalterex.bean;

import java.io.Serializable;

/**
 * 直播节目单的一项
 */
public class LivePlayTime implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name; // 节目名称
	/**
	 * Air time kept as display text, not parsed.
	 */
	private String timeStr; // 播出时间

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTimeStr() {
		return timeStr;
	}

	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}
}
