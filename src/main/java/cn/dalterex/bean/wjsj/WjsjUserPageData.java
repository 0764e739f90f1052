/*
 * Serializable user-page response combining one WjsjUser with a list of WjsjUserVo, plus code,
 * info and isfrd integers or strings. The user and the list are stored and returned by reference,
 * so an edit made through a getter's result changes this object.
 */
package cn.dalterex.bean.wjsj;

import java.io.Serializable;
import java.util.List;

/**
 * 用户页信息
 * */
public class WjsjUserPageData implements Serializable{

	private WjsjUser user;
	private List<WjsjUserVo> vistors;
	private Integer code;
	private String info;
	private Integer isfrd;
	public Integer getCode() {
		return code;
	}
	public String getInfo() {
		return info;
	}
	public Integer getIsfrd() {
		return isfrd;
	}
	public WjsjUser getUser() {
		return user;
	}
	public List<WjsjUserVo> getVistors() {
		return vistors;
	}
	public void setCode(Integer code) {
		this.code = code;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public void setIsfrd(Integer isfrd) {
		this.isfrd = isfrd;
	}
	public void setUser(WjsjUser user) {
		this.user = user;
	}
	public void setVistors(List<WjsjUserVo> vistors) {
		this.vistors = vistors;
	}
	
}
