/*
 * Serializable record of one user-submitted item. It holds type, state and timelen codes, comment,
 * comments and hit counters, a title and remark, a topic id and name, the author name, a say text,
 * an icon and a URL. Every accessor passes its value through unchanged and every field starts
 * null, so callers must handle missing counters and codes.
 */
package cn.dalterex.bean;

import java.io.Serializable;

public class UgcInfo implements Serializable {
	/**
	 * comment and comments are separate fields; setting one does not change the other.
	 */
	private Integer comment;// 评论
	private Integer comments;// 回复数
	private String createTime;// 创建时间
	private Integer hit;// 赞
	private String icon;// 图片路径
	private Long id;// id
	private String name;// 用户名
	private String remark;// 摘要
	private String say;// 说
	/**
	 * Only a raw Integer; nothing here limits it to the listed codes.
	 */
	private Integer state;// 视频状态 0：腾讯上传成功 1：腾讯上传失败 2:失效
	/**
	 * An Integer of milliseconds tops out at 2147483647, about 24.8 days of length.
	 */
	private Integer timelen;// 视频时长(毫秒)
	private String title;// 标题
	private Long topic;// 话题
	private String topicName;// 话题名
	private Integer type;// 类型 1:电台 2:视频
	/**
	 * One field holds two kinds of address chosen by type, so readers must check type before using
	 * it.
	 */
	private String url;// 播放地址(视频)/图片地址(电台)
	public Integer getComment() {
		return comment;
	}
	public Integer getComments() {
		return comments;
	}
	public String getCreateTime() {
		return createTime;
	}
	public Integer getHit() {
		return hit;
	}
	public String getIcon() {
		return icon;
	}
	public Long getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getRemark() {
		return remark;
	}
	public String getSay() {
		return say;
	}
	public Integer getState() {
		return state;
	}
	public Integer getTimelen() {
		return timelen;
	}
	public String getTitle() {
		return title;
	}
	public Long getTopic() {
		return topic;
	}
	public String getTopicName() {
		return topicName;
	}
	public Integer getType() {
		return type;
	}
	public String getUrl() {
		return url;
	}
	public void setComment(Integer comment) {
		this.comment = comment;
	}
	public void setComments(Integer comments) {
		this.comments = comments;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setHit(Integer hit) {
		this.hit = hit;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setSay(String say) {
		this.say = say;
	}
	public void setState(Integer state) {
		this.state = state;
	}
	public void setTimelen(Integer timelen) {
		this.timelen = timelen;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTopic(Long topic) {
		this.topic = topic;
	}
	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
