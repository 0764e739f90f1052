/*
 * Serializable group of Headlines under one title; the items list is stored as passed and may be
 * null.
 */
package cn.dalterex.bean;

import java.io.Serializable;
import java.util.List;

public class HeadlinesItem implements Serializable {
	private String title;
	private List<Headlines> items;

	public List<Headlines> getItems() {
		return items;
	}

	public String getTitle() {
		return title;
	}

	public void setItems(List<Headlines> items) {
		this.items = items;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
