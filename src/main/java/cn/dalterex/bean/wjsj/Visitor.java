/*
 * Serializable record holding two Long ids, vid and uid, two strings, vhead and vname, and a
 * java.sql.Timestamp creation time. Every accessor passes its value through unchanged, so each
 * field is null until it is set.
 */
package cn.dalterex.bean.wjsj;

import java.io.Serializable;
import java.sql.Timestamp;

public class Visitor implements Serializable{

	private Long vid;
	private Long uid;
	private String vhead;
	private String vname;
	private Timestamp createTime;
	public Timestamp getCreateTime() {
		return createTime;
	}
	public Long getUid() {
		return uid;
	}
	public String getVhead() {
		return vhead;
	}
	public Long getVid() {
		return vid;
	}
	public String getVname() {
		return vname;
	}
	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}
	public void setUid(Long uid) {
		this.uid = uid;
	}
	public void setVhead(String vhead) {
		this.vhead = vhead;
	}
	public void setVid(Long vid) {
		this.vid = vid;
	}
	public void setVname(String vname) {
		this.vname = vname;
	}
	
}
