/*
 * Serializable selectable entry with an id, a name and a selected flag.
 */
package cn.dalterex.bean;

import java.io.Serializable;

/**
 * 选择列表的一项（专题、主题、人数），作为结果附加数据 "topic"、"theme"、"users" 返回
 */
public class ListSelItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private Long id;
	private String name;
	/**
	 * Any value other than 1, null included, counts as unselected by this rule.
	 */
	private Integer type; // 1为已选中，0为未选中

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

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}
}
