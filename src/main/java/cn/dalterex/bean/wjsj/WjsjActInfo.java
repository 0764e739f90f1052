/*
 * Serializable activity record with ids, name, address, two timestamps, counters and creator
 * details. Most accessors pass values straight through, but three getters substitute values.
 * getHead falls back to a URL that DictUtils builds from the creator id, and getInusers and
 * getMsgs turn null into 0. getUsers has no such default and can return null.
 */
package cn.dalterex.bean.wjsj;

import cn.dalterex.utils.DictUtils;

import java.io.Serializable;
import java.sql.Timestamp;

public class WjsjActInfo implements Serializable{

	private Long id;
	private Long theme;
	private String name;
	private String address;
	private Timestamp startTime;
	private Integer office;
	private Integer msgs;
	private Integer users;
	private Timestamp createTime;
	private Integer isover;
	private Integer inusers;
	private Long creator;
	private Integer pay;
	private Integer sex;
	private String head;
	private String remark;
	private String creatorName;
	private Integer cage;
	private Integer csex;
	private Integer ishot;
	
	public String getAddress() {
		return address;
	}
	public Integer getCage() {
		return cage;
	}
	public Timestamp getCreateTime() {
		return createTime;
	}

	public Long getCreator() {
		return creator;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public Integer getCsex() {
		return csex;
	}

	public String getHead() {
		// A null or empty head is replaced by DictUtils.getPhotoUrl(getCreator()) on every call;
		// setHead still stores the raw value, so the fallback is derived again each time rather
		// than cached.
		return head==null||head.length()==0?DictUtils.getPhotoUrl(getCreator()):head;
	}

	public Long getId() {
		return id;
	}

	public Integer getInusers() {
		// Null reads as 0 so the count can be unboxed and compared directly; the stored field
		// itself stays null.
		return inusers==null?0:inusers;
	}
	public Integer getIshot() {
		return ishot;
	}

	public Integer getIsover() {
		return isover;
	}

	public Integer getMsgs() {
		// Same null-to-0 rule as getInusers.
		return msgs==null?0:msgs;
	}

	public String getName() {
		return name;
	}

	public Integer getOffice() {
		return office;
	}

	public Integer getPay() {
		return pay;
	}

	public String getRemark() {
		return remark;
	}

	public Integer getSex() {
		return sex;
	}

	public Timestamp getStartTime() {
		return startTime;
	}

	public Long getTheme() {
		return theme;
	}

	public Integer getUsers() {
		// Unlike getInusers and getMsgs, there is no null default here, so unboxing the result can
		// throw NullPointerException.
		return users;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setCage(Integer cage) {
		this.cage = cage;
	}
	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	public void setCreator(Long creator) {
		this.creator = creator;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public void setCsex(Integer csex) {
		this.csex = csex;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setInusers(Integer inusers) {
		this.inusers = inusers;
	}

	public void setIshot(Integer ishot) {
		this.ishot = ishot;
	}

	public void setIsover(Integer isover) {
		this.isover = isover;
	}

	public void setMsgs(Integer msgs) {
		this.msgs = msgs;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOffice(Integer office) {
		this.office = office;
	}

	public void setPay(Integer pay) {
		this.pay = pay;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public void setStartTime(Timestamp startTime) {
		this.startTime = startTime;
	}

	public void setTheme(Long theme) {
		this.theme = theme;
	}

	public void setUsers(Integer users) {
		this.users = users;
	}
	
}
