/*
 * Called by ItemClickListener after each change to an ImageAdapter's selected list.
 */
package cn.dalterex.image;

public interface SelectionListener {
	public void onSelectionChanged();
}
