/*
 * Same shape as NewsColumnData, but its page holds News items, so the News getter fallbacks apply
 * to each entry.
 */
package cn.dalterex.bean;

import java.util.List;

public class NewsData{

	/**
	 * A primitive, so it reads 0 rather than null when never set; lmTime behaves the same way.
	 */
	private int fee=0;
	private List<AdvertiseImg> focus;
	private long lmTime=0;
	private Page<News> page;

	public int getFee() {
		return fee;
	}

	public List<AdvertiseImg> getFocus() {
		return focus;
	}

	public long getLmTime() {
		return lmTime;
	}

	public Page<News> getPage() {
		return page;
	}

	public void setFee(int fee) {
		this.fee = fee;
	}

	public void setFocus(List<AdvertiseImg> focus) {
		this.focus = focus;
	}

	public void setLmTime(long lmTime) {
		this.lmTime = lmTime;
	}

	public void setPage(Page<News> page) {
		this.page = page;
	}

}
