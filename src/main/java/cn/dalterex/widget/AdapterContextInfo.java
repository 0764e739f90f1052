package cn.dalterex.widget;

import android.view.ContextMenu;
import android.view.View;

/**
 * Extra menu information provided to the
 * ContextMenu.OnCreateContextMenuListener#onCreateContextMenu()
 * callback when a context menu is brought up for this AdapterView.
 */
public final class AdapterContextInfo implements ContextMenu.ContextMenuInfo {
	/**
	 * The child view for which the context menu is being displayed. This will
	 * be one of the children of this AdapterView.
	 */
	public View view;

	/**
	 * The position in the adapter for which the context menu is being
	 * displayed.
	 */
	public int position;

	/**
	 * The row id of the item for which the context menu is being displayed.
	 */
	public long id;

	/**
	 * Constructs a new AdapterContextInfo for the view/position/id of the
	 * selected item.
	 */
	public AdapterContextInfo(View targetView, int position, long id) {
		// The fields are public and mutable; callers may change them after construction.
		this.view = targetView;
		this.position = position;
		this.id = id;
	}
}
