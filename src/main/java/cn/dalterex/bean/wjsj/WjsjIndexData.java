/*
 * Serializable container for first-page data: the current WjsjUser in me, three paged lists (acts,
 * frds and users) wrapped in Page, a list of WjsjUserVo in vistors, and code, info and state
 * integers or strings. Getters return the stored references with no defaults, so any part left
 * unset stays null.
 */
package cn.dalterex.bean.wjsj;

import cn.dalterex.bean.Page;

import java.io.Serializable;
import java.util.List;

/**
 * 首页数据
 * */
public class WjsjIndexData implements Serializable{

	
	private WjsjUser me;
	private Page<WjsjActInfo> acts;
	private Page<WjsjUser> frds;
	private Page<WjsjUser> users;
	private List<WjsjUserVo> vistors;
	private Integer code;
	private String info;
	private Integer state;
	
	public Page<WjsjActInfo> getActs() {
		return acts;
	}
	public Integer getCode() {
		return code;
	}
	public Page<WjsjUser> getFrds() {
		return frds;
	}
	public String getInfo() {
		return info;
	}
	public WjsjUser getMe() {
		return me;
	}
	public Integer getState() {
		return state;
	}
	public Page<WjsjUser> getUsers() {
		return users;
	}
	public List<WjsjUserVo> getVistors() {
		return vistors;
	}
	public void setActs(Page<WjsjActInfo> acts) {
		this.acts = acts;
	}
	public void setCode(Integer code) {
		this.code = code;
	}
	public void setFrds(Page<WjsjUser> frds) {
		this.frds = frds;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public void setMe(WjsjUser me) {
		this.me = me;
	}
	public void setState(Integer state) {
		this.state = state;
	}
	public void setUsers(Page<WjsjUser> users) {
		this.users = users;
	}
	public void setVistors(List<WjsjUserVo> vistors) {
		this.vistors = vistors;
	}

	
}
