/*
 * Response model for a multi-category movie index. It holds a focus list of AdvertiseImg entries,
 * four short hot lists and four paged lists of Movie, two free-time integers, and a code and info
 * pair. Every field is a reference type with plain getters and setters, so any part absent from
 * the data stays null.
 */
package cn.dalterex.bean;

import java.io.Serializable;
import java.util.List;

public class AsysIndexData implements Serializable {
	/**
	 * Entries use AdvertiseImg, so their linkType values are read against its LINK_ constants.
	 */
	private List<AdvertiseImg> focus;				//轮播图
	private List<Movie> hotanimas;					//热门动漫
	private List<Movie> hotarts;					//热门综艺
	private List<Movie> hottvs;					//热门电视剧
	private List<Movie> hotmovies;					//热门电影
	/**
	 * These paged variants wrap Movie in Page, unlike the plain hot lists above.
	 */
	private Page<Movie> tvs;					//电视剧
	private Page<Movie> movies;					//电影
	private Page<Movie> arts;					//综艺
	private Page<Movie> animas;					//动漫
	/**
	 * Kept as the boxed values received; no defaults are applied.
	 */
	private Integer vfreeTime;
	private Integer mfreeTime;
	/**
	 * The same code and info status pair that LiveIndexData carries.
	 */
	private Integer code;
	private String info;
	public List<AdvertiseImg> getFocus() {
		return focus;
	}
	public List<Movie> getHotanimas() {
		return hotanimas;
	}
	public List<Movie> getHotarts() {
		return hotarts;
	}
	public List<Movie> getHottvs() {
		return hottvs;
	}
	public List<Movie> getHotmovies() {
		return hotmovies;
	}
	public Page<Movie> getTvs() {
		return tvs;
	}
	public Page<Movie> getMovies() {
		return movies;
	}
	public Page<Movie> getArts() {
		return arts;
	}
	public Page<Movie> getAnimas() {
		return animas;
	}
	public Integer getVfreeTime() {
		return vfreeTime;
	}
	public Integer getMfreeTime() {
		return mfreeTime;
	}
	public void setFocus(List<AdvertiseImg> focus) {
		this.focus = focus;
	}
	public void setHotanimas(List<Movie> hotanimas) {
		this.hotanimas = hotanimas;
	}
	public void setHotarts(List<Movie> hotarts) {
		this.hotarts = hotarts;
	}
	public void setHottvs(List<Movie> hottvs) {
		this.hottvs = hottvs;
	}
	public void setHotmovies(List<Movie> hotmovies) {
		this.hotmovies = hotmovies;
	}
	public void setTvs(Page<Movie> tvs) {
		this.tvs = tvs;
	}
	public void setMovies(Page<Movie> movies) {
		this.movies = movies;
	}
	public void setArts(Page<Movie> arts) {
		this.arts = arts;
	}
	public void setAnimas(Page<Movie> animas) {
		this.animas = animas;
	}
	public void setVfreeTime(Integer vfreeTime) {
		this.vfreeTime = vfreeTime;
	}
	public void setMfreeTime(Integer mfreeTime) {
		this.mfreeTime = mfreeTime;
	}
	public Integer getCode() {
		return code;
	}
	public String getInfo() {
		return info;
	}
	public void setCode(Integer code) {
		this.code = code;
	}
	public void setInfo(String info) {
		this.info = info;
	}

}
