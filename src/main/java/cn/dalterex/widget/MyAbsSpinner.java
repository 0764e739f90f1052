/*
 * Supplies the adapter handling, measuring and saved state for adapter views built on it, while
 * MyGallery lays out the children. setAdapter swaps the data-set observer, clears the list and
 * selects position 0, or no position for an empty or null adapter. onMeasure sizes the view by the
 * selected item alone and leaves that item's view in the recycle bin for the next layout. It also
 * stores the measure specs that children are later measured against. Restoring saved state marks
 * the data changed, so the next measure settles the selection again.
 */
package cn.dalterex.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

/**
 * An adapter view that measures itself by its selected item and keeps the views it takes off
 * screen in a {@link SpinnerRecycleBin}.
 */
public abstract class MyAbsSpinner extends MyAdapterView<SpinnerAdapter> {
	SpinnerAdapter adapter;
	/**
	 * These are the specs from the last onMeasure; MyGallery measures each child against them when
	 * it lays the child out.
	 */
	int heightMeasureSpec;
	int widthMeasureSpec;
	final SpinnerRecycleBin recycleBin = new SpinnerRecycleBin(this);
	private AdapterDataSetObserver dataSetObserver;
	/**
	 * Kept in a field so that each pointToPosition call reuses one Rect instead of making a new
	 * one.
	 */
	private Rect touchFrame;

	public MyAbsSpinner(Context context) {
		super(context);
		setWillNotDraw(false);
	}

	public MyAbsSpinner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyAbsSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
	}

	/**
	 * Takes a view out of the bin for good.
	 */
	static void recycleView(MyAbsSpinner spinner, View view) {
		spinner.removeDetachedView(view, true);
	}

	@Override
	public SpinnerAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		// The old observer must be unregistered while dataSetObserver still holds it, since the
		// field is replaced below.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
			resetList();
		}
		this.adapter = adapter;
		// Clearing the last reported selection lets resetSelection report a new one, even when the
		// new one sits at the same position.
		oldSelectedPosition = INVALID_POSITION;
		oldSelectedRowId = INVALID_ROW_ID;
		if (adapter != null) {
			oldItemCount = itemCount;
			itemCount = adapter.getCount();
			updateEmptyState();
			dataSetObserver = new AdapterDataSetObserver(this);
			adapter.registerDataSetObserver(dataSetObserver);
			int position = itemCount > 0 ? 0 : INVALID_POSITION;
			setSelectedPositionInt(position);
			setNextSelectedPositionInt(position);
			if (itemCount == 0) {
				resetSelection();
			}
		} else {
			updateEmptyState();
			resetList();
			resetSelection();
		}
		requestLayout();
	}

	/**
	 * Drops every child and the selection.
	 */
	void resetList() {
		dataChanged = false;
		needSync = false;
		removeAllViewsInLayout();
		oldSelectedPosition = INVALID_POSITION;
		oldSelectedRowId = INVALID_ROW_ID;
		setSelectedPositionInt(INVALID_POSITION);
		setNextSelectedPositionInt(INVALID_POSITION);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (dataChanged) {
			handleDataChanged();
		}
		int preferredHeight = 0;
		int preferredWidth = 0;
		boolean needsMeasuring = true;
		int position = getSelectedItemPosition();
		if (position >= 0 && adapter != null && position < adapter.getCount()) {
			// The selected item gives the size; it is kept in the bin for the layout that follows.
			View view = recycleBin.getScrapView(position);
			if (view == null) {
				view = adapter.getView(position, null, this);
			}
			if (view != null) {
				recycleBin.addScrapView(position, view);
				// Setting the params would otherwise request a layout of this view in the middle
				// of measuring; the overridden requestLayout ignores it while this flag is set.
				blockLayoutRequests = true;
				view.setLayoutParams(prepareLayoutParams(view));
				blockLayoutRequests = false;
				measureChild(view, widthMeasureSpec, heightMeasureSpec);
				preferredHeight = view.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
				preferredWidth = view.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
				needsMeasuring = false;
			}
		}
		if (needsMeasuring) {
			preferredHeight = getPaddingTop() + getPaddingBottom();
			// With no item to measure, the width is the padding only when the parent leaves it
			// unspecified. Otherwise it starts at 0, and the suggested minimum and the spec
			// decide.
			if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
				preferredWidth = getPaddingLeft() + getPaddingRight();
			}
		}
		preferredHeight = Math.max(preferredHeight, getSuggestedMinimumHeight());
		preferredWidth = Math.max(preferredWidth, getSuggestedMinimumWidth());
		setMeasuredDimension(resolveSizeAndState(preferredWidth, widthMeasureSpec, 0),
				resolveSizeAndState(preferredHeight, heightMeasureSpec, 0));
		this.heightMeasureSpec = heightMeasureSpec;
		this.widthMeasureSpec = widthMeasureSpec;
	}

	/**
	 * The layout params a child gets in this view; subclasses may set its size.
	 */
	ViewGroup.LayoutParams prepareLayoutParams(View child) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			return generateDefaultLayoutParams();
		}
		return checkLayoutParams(lp) ? lp : generateLayoutParams(lp);
	}

	@Override
	public void requestLayout() {
		if (!blockLayoutRequests) {
			super.requestLayout();
		}
	}

	@Override
	public View getSelectedView() {
		if (itemCount > 0 && selectedPosition >= 0) {
			// Children are indexed from the first shown position: if position 5 is selected and
			// the first shown is 3, this gives child 2. An index out of range gives null.
			return getChildAt(selectedPosition - mFirstPosition);
		}
		return null;
	}

	/**
	 * Returns the adapter position of the child under the point, or {@link #INVALID_POSITION}.
	 */
	public int pointToPosition(int x, int y) {
		if (touchFrame == null) {
			touchFrame = new Rect();
		}
		// Scans from the last child, so where children overlap, the one drawn on top wins.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.VISIBLE) {
				child.getHitRect(touchFrame);
				if (touchFrame.contains(x, y)) {
					return mFirstPosition + i;
				}
			}
		}
		return INVALID_POSITION;
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		ss.selectedId = selectedRowId;
		// INVALID_ROW_ID is Long.MIN_VALUE, so a row with no id saves an invalid position as well.
		ss.position = selectedRowId >= 0 ? selectedPosition : INVALID_POSITION;
		return ss;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		if (ss.selectedId >= 0) {
			// The next measure runs handleDataChanged. It finds the saved id among stable ids, or
			// else clamps the saved position: position 7 with 5 items gives 4.
			dataChanged = true;
			needSync = true;
			syncRowId = ss.selectedId;
			syncPosition = ss.position;
			requestLayout();
		}
	}

	static class SavedState extends View.BaseSavedState {
		long selectedId;
		int position;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in) {
			super(in);
			// Fields are read in the order writeToParcel writes them: the long id first, then the
			// int position.
			selectedId = in.readLong();
			position = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeLong(selectedId);
			out.writeInt(position);
		}

		@SuppressWarnings("unchecked")
		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
	}
}
