/*
 * Callback with one method that receives a selected index.
 */
package cn.dalterex.widget;

public abstract interface IndexSelectionListener {
	public abstract void select(int index);
}
