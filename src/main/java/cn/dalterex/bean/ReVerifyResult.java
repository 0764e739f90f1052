/*
 * Serializable pair of result code and message; the code is a boxed Integer, so it is null until
 * set and needs a check before unboxing.
 */
package cn.dalterex.bean;

import java.io.Serializable;

/**
 * 重新验证（短信、邮箱）的结果：code 为结果码，info 为说明
 */
public class ReVerifyResult implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer code;
	private String info;

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
