/*
 * Compact user reference whose getters fill gaps. getUid falls back to vid when uid is null, and
 * getHead builds a DictUtils photo URL from the raw uid field when head is null or empty.
 */
package cn.dalterex.bean.wjsj;

import cn.dalterex.utils.DictUtils;

import java.io.Serializable;

/**
 * 简洁用户信息
 * */
public class WjsjUserVo implements Serializable{

	private Long wid;
	private Long uid;
	private Long vid;
	private String head;
	public String getHead() {
		return head==null||head.length()==0?DictUtils.getPhotoUrl(uid):head;
	}
	public Long getUid() {
		return uid==null?vid:uid;
	}
	public Long getVid() {
		return vid;
	}
	public Long getWid() {
		return wid;
	}
	public void setHead(String head) {
		this.head = head;
	}
	public void setUid(Long uid) {
		this.uid = uid;
	}
	public void setVid(Long vid) {
		this.vid = vid;
	}
	public void setWid(Long wid) {
		this.wid = wid;
	}
	
}
