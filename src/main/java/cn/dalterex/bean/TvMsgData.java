/*
 * Holds a status code and info text, three pages of TvMsgInfo messages and a list of TvInfo
 * entries. Every accessor returns the stored value, and all fields are null until set.
 */
package cn.dalterex.bean;

import java.io.Serializable;
import java.util.List;

public class TvMsgData implements Serializable {

	private Integer code;// 0 成功 -1 失败
	private String info;// 提示信息
	public Integer getCode() {
		return code;
	}

	public String getInfo() {
		return info;
	}

	public Page<TvMsgInfo> getPage1() {
		return page1;
	}

	public Page<TvMsgInfo> getPage2() {
		return page2;
	}

	public Page<TvMsgInfo> getPage3() {
		return page3;
	}

	public List<TvInfo> getTvinfo() {
		return tvinfo;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setPage1(Page<TvMsgInfo> page1) {
		this.page1 = page1;
	}

	public void setPage2(Page<TvMsgInfo> page2) {
		this.page2 = page2;
	}

	public void setPage3(Page<TvMsgInfo> page3) {
		this.page3 = page3;
	}

	public void setTvinfo(List<TvInfo> tvinfo) {
		this.tvinfo = tvinfo;
	}

	/**
	 * The three pages share one type, so swapping them compiles without error; only the number in
	 * each name tells them apart.
	 */
	private Page<TvMsgInfo> page1;// 最热
	private Page<TvMsgInfo> page2;// 为你推荐
	private Page<TvMsgInfo> page3;// 最新
	
	private List<TvInfo> tvinfo;// 正在播放的电视列表
}
