/*
 * Serializable bundle combining one WjsjActInfo with a list of Comments and a list of WjsjUserVo,
 * plus apply, code and info fields. The lists are stored and returned by reference with no null
 * defaults, so a change made through a getter's result changes this object's state.
 */
package cn.dalterex.bean.wjsj;

import cn.dalterex.bean.Comments;

import java.io.Serializable;
import java.util.List;

public class WjsjActDetail implements Serializable{

	private WjsjActInfo activity;
	private List<Comments> msgs;
	private List<WjsjUserVo> users;
	private Integer apply;
	private Integer code;
	private String info;
	
	public WjsjActInfo getActivity() {
		return activity;
	}
	public Integer getApply() {
		return apply;
	}
	public Integer getCode() {
		return code;
	}
	public String getInfo() {
		return info;
	}
	public List<Comments> getMsgs() {
		return msgs;
	}
	public List<WjsjUserVo> getUsers() {
		return users;
	}
	public void setActivity(WjsjActInfo activity) {
		this.activity = activity;
	}
	public void setApply(Integer apply) {
		this.apply = apply;
	}
	public void setCode(Integer code) {
		this.code = code;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public void setMsgs(List<Comments> msgs) {
		this.msgs = msgs;
	}
	public void setUsers(List<WjsjUserVo> users) {
		this.users = users;
	}
	
}
