/*
 * Serializable feedback entry with its reply. Times and version are kept as plain strings and
 * never parsed here.
 */
package cn.dalterex.bean;

import java.io.Serializable;

/**
 * 意见反馈及其回复
 */
public class Feedback implements Serializable {

	private static final long serialVersionUID = 1L;
	private String content; // 反馈内容
	/**
	 * Kept exactly as received; no date format is enforced.
	 */
	private String createTime; // 反馈时间
	/**
	 * Null or empty until a reply exists, as nothing here fills it.
	 */
	private String reply; // 回复内容
	private String replyTime; // 回复时间
	/**
	 * Client version string as sent with the feedback.
	 */
	private String ver; // 客户端版本

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public String getReplyTime() {
		return replyTime;
	}

	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}
}
