package cn.dalterex.widget;

public class IndexedTextListener {
	/**
	 * Empty by default; override it to handle a tab being loaded.
	 */
	public void loadPage(int tabIndex, String tabText) {
	}
}
