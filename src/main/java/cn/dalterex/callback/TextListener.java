/*
 * Single callback delivering a String, shaped like StringValueListener.
 */
package cn.dalterex.callback;

public interface TextListener {
	public void onText(String text);
}
