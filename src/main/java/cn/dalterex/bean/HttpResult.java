/*
 * Serializable server result carrying only a code and an info text.
 */
package cn.dalterex.bean;

import java.io.Serializable;

/**
 * 服务器的通用结果：code 为结果码（0成功，-99需重新登录），info 为说明。
 * 类型参数只为调用处的 HttpResult&lt;Object&gt; 写法保留，结果本身只有 code 和 info
 */
public class HttpResult<T> implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * A boxed Integer, so it is null when the server sent no code.
	 */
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
