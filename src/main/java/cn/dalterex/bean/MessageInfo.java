/*
 * Serializable message record that carries both newer fields and older short-named ones. getLink,
 * getLinkType and getShowType return the newer value when it is set and otherwise fall back to l,
 * lt or st. getL, getLt and getSt expose the older values directly.
 */
package cn.dalterex.bean;

import java.io.Serializable;

public class MessageInfo implements Serializable {
    private static final long serialVersionUID = 19883779L;
    private String title;
    private String content;
    private String img;
    private Long uid;// 用户ID
    private String l;// 旧的关联网址
    private String link;// 关联网址
    private int lt;// link type old
    private int linkType;// link type
    private Integer st;
    /**
     * Has no newer counterpart and is returned as stored.
     */
    private Integer lg;
    private Integer showType;// 展现形式

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getL() {
        return l;
    }

    public Integer getLg() {
        return lg;
    }

    public String getLink() {
        // A null or whitespace-only link falls back to l; e.g. link "  " with l set returns l.
        if (link == null || link.trim().length() == 0) {
            return l;
        }
        return link;
    }

    public int getLinkType() {
        // Zero or negative counts as unset because the int field defaults to 0; e.g. linkType 0
        // and lt 5 returns 5.
        if (linkType <= 0) {
            return lt;
        }
        return linkType;
    }

    public int getLt() {
        return lt;
    }

    public Integer getShowType() {
        if (showType == null) {
            // st may itself be null, so the result can still be null.
            return st;
        }
        return showType;
    }

    public Integer getSt() {
        return st;
    }

    public String getTitle() {
        return title;
    }

    public Long getUid() {
        return uid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setL(String l) {
        this.l = l;
    }

    public void setLg(Integer lg) {
        this.lg = lg;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public void setLt(int lt) {
        this.lt = lt;
    }

    public void setShowType(Integer showType) {
        this.showType = showType;
    }

    public void setSt(Integer st) {
        this.st = st;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

}
