/*
 * Reports an outcome as an int code plus a message string.
 */
package cn.dalterex.callback;

public interface ResultListener {
	public void onResult(int code, String msg);
}
