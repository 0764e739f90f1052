/*
 * Serializable comment with its text, author name and age in minutes, shown by CommentListAdapter.
 */
package cn.dalterex.bean;

import java.io.Serializable;

/**
 * 评论
 */
public class Comments implements Serializable {

	private static final long serialVersionUID = 1L;
	private String content; // 评论内容
	private String uname; // 评论人
	/**
	 * A Long, so it may be null when absent.
	 */
	private Long time; // 距今的分钟数

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}
}
