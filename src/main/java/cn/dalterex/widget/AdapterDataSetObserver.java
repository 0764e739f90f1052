/*
 * Keeps MyAdapterView's item counts and selection in step with its adapter. onChanged records the
 * new count and then either restores state saved at invalidation or lets the view handle the
 * change. onInvalidated clears the count and the selection. Both mark the data as changed, update
 * the empty state and request a layout.
 */
package cn.dalterex.widget;

import android.database.DataSetObserver;
import android.os.Parcelable;

final class AdapterDataSetObserver extends DataSetObserver {
	/**
	 * Snapshot taken in onInvalidated for stable-id adapters; onChanged uses it once and then
	 * drops it.
	 */
	private Parcelable savedState;
	final MyAdapterView adapterView;
	
	AdapterDataSetObserver(MyAdapterView adapterView) {
		savedState = null;
		this.adapterView = adapterView;
	}

	public final void onChanged() {
		adapterView.dataChanged = true;
		adapterView.oldItemCount = adapterView.itemCount;
		adapterView.itemCount = adapterView.getAdapter().getCount();
		// Restores only when the adapter went from empty to non-empty, for example from 0 to 5
		// items after an invalidation.
		if (adapterView.getAdapter().hasStableIds() && savedState != null
				&& adapterView.oldItemCount == 0 && adapterView.itemCount > 0) {
			adapterView.onRestoreInstanceState(savedState);
			savedState = null;
		} else {
			adapterView.handleDataChange();
		}
		adapterView.updateEmptyState();
		adapterView.requestLayout();
	}

	public final void onInvalidated() {
		adapterView.dataChanged = true;
		if (adapterView.getAdapter().hasStableIds()) {
			savedState = adapterView.onSaveInstanceState();
		}
		adapterView.oldItemCount = adapterView.itemCount;
		adapterView.itemCount = 0;
		adapterView.selectedPosition = -1;
		adapterView.selectedRowId = Long.MIN_VALUE;
		adapterView.nextSelectedPosition = -1;
		adapterView.nextSelectedRowId = Long.MIN_VALUE;
		adapterView.needSync = false;
		adapterView.resetSelection();
		adapterView.updateEmptyState();
		adapterView.requestLayout();
	}
}
