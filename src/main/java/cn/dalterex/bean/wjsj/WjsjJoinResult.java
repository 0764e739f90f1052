/*
 * Serializable result holding three Long ids (id, wid and uid), the strings name, head, ltoken and
 * birthday, and a code and info pair. Unlike WjsjUser.setBirthday, setBirthday here stores the
 * string exactly as given, with no truncation to ten characters.
 */
package cn.dalterex.bean.wjsj;

import java.io.Serializable;

public class WjsjJoinResult implements Serializable{

	private Long id;
	private Long wid;
	private Long uid;
	private String name;
	private String head;
	private String info;
	private Integer code;
	private String ltoken;
	private String birthday;
	public String getBirthday() {
		return birthday;
	}
	public Integer getCode() {
		return code;
	}
	public String getHead() {
		return head;
	}
	public Long getId() {
		return id;
	}
	public String getInfo() {
		return info;
	}
	public String getLtoken() {
		return ltoken;
	}
	public String getName() {
		return name;
	}
	public Long getUid() {
		return uid;
	}
	public Long getWid() {
		return wid;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public void setCode(Integer code) {
		this.code = code;
	}
	public void setHead(String head) {
		this.head = head;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public void setLtoken(String ltoken) {
		this.ltoken = ltoken;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setUid(Long uid) {
		this.uid = uid;
	}
	public void setWid(Long wid) {
		this.wid = wid;
	}
	
}
