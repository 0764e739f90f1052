/*
 * Groups data for a search view: one bottom AdvertiseImg, a list of top AdvertiseImg items and a
 * list of word strings. Each is returned exactly as set.
 */
package cn.dalterex.bean;

import java.io.Serializable;
import java.util.List;

public class SearchData implements Serializable {
	/**
	 * A fixed serialVersionUID, so serialized forms stay readable only while this number and the
	 * field layout stay compatible.
	 */
	private static final long serialVersionUID = 19877219L;
	private AdvertiseImg bottomAdv;
	private List<AdvertiseImg> topads;
	private List<String> words;

	public AdvertiseImg getBottomAdv() {
		return this.bottomAdv;
	}

	public List<AdvertiseImg> getTopads() {
		return this.topads;
	}

	public List<String> getWords() {
		return this.words;
	}

	public void setBottomAdv(AdvertiseImg bottomAdv) {
		this.bottomAdv = bottomAdv;
	}

	public void setTopads(List<AdvertiseImg> topads) {
		this.topads = topads;
	}

	public void setWords(List<String> words) {
		this.words = words;
	}
}
