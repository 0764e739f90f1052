/*
 * Result holder for a topic listing that carries a status code and an info message. It also
 * carries a list of focus images and one page of UgcTopic entries. Every field is stored and
 * returned unchanged, and all fields start null.
 */
package cn.dalterex.bean;

import java.util.List;

public class UgcTopicData {

	private Integer code;
	private List<AdvertiseImg> focus;
	private String info;
	private Page<UgcTopic> page;

	public Integer getCode() {
		return code;
	}

	public List<AdvertiseImg> getFocus() {
		return focus;
	}

	public String getInfo() {
		return info;
	}

	public Page<UgcTopic> getPage() {
		return page;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public void setFocus(List<AdvertiseImg> focus) {
		this.focus = focus;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setPage(Page<UgcTopic> page) {
		this.page = page;
	}

}
