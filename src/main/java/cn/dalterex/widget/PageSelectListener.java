/*
 * Callback interface told the index of the page that becomes selected.
 */
package cn.dalterex.widget;

public  interface PageSelectListener {
	public abstract void onPageSelected(int index);
}
