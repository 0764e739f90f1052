/*
 * Carries one page of NewsColumn entries with a list of AdvertiseImg items, plus fee and lmTime,
 * which read 0 when never set.
 */
package cn.dalterex.bean;

import java.util.List;

public class NewsColumnData{

	private int fee=0;
	private List<AdvertiseImg> focus;
	private long lmTime=0;
	/**
	 * Stays null until setPage is called, so check for null before calling Page helpers on it.
	 */
	private Page<NewsColumn> page;
	public int getFee() {
		return fee;
	}

	public List<AdvertiseImg> getFocus() {
		return focus;
	}

	public long getLmTime() {
		return lmTime;
	}

	public Page<NewsColumn> getPage() {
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

	public void setPage(Page<NewsColumn> page) {
		this.page = page;
	}
}
