/*
 * Serializable result of a verification call that holds a status code, an info message, a fee, and
 * api, live and video strings. Each field is stored and returned as given, with no defaults, so
 * unset fields read null. code and fee are Integers and must be null-checked before unboxing.
 */
package cn.dalterex.bean;

import java.io.Serializable;

public class VerifyResult implements Serializable {

	private String api;
	private Integer code;
	private Integer fee;
	private String info;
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
