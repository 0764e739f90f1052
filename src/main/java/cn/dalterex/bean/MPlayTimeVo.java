/*
 * Serializable triple of boxed Long values vid, totaltime and time; each stays null until set, so
 * callers must check before unboxing.
 */
package cn.dalterex.bean;

import java.io.Serializable;

public class MPlayTimeVo implements Serializable{
	private Long vid;
	private Long totaltime;
	private Long time;
	public Long getTime() {
		return time;
	}
	public Long getTotaltime() {
		return totaltime;
	}
	public Long getVid() {
		return vid;
	}
	public void setTime(Long time) {
		this.time = time;
	}
	public void setTotaltime(Long totaltime) {
		this.totaltime = totaltime;
	}
	public void setVid(Long vid) {
		this.vid = vid;
	}
	
}
