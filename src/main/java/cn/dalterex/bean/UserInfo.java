/*
 * Serializable user profile that can be filled field by field through setters, or in bulk from a
 * WjsjUser through setWjsjUser. The bulk copy overwrites most profile fields outright. It keeps
 * the current name, uid, vip and comment when the source has no usable value, and it cuts the
 * birthday to at most ten characters. getNickname falls back to name when no nickname is set, so
 * the values last written to both fields decide what it returns. loginType defaults to 0, and
 * every other field starts null.
 */
package cn.dalterex.bean;

import cn.dalterex.bean.wjsj.WjsjUser;

import java.io.Serializable;

public class UserInfo implements Serializable {

	/**
	 * Public long constant that nothing in this class reads.
	 */
	public static final long USER_QQ = -2;

	private Integer age;
	private String area;
	private String bgimg;
	private String birthday;
	private Integer code;
	private Integer comment; // 是否允许评论

	private String company;
	private String email;
	private String head;
	private String hobby;
	private String imgs;
	private String info;

	/**
	 * Starts at 0 rather than null, but setLoginType can still store null.
	 */
	private Integer loginType = 0;

	private Integer marry;// 是否结婚 1 /0

	private String name;
	private String nickname;
	private String phone;
	private String qquid;

	private String school;
	private Integer sex;
	private String sign;
	private String token;
	private Long uid;
	private Integer vip; // 是否是vip用户 0 是普通用户 1是vip用户

	/**
	 * 签名 用于应用平台更改用户信息
	 */
	private String ltoken;

	/**
	 * setWjsjUser fills this from WjsjUser.getId(), separately from uid.
	 */
	private Long wid;

	private Integer work;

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

	public Integer getCode() {
		return code;
	}

	public Integer getComment() {
		return comment;
	}

	public String getCompany() {
		return company;
	}

	public String getEmail() {
		return email;
	}

	public String getHead() {
		return head;
	}

	public String getHobby() {
		return hobby;
	}

	public String getImgs() {
		return imgs;
	}

	public String getInfo() {
		return info;
	}

	public Integer getLoginType() {
		return loginType;
	}

	public String getLtoken() {
		return ltoken;
	}

	public Integer getMarry() {
		return marry;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns name only when nickname is null; an empty nickname is returned as is.
	 */
	public String getNickname() {
		return nickname == null ? name : nickname;
	}

	public String getPhone() {
		return phone;
	}

	public String getQquid() {
		return qquid;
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

	public String getToken() {
		return token;
	}

	public Long getUid() {
		return uid;
	}

	public Integer getVip() {
		return vip;
	}

	public Long getWid() {
		return wid;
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
		this.birthday = birthday;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public void setComment(Integer comment) {
		this.comment = comment;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public void setImgs(String imgs) {
		this.imgs = imgs;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setLoginType(Integer loginType) {
		this.loginType = loginType;
	}

	public void setLtoken(String ltoken) {
		this.ltoken = ltoken;
	}

	public void setMarry(Integer marry) {
		this.marry = marry;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setQquid(String qquid) {
		this.qquid = qquid;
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

	public void setToken(String token) {
		this.token = token;
	}

	public void setUid(Long uid) {
		this.uid = uid;
	}

	public void setVip(Integer vip) {
		this.vip = vip;
	}

	public void setWid(Long wid) {
		this.wid = wid;
	}

	/**
	 * A null user leaves this object untouched. name is replaced only by a non-empty value, uid
	 * only by a positive one, and vip and comment only by non-null ones, so earlier values survive
	 * gaps in the source. Every other copied field is overwritten even when the source value is
	 * null.
	 */
	public void setWjsjUser(WjsjUser user) {
		if (user != null) {
			String name = user.getName();
			if (name != null && name.length() > 0) {
				this.name = name;
			}
			Long uid = user.getUid();
			if (uid != null && uid > 0) {
				this.uid = uid;
			}
			// Unlike uid above, wid and area are assigned without checks, so a null from the
			// source clears them.
			wid = user.getId();
			area = user.getArea();

			// A null source birthday clears the field. A value longer than ten characters keeps
			// only characters 0 to 9, so a 19-character string becomes its first 10 characters. A
			// value of ten or fewer characters is kept whole.
			String birthday = user.getBirthday();
			if (birthday == null) {
				this.birthday = null;
			} else {
				if (birthday.length() > 10) {
					this.birthday = birthday.substring(0, 10);
				} else {
					this.birthday = birthday;
				}
			}
			// These plain copies overwrite existing values even with null, including nickname,
			// which then makes getNickname fall back to name.
			bgimg = user.getBgimg();
			nickname = user.getNickname();
			sign = user.getSign();
			school = user.getSchool();
			company = user.getCompany();
			head = user.getHead();
			marry = user.getMarry();
			work = user.getWork();
			age = user.getAge();
			hobby = user.getHobby();

			// vip and comment keep their previous values when the source gives null.
			Integer vip = user.getVip();
			if (vip != null) {
				this.vip = vip;
			}
			Integer comment = user.getComment();
			if (comment != null) {
				this.comment = comment;
			}
		}
	}

	public void setWork(Integer work) {
		this.work = work;
	}

}
