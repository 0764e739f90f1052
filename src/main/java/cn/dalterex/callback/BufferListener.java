/*
 * Callback receiving an int percent; its range is not enforced here.
 */
package cn.dalterex.callback;

public interface BufferListener {
	public void onBuffer(int percent);
}
