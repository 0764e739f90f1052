/*
 * Serializable record of one message tied to a channel by tvid. It holds the author name, the
 * text, good and reply counts, a source code, a createTime string and a Long time value.
 */
package cn.dalterex.bean;

import java.io.Serializable;

/**
 * 说两句列表
 */
public class TvMsgInfo implements Serializable {

	private String createTime;// 创建时间
	private Integer good;// 赞
	private Long id;// id
	private String message;// 内容
	private Integer reply;// 回复
	/**
	 * Stored as a raw Integer; nothing here checks it against the listed codes, so any number, or
	 * null, is accepted.
	 */
	private Integer source;// 来源,来源包括:1:android，2:ios，3：wp
	/**
	 * A Long count, while createTime is a String; the class does not convert between the two.
	 */
	private Long time;// 发说说时播出时间,毫秒数
	private Long tvid;// 电视频道id
	private String uname;// 用户名

	public String getCreateTime() {
		return createTime;
	}

	public Integer getGood() {
		return good;
	}

	public Long getId() {
		return id;
	}

	public String getMessage() {
		return message;
	}

	public Integer getReply() {
		return reply;
	}

	public Integer getSource() {
		return source;
	}

	public Long getTime() {
		return time;
	}

	public Long getTvid() {
		return tvid;
	}

	public String getUname() {
		return uname;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setGood(Integer good) {
		this.good = good;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setReply(Integer reply) {
		this.reply = reply;
	}

	public void setSource(Integer source) {
		this.source = source;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public void setTvid(Long tvid) {
		this.tvid = tvid;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

}
