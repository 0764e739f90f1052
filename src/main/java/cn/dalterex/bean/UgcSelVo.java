/*
 * Serializable holder for the same selection fields as UgcSelPhotosVo, except the image-item list,
 * with each value stored and returned as given. Only maxSel has a default, which is 1. The photos
 * list is kept by reference, so changes the caller makes after setPhotos show up through
 * getPhotos.
 */
package cn.dalterex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class UgcSelVo implements Serializable {

	private String contact;
	private int fromPage;
	/**
	 * Starts at 1, but setMaxSel stores any value, including null or zero, so readers cannot
	 * assume it is positive.
	 */
	private Integer maxSel = 1;

	private ArrayList<String> photos;
	private String remark;
	private Object tag;
	private String title;

	private Long topicId;

	private String topicName;
	/**
	 * Has no default, so getType returns null until a value is set.
	 */
	private Integer type;

	public String getContact() {
		return contact;
	}

	public int getFromPage() {
		return fromPage;
	}

	public Integer getMaxSel() {
		return maxSel;
	}

	public ArrayList<String> getPhotos() {
		return photos;
	}

	public String getRemark() {
		return remark;
	}

	public Object getTag() {
		return tag;
	}

	public String getTitle() {
		return title;
	}

	public Long getTopicId() {
		return topicId;
	}

	public String getTopicName() {
		return topicName;
	}

	public Integer getType() {
		return type;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public void setFromPage(int fromPage) {
		this.fromPage = fromPage;
	}

	/**
	 * Stores the argument without any range or null check.
	 */
	public void setMaxSel(Integer maxSel) {
		this.maxSel = maxSel;
	}

	public void setPhotos(ArrayList<String> photos) {
		this.photos = photos;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTopicId(Long topicId) {
		this.topicId = topicId;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	public void setType(Integer type) {
		this.type = type;
	}

}
