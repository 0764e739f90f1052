/*
 * Callback with a single no-argument method, perform(), which is called to run an action.
 */
package cn.dalterex.widget;

public interface ActionCallback {
	void perform();
}
