/*
 * Serializable bean of a single video's id, name, play address, creation time and fee. Unlike
 * Video, its id and fee are primitives, so callers cannot tell a fee of 0 from an absent fee.
 */
package cn.dalterex.bean;

import java.io.Serializable;

/**
 * 视频详情：下一视频（play!next）等请求返回的视频。
 * id 与 fee 为基本类型，缺省时为0（调用处直接赋给 long/int）
 */
public class VideoDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	private long id;
	private String name;
	private String url; // 播放地址
	private String createTime; // 创建时间
	private int fee; // 是否收费，大于0为收费

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getFee() {
		return fee;
	}

	public void setFee(int fee) {
		this.fee = fee;
	}
}
