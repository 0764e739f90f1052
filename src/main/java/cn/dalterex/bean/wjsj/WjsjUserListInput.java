/*
 * Serializable input of an Integer type, a Long oid and a String key, each with plain accessors
 * and null until set.
 */
package cn.dalterex.bean.wjsj;

import java.io.Serializable;

public class WjsjUserListInput implements Serializable{

	private Integer type;
	
	private Long oid;
	
	private String key;
	public String getKey() {
		return key;
	}

	public Long getOid() {
		return oid;
	}

	public Integer getType() {
		return type;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setOid(Long oid) {
		this.oid = oid;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	
}
