package cn.dalterex.widget;

public interface TouchListener {
	/**
	 * Called with the touch action and the number of pointers down.
	 */
	public void onTouchAction(int action, int pointerCount);
}
