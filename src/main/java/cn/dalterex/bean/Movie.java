/*
 * Plain serializable bean with a getter and setter per field. Every field is a boxed type, so a
 * value the source leaves out stays null. Callers must check fee and score before unboxing or
 * comparing them.
 */
package cn.dalterex.bean;

import java.io.Serializable;

/**
 * 影视列表项：影视库列表、推荐与剧集页中的一部影视（作为 Intent 附加数据 "movie" 传递）
 */
public class Movie implements Serializable {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private Long id;
	private String name; // 节目名称
	private String title; // 标题
	private String icon; // 图片地址
	private Integer fee; // 是否收费，大于0为收费
	private Double score; // 评分，可能为空

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public Integer getFee() {
		return fee;
	}

	public void setFee(Integer fee) {
		this.fee = fee;
	}

	public Double getScore() {
		return score;
	}

	public void setScore(Double score) {
		this.score = score;
	}
}
