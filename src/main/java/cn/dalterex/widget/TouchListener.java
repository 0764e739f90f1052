package cn.dalterex.widget;

public interface TouchListener {
	/**
	 * Called with the scroll change along each axis.
	 */
	public void onScrolled(int dx, int dy);
}
