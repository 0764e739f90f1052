/*
 * Adds an untyped remark to the common server result.
 */
package cn.dalterex.bean;

/**
 * 带附加说明 remark 的服务器结果
 */
public class HttpResultRemark extends HttpResult<Object> {

	private Object remark; // 附加说明

	public Object getRemark() {
		return remark;
	}

	public void setRemark(Object remark) {
		this.remark = remark;
	}
}
