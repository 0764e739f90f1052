/*
 * Serializable bundle that holds six AdvertiseImg lists and six News pages, numbered 0 to 5. It
 * also holds a status code, an info message, a newsNavTypes string, fee and lmTime. Each focus
 * list and page sharing a digit are separate fields with no link between them. No getter computes
 * anything: values come back exactly as set. Fee and lmTime start at 0 and every other field
 * starts at null.
 */
package cn.dalterex.bean;

import java.io.Serializable;
import java.util.List;

public class NewsIndexData implements Serializable{

	/**
	 * Boxed, so it stays null when never set, while fee and lmTime are primitives that start at 0.
	 */
	private Integer code;
	private int fee=0;	
	private long lmTime=0;
	private List<AdvertiseImg> focus0;
	private List<AdvertiseImg> focus1;
	private List<AdvertiseImg> focus2;
	private List<AdvertiseImg> focus3;
	private List<AdvertiseImg> focus4;
	private List<AdvertiseImg> focus5;
	private String info;
	private String newsNavTypes;
	/**
	 * Each slot is its own field rather than an array or list, so adding a slot means adding a new
	 * field, getter and setter.
	 */
	private Page<News> page0;
	private Page<News> page1;
	private Page<News> page2;
	private Page<News> page3;
	private Page<News> page4;
	private Page<News> page5;
	public Integer getCode() {
		return code;
	}
	public int getFee() {
		return fee;
	}
	public List<AdvertiseImg> getFocus0() {
		return focus0;
	}
	public List<AdvertiseImg> getFocus1() {
		return focus1;
	}
	public List<AdvertiseImg> getFocus2() {
		return focus2;
	}
	public List<AdvertiseImg> getFocus3() {
		return focus3;
	}
	public List<AdvertiseImg> getFocus4() {
		return focus4;
	}
	public List<AdvertiseImg> getFocus5() {
		return focus5;
	}
	public String getInfo() {
		return info;
	}
	public long getLmTime() {
		return lmTime;
	}
	public String getNewsNavTypes() {
		return newsNavTypes;
	}
	public Page<News> getPage0() {
		return page0;
	}
	public Page<News> getPage1() {
		return page1;
	}
	public Page<News> getPage2() {
		return page2;
	}
	public Page<News> getPage3() {
		return page3;
	}
	public Page<News> getPage4() {
		return page4;
	}
	public Page<News> getPage5() {
		return page5;
	}
	public void setCode(Integer code) {
		this.code = code;
	}
	public void setFee(int fee) {
		this.fee = fee;
	}
	public void setFocus0(List<AdvertiseImg> focus0) {
		this.focus0 = focus0;
	}
	public void setFocus1(List<AdvertiseImg> focus1) {
		this.focus1 = focus1;
	}
	public void setFocus2(List<AdvertiseImg> focus2) {
		this.focus2 = focus2;
	}
	public void setFocus3(List<AdvertiseImg> focus3) {
		this.focus3 = focus3;
	}
	public void setFocus4(List<AdvertiseImg> focus4) {
		this.focus4 = focus4;
	}
	public void setFocus5(List<AdvertiseImg> focus5) {
		this.focus5 = focus5;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public void setLmTime(long lmTime) {
		this.lmTime = lmTime;
	}
	/**
	 * The parameter is named newsTabTypes, but the value is stored into newsNavTypes.
	 */
	public void setNewsNavTypes(String newsTabTypes) {
		this.newsNavTypes = newsTabTypes;
	}
	public void setPage0(Page<News> page0) {
		this.page0 = page0;
	}
	public void setPage1(Page<News> page1) {
		this.page1 = page1;
	}
	public void setPage2(Page<News> page2) {
		this.page2 = page2;
	}
	public void setPage3(Page<News> page3) {
		this.page3 = page3;
	}
	public void setPage4(Page<News> page4) {
		this.page4 = page4;
	}
	public void setPage5(Page<News> page5) {
		this.page5 = page5;
	}	
}
