/*
 * Single callback delivering one String value to the implementer.
 */
package cn.dalterex.callback;

public interface StringValueListener {
	public void onValue(String v);
}
