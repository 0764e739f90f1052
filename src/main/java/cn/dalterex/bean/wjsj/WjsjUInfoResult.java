/*
 * Serializable result of an Integer code, an info string and a bgimg string; all three pass
 * through unchanged and read as null until set.
 */
package cn.dalterex.bean.wjsj;

import java.io.Serializable;

public class WjsjUInfoResult implements Serializable{

	private Integer code;
	private String info;
	private String bgimg;
	public String getBgimg() {
		return bgimg;
	}
	public Integer getCode() {
		return code;
	}
	public String getInfo() {
		return info;
	}
	public void setBgimg(String bgimg) {
		this.bgimg = bgimg;
	}
	public void setCode(Integer code) {
		this.code = code;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	
}
