/*
 * Mutable bean holding a fee, an info text, a code and three strings named api, live and video.
 * Each field has a plain getter and setter with no defaults or checks, so any field never set
 * reads back as null.
 */
package cn.dalterex.bean;

import java.io.Serializable;

public class VipInfo implements Serializable{

	private Integer fee;
	private String  info;
	private Integer code;
	private String api;
	private String live;
	private String video;
	public String getApi() {
		return api;
	}
	public Integer getCode() {
		return code;
	}
	public Integer getFee() {
		return fee;
	}
	public String getInfo() {
		return info;
	}
	public String getLive() {
		return live;
	}
	public String getVideo() {
		return video;
	}
	public void setApi(String api) {
		this.api = api;
	}
	public void setCode(Integer code) {
		this.code = code;
	}
	public void setFee(Integer fee) {
		this.fee = fee;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public void setLive(String live) {
		this.live = live;
	}
	public void setVideo(String video) {
		this.video = video;
	}
	
	
}
