/*
 * Serializable holder for an image entry: an image string, page, name, display count, delay, link
 * type and link. Every accessor passes the value straight through, so each Integer field stays
 * null until set and callers must check before unboxing.
 */
package cn.dalterex.bean;

import java.io.Serializable;

public class WelcomeImg implements Serializable{

	/**
	 * Fixed stream version id: changing it makes instances serialized under the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 19757779L;
	private String img;
    private Integer page;
    private String name;
    private Integer displayTimes;
    private Integer delayTime;
    private Integer linkType;
    private String link;
    public Integer getDelayTime() {
        return delayTime;
    }
    public Integer getDisplayTimes() {
        return displayTimes;
    }
    public String getImg() {
        return img;
    }
    public String getLink() {
        return link;
    }
    public Integer getLinkType() {
        return linkType;
    }
    public String getName() {
        return name;
    }
    public Integer getPage() {
        return page;
    }
    public void setDelayTime(Integer delayTime) {
        this.delayTime = delayTime;
    }
    public void setDisplayTimes(Integer displayTimes) {
        this.displayTimes = displayTimes;
    }
    public void setImg(String img) {
        this.img = img;
    }
    public void setLink(String link) {
        this.link = link;
    }
    public void setLinkType(Integer linkType) {
        this.linkType = linkType;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setPage(Integer page) {
        this.page = page;
    }
    
}
