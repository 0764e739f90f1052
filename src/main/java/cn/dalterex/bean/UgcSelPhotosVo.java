/*
 * Serializable carrier for a photo-selection request that holds a topic, several text fields, the
 * chosen photo paths and a list of image items. maxSel starts at 1 and type starts at 0. setMaxSel
 * and setType only replace those defaults with valid values, so their getters never return null.
 * Every other field is stored and returned exactly as given, and the lists are held by reference
 * rather than copied.
 */
package cn.dalterex.bean;

import cn.dalterex.image.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UgcSelPhotosVo implements Serializable {

	private String contact;
	private int fromPage;
	private List<ImageItem> list;
	/**
	 * Defaults to 1, and setMaxSel only ever stores a positive value here.
	 */
	private Integer maxSel = 1;

	private ArrayList<String> photos;
	private String remark;
	private Object tag;
	private String title;

	private Long topicId;

	private String topicName;
	/**
	 * Defaults to 0, and setType only ever stores a non-negative value here.
	 */
	private Integer type = 0;

	public String getContact() {
		return contact;
	}

	public int getFromPage() {
		return fromPage;
	}

	public List<ImageItem> getList() {
		return list;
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

	public void setList(List<ImageItem> list) {
		this.list = list;
	}

	/**
	 * A null, zero or negative argument is ignored: setMaxSel(0) leaves the previous value, which
	 * is 1 on a fresh object.
	 */
	public void setMaxSel(Integer maxSel) {
		if (maxSel != null && maxSel > 0) {
			this.maxSel = maxSel;
		}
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

	/**
	 * A null or negative argument is ignored, but 0 is accepted: setType(-1) keeps the old value,
	 * while setType(0) resets it to 0.
	 */
	public void setType(Integer type) {
		if (type != null && type >= 0) {
			this.type = type;
		}
	}

}
