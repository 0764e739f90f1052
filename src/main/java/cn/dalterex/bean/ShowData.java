/*
 * Groups one VideoDetail with a list of Video items in recmds and a list of AdvertiseImg items in
 * topads. The accessors pass values through unchanged.
 */
package cn.dalterex.bean;

import java.io.Serializable;
import java.util.List;

public class ShowData implements Serializable {
	/**
	 * Changing this number makes data serialized with the old number unreadable by this class.
	 */
	private static final long serialVersionUID = 19733379L;
	private List<Video> recmds;
	private List<AdvertiseImg> topads;
	private VideoDetail video;

	public List<Video> getRecmds() {
		return this.recmds;
	}

	public List<AdvertiseImg> getTopads() {
		return this.topads;
	}

	public VideoDetail getVideo() {
		return this.video;
	}

	public void setRecmds(List<Video> recmds) {
		this.recmds = recmds;
	}

	public void setTopads(List<AdvertiseImg> topads) {
		this.topads = topads;
	}

	public void setVideo(VideoDetail video) {
		this.video = video;
	}
}
