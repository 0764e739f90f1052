package cn.dalterex.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A view whose children come from an {@link Adapter}, keeping a selected position; the base of
 * {@link MyAbsSpinner} and {@link MyGallery}.
 */
public abstract class MyAdapterView<T extends Adapter> extends ViewGroup {
	public static final int INVALID_POSITION = -1;
	/**
	 * Long.MIN_VALUE marks no row. An adapter id of that value can't be told apart from it.
	 */
	public static final long INVALID_ROW_ID = Long.MIN_VALUE;

	/**
	 * Told when the selected item changes.
	 */
	public interface OnItemSelectedListener {
		void onItemSelected(MyAdapterView<?> parent, View view, int position, long id);

		void onNothingSelected(MyAdapterView<?> parent);
	}

	/** Adapter position of the first child shown. */
	int mFirstPosition = 0;
	boolean dataChanged;
	boolean needSync = false;
	int syncPosition;
	long syncRowId = INVALID_ROW_ID;
	boolean inLayout = false;
	boolean blockLayoutRequests = false;
	int oldItemCount;
	int itemCount;
	int selectedPosition = INVALID_POSITION;
	long selectedRowId = INVALID_ROW_ID;
	int nextSelectedPosition = INVALID_POSITION;
	long nextSelectedRowId = INVALID_ROW_ID;
	int oldSelectedPosition = INVALID_POSITION;
	long oldSelectedRowId = INVALID_ROW_ID;
	OnItemSelectedListener onItemSelectedListener;
	private AdapterViewPoster selectionNotifier;

	public MyAdapterView(Context context) {
		super(context);
	}

	public MyAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyAdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract T getAdapter();

	public abstract void setAdapter(T adapter);

	public abstract View getSelectedView();

	public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	public int getSelectedItemPosition() {
		// This is the pending selection, which can differ from selectedPosition until layout
		// applies it.
		return nextSelectedPosition;
	}

	public int getCount() {
		return itemCount;
	}

	public int getFirstVisiblePosition() {
		return mFirstPosition;
	}

	public int getLastVisiblePosition() {
		// With no children this gives mFirstPosition - 1.
		return mFirstPosition + getChildCount() - 1;
	}

	public long getItemIdAtPosition(int position) {
		T adapter = getAdapter();
		// A negative position maps to INVALID_ROW_ID without asking the adapter.
		return (adapter == null || position < 0) ? INVALID_ROW_ID : adapter.getItemId(position);
	}

	/**
	 * Returns the adapter position of a child view, or of the child that holds it.
	 */
	public int getPositionForView(View view) {
		View listItem = view;
		View v;
		// Climbs until the ancestor whose parent is this view. That ancestor is the child to look
		// for.
		while ((v = (View) listItem.getParent()) != null && !v.equals(this)) {
			// A parent that is not a View means the root was reached without meeting this view.
			if (!(v.getParent() instanceof View)) {
				return INVALID_POSITION;
			}
			listItem = v;
		}
		// The view has no parent at all.
		if (v == null) {
			return INVALID_POSITION;
		}
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			if (getChildAt(i).equals(listItem)) {
				return mFirstPosition + i;
			}
		}
		return INVALID_POSITION;
	}

	/**
	 * Children are placed by subclasses.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		return super.onSaveInstanceState();
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(state);
	}

	void setSelectedPositionInt(int position) {
		selectedPosition = position;
		// The row id always follows the position.
		selectedRowId = getItemIdAtPosition(position);
	}

	void setNextSelectedPositionInt(int position) {
		nextSelectedPosition = position;
		nextSelectedRowId = getItemIdAtPosition(position);
		// A pending sync on the selected item follows the newly selected position.
		if (needSync && position >= 0) {
			syncPosition = position;
			syncRowId = nextSelectedRowId;
		}
	}

	/**
	 * Remembers the selected row, so that the selection can be found again once the new data is
	 * laid out.
	 */
	void handleDataChange() {
		// With no children shown, there is no selection to find again.
		if (getChildCount() > 0) {
			needSync = true;
			syncRowId = nextSelectedRowId;
			syncPosition = nextSelectedPosition;
		}
	}

	/**
	 * Empty adapters leave nothing to focus.
	 */
	void updateEmptyState() {
		T adapter = getAdapter();
		boolean empty = adapter == null || adapter.getCount() == 0;
		if (empty && hasFocus()) {
			clearFocus();
		}
	}

	/**
	 * Reports a selection that differs from the last one reported.
	 */
	void resetSelection() {
		// Reports only when the position or the id differs from the last report, then records
		// them.
		if (selectedPosition != oldSelectedPosition || selectedRowId != oldSelectedRowId) {
			selectionChanged();
			oldSelectedPosition = selectedPosition;
			oldSelectedRowId = selectedRowId;
		}
	}

	void selectionChanged() {
		if (onItemSelectedListener != null) {
			if (inLayout || blockLayoutRequests) {
				// The listener is called after layout, when the views are in place.
				if (selectionNotifier == null) {
					selectionNotifier = new AdapterViewPoster(this);
				}
				selectionNotifier.post(selectionNotifier);
			} else {
				fireOnSelected();
			}
		}
	}

	void fireOnSelected() {
		if (onItemSelectedListener == null) {
			return;
		}
		int selection = getSelectedItemPosition();
		if (selection >= 0) {
			// The selected view is null when it is not among the children.
			onItemSelectedListener.onItemSelected(this, getSelectedView(), selection,
					getAdapter().getItemId(selection));
		} else {
			onItemSelectedListener.onNothingSelected(this);
		}
	}

	/**
	 * Settles the selection after the adapter's data changed: the remembered row when it is
	 * found again, else the old position kept within the new count.
	 */
	void handleDataChanged() {
		int count = itemCount;
		boolean found = false;
		if (count > 0) {
			int newPos;
			if (needSync) {
				needSync = false;
				newPos = findSyncPosition();
				if (newPos >= 0) {
					setNextSelectedPositionInt(newPos);
					found = true;
				}
			}
			// Falls back to the old position clamped to the new count. With count 3, position 5
			// gives 2 and -1 gives 0.
			if (!found) {
				newPos = getSelectedItemPosition();
				if (newPos >= count) {
					newPos = count - 1;
				}
				if (newPos < 0) {
					newPos = 0;
				}
				setNextSelectedPositionInt(newPos);
				found = true;
			}
		}
		// Reached only when the count is 0. Everything is cleared and nothing-selected is reported
		// once.
		if (!found) {
			oldSelectedPosition = INVALID_POSITION;
			oldSelectedRowId = INVALID_ROW_ID;
			nextSelectedPosition = INVALID_POSITION;
			nextSelectedRowId = INVALID_ROW_ID;
			needSync = false;
			resetSelection();
		}
	}

	int findSyncPosition() {
		int count = itemCount;
		if (count == 0) {
			return INVALID_POSITION;
		}
		T adapter = getAdapter();
		// Ids are matched only when the adapter's ids are stable.
		if (adapter != null && adapter.hasStableIds() && syncRowId != INVALID_ROW_ID) {
			for (int i = 0; i < count; i++) {
				if (adapter.getItemId(i) == syncRowId) {
					return i;
				}
			}
		}
		// Otherwise the saved position, clamped. With count 5, 7 gives 4 and -1 gives 0.
		return Math.min(Math.max(0, syncPosition), count - 1);
	}
}
