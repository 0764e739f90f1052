/*
 * Serializable record of one movie's basic details, with plain getters and setters over sixteen
 * fields. Every field is a boxed or String type, so any unset value reads back as null rather than
 * a default.
 */
package cn.dalterex.bean;

import java.io.Serializable;

/**
 * 影视基本信息
 */
public class MovieInfo implements Serializable {
    private Long id;
    private String name;// 节目名称
    private String title;// 标题
    /**
     * Held as text; nothing here parses or validates it.
     */
    private String createTime;// 创建时间
    private Integer year;// 年份
    /**
     * Stored as an Integer code, not a place name.
     */
    private Integer area;// 地区
    /**
     * Double allows fractional scores; null means no score, not zero.
     */
    private Double score;// 评分
    private String actor;// 主演
    private String director;// 导演
    private Integer hit;// 点击率
    private Integer type;// 节目类型
    private Integer language;//语言id
    private Integer stype;// 视频类型
    /**
     * Integer rather than boolean, so values other than 0 and 1 pass through unchanged.
     */
    private Integer fee;//是否收费
    private String remark;// 介绍
    private String icon;// 图片地址

    public String getActor() {
        return actor;
    }

    public Integer getArea() {
        return area;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDirector() {
        return director;
    }

    public Integer getFee() {
        return fee;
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

    public Integer getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public Double getScore() {
        return score;
    }

    public Integer getStype() {
        return stype;
    }

    public String getTitle() {
        return title;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Returns the boxed value; unboxing a null year into an int throws NullPointerException.
     */
    public Integer getYear() {
        return year;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public void setArea(Integer area) {
        this.area = area;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setFee(Integer fee) {
        this.fee = fee;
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

    public void setLanguage(Integer language) {
        this.language = language;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public void setStype(Integer stype) {
        this.stype = stype;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setYear(Integer year) {
        this.year = year;
    }
    
}
