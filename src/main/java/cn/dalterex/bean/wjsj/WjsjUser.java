/*
 * Serializable user profile with ids, names, images, personal details and numeric flags. Most
 * accessors pass values straight through, but a few normalise. getNickname falls back to name,
 * getState turns null into 0, and setBirthday keeps at most the first ten characters. setUser
 * overwrites a fixed group of profile fields from a UserInfo in a single call.
 */
package cn.dalterex.bean.wjsj;

import cn.dalterex.bean.UserInfo;

import java.io.Serializable;

public class WjsjUser implements Serializable{

	private Long id;
	private Long uid;
	private String name;
	private String nickname;
	private String head;
	private String bgimg;
	private String birthday;
	private Integer sex;
	private String sign;
	private String company;
	private String school;
	private String msg;
	private String hobby;
	private String area;
	private Integer vip;
	private Long time;
	private Integer age;
	private Integer marry;
	private Integer work;
	private Integer distince;
	private Integer state;
	private Integer comment;
	public Integer getAge() {
		return age;
	}
	public String getArea() {
		return area;
	}
	public String getBgimg() {
		return bgimg;
	}
	public String getBirthday() {
		return birthday;
	}
	public Integer getComment() {
		return comment;
	}
	public String getCompany() {
		return company;
	}
	public Integer getDistince() {
		return distince;
	}
	public String getHead() {
		return head;
	}
	public String getHobby() {
		return hobby;
	}
	public Long getId() {
		return id;
	}
	public Integer getMarry() {
		return marry;
	}
	public String getMsg() {
		return msg;
	}
	public String getName() {
		return name;
	}
	public String getNickname() {
		// A null or empty nickname yields name, which may itself be null; the stored nickname is
		// left unchanged.
		return nickname==null||nickname.length()==0?name:nickname;
	}
	public String getSchool() {
		return school;
	}
	public Integer getSex() {
		return sex;
	}
	public String getSign() {
		return sign;
	}
	public Integer getState() {
		// A null state reads as 0, so callers can compare it without a null check.
		return state==null?0:state;
	}
	public Long getTime() {
		return time;
	}
	public Long getUid() {
		return uid;
	}
	public Integer getVip() {
		return vip;
	}
	public Integer getWork() {
		return work;
	}
	public void setAge(Integer age) {
		this.age = age;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setBgimg(String bgimg) {
		this.bgimg = bgimg;
	}
	public void setBirthday(String birthday) {
		// Input longer than ten characters is cut to its first ten, so a 19-character value keeps
		// only characters 0 to 9. Null input and strings of ten or fewer characters are stored as
		// given.
		this.birthday = birthday!=null&&birthday.length()>10?birthday.substring(0,10):birthday;
	}
	public void setComment(Integer comment) {
		this.comment = comment;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public void setDistince(Integer distince) {
		this.distince = distince;
	}
	public void setHead(String head) {
		this.head = head;
	}
	public void setHobby(String hobby) {
		this.hobby = hobby;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setMarry(Integer marry) {
		this.marry = marry;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setSchool(String school) {
		this.school = school;
	}
	public void setSex(Integer sex) {
		this.sex = sex;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public void setState(Integer state) {
		this.state = state;
	}
	public void setTime(Long time) {
		this.time = time;
	}
	public void setUid(Long uid) {
		this.uid = uid;
	}

	/**
	 * A null user leaves every field unchanged. Otherwise eight fields (sign, work, company,
	 * school, hobby, head, bgimg and area) are overwritten, even with nulls coming from user. Ids,
	 * names, birthday, sex, age and the other fields keep their values.
	 */
	public void setUser(UserInfo user){
		if(user==null)
			return;
		this.sign = user.getSign();
		this.work = user.getWork();
		this.company = user.getCompany();
		this.school = user.getSchool();
		this.hobby = user.getHobby();
		this.head = user.getHead();
		this.bgimg = user.getBgimg();
		this.area = user.getArea();
	}
	
	public void setVip(Integer vip) {
		this.vip = vip;
	}
	public void setWork(Integer work) {
		this.work = work;
	}
	
}
