package cn.dalterex.widget;

public class IndexedTextListener {
	/**
	 * Empty by default; override it to handle the item chosen on a wheel.
	 */
	public void onItemSelected(int index, String text) {
	}
}
