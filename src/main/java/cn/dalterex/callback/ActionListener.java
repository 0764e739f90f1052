/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package cn.dalterex.callback;

public interface ActionListener {
	//触发某事件
	public void onTrigger();
}
