/*
 * Serializable page of video listings: ad and focus image lists, Video lists for columns, hot
 * lives, specials and updates, two TopicInfo pages, a status code with info text, and two
 * free-time values. Each accessor passes its field through unchanged, and lists and pages are held
 * by reference. The last three fields are declared after the accessors but behave like the others,
 * because field order in a class body does not affect access from methods.
 */
package cn.dalterex.bean;

import java.io.Serializable;
import java.util.List;

public class VideoData implements Serializable {
	
	/**
	 * Fixed serialization id: changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 197666779L;
	private List<AdvertiseImg> ads;
	private Integer code;
	/**
	 * columnpage and topicpage share the type Page<TopicInfo> but are separate fields, so setting
	 * one never touches the other.
	 */
	private Page<TopicInfo> columnpage;

	/**
	 * columns is a plain Video list, separate from the paged columnpage above.
	 */
	private List<Video> columns;

	private List<AdvertiseImg> focus;
	private List<Video> hotlives;
	private String info;
	private Integer mfreeTime;
	private List<Video> specials;
	public List<AdvertiseImg> getAds() {
		return ads;
	}

	public Integer getCode() {
		return code;
	}

	public Page<TopicInfo> getColumnpage() {
		return columnpage;
	}

	public List<Video> getColumns() {
		return columns;
	}

	public List<AdvertiseImg> getFocus() {
		return focus;
	}

	public List<Video> getHotlives() {
		return hotlives;
	}

	public String getInfo() {
		return info;
	}

	public Integer getMfreeTime() {
		return mfreeTime;
	}

	public List<Video> getSpecials() {
		return specials;
	}

	public Page<TopicInfo> getTopicpage() {
		return topicpage;
	}

	public List<Video> getUpdates() {
		return updates;
	}

	public Integer getVfreeTime() {
		return vfreeTime;
	}

	public void setAds(List<AdvertiseImg> ads) {
		this.ads = ads;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public void setColumnpage(Page<TopicInfo> columnpage) {
		this.columnpage = columnpage;
	}

	public void setColumns(List<Video> columns) {
		this.columns = columns;
	}

	public void setFocus(List<AdvertiseImg> focus) {
		this.focus = focus;
	}

	public void setHotlives(List<Video> hotlives) {
		this.hotlives = hotlives;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setMfreeTime(Integer mfreeTime) {
		this.mfreeTime = mfreeTime;
	}

	public void setSpecials(List<Video> specials) {
		this.specials = specials;
	}

	public void setTopicpage(Page<TopicInfo> topicpage) {
		this.topicpage = topicpage;
	}

	public void setUpdates(List<Video> updates) {
		this.updates = updates;
	}

	public void setVfreeTime(Integer vfreeTime) {
		this.vfreeTime = vfreeTime;
	}

	/**
	 * Declared below the methods that use it, which Java allows; moving these three fields up
	 * changes nothing.
	 */
	private Page<TopicInfo> topicpage;
	private List<Video> updates;

	private Integer vfreeTime;

}
