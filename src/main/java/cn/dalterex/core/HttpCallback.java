/*
 * Receives either an HTTP error code and message, or a result string, each with a tag.
 */
package cn.dalterex.core;

public interface HttpCallback {
	
	void httpError(int code, String msg, Object tag);

	void httpSuccess(String result, Object tag);
}
