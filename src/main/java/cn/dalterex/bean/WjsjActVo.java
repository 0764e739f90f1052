/*
 * Serializable pair of a nullable Long uid and a primitive int type, which reads 0 until it is
 * set.
 */
package cn.dalterex.bean;

import java.io.Serializable;

public class WjsjActVo implements Serializable{

	private Long uid;
	private int type;
	public int getType() {
		return type;
	}
	public Long getUid() {
		return uid;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setUid(Long uid) {
		this.uid = uid;
	}
	
}
