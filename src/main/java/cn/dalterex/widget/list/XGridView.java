package cn.dalterex.widget.list;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid with header and footer rows that loads page after page. Each header or footer fills a
 * whole row and takes one grid position per column (3 positions in a 3-column grid), so the
 * adapter's items start after numColumns positions per header. While loading more is enabled a
 * last row offers the next page; scrolling to it, or tapping it, asks the listener once.
 */
public class XGridView extends GridView {
	final List<View> headers = new ArrayList<View>();
	final List<View> footers = new ArrayList<View>();
	/** Columns asked for in the layout or by setNumColumns; set during the super constructor. */
	private int requestedColumns;
	private LoadMoreListener loadMoreListener;
	private LoadMoreRow loadMore;
	private View loadMoreView;
	private RowAdapter rowAdapter;

	public XGridView(Context context) {
		super(context);
		init(context);
	}

	public XGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		loadMore = new LoadMoreRow(context, new Runnable() {
			@Override
			public void run() {
				if (loadMoreListener != null) {
					loadMoreListener.onLoadMore();
				}
			}
		});
		// The row takes the grid's only scroll listener slot. A user's listener is chained through
		// setOnScrollListener.
		super.setOnScrollListener(loadMore);
		loadMoreView = loadMore.view;
		// Headers show before the first page arrives, over an empty list.
		setAdapter(null);
	}

	@Override
	public void setNumColumns(int numColumns) {
		// getColumns prefers this requested count over getNumColumns.
		requestedColumns = numColumns;
		super.setNumColumns(numColumns);
	}

	/**
	 * Never below 1, so dividing by the column count and taking it modulo always work.
	 */
	int getColumns() {
		int columns = requestedColumns > 0 ? requestedColumns : getNumColumns();
		return columns > 0 ? columns : 1;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Every adapter, null included, is wrapped, so headers and footers show even with no
		// items.
		rowAdapter = new RowAdapter(adapter);
		super.setAdapter(rowAdapter);
	}

	public void addHeader(View header) {
		headers.add(header);
		// Headers show in the order they were added.
		rowAdapter.notifyDataSetChanged();
	}

	/**
	 * Lays the header out again, e.g. after its content changed size.
	 */
	public void refreshHeader(View header) {
		if (header != null && header.getParent() instanceof View) {
			((View) header.getParent()).requestLayout();
		}
		rowAdapter.notifyDataSetChanged();
	}

	public void addFooter(View footer) {
		// A null footer or a repeated one is ignored.
		if (footer == null || footers.contains(footer)) {
			return;
		}
		// User footers stay above the "load more" row.
		int index = footers.indexOf(loadMoreView);
		if (index >= 0) {
			footers.add(index, footer);
		} else {
			footers.add(footer);
		}
		rowAdapter.notifyDataSetChanged();
	}

	/**
	 * Takes a footer away; a null footer or one never added is ignored.
	 */
	public void removeFooter(View footer) {
		if (footer != null && footers.remove(footer)) {
			rowAdapter.notifyDataSetChanged();
		}
	}

	public void setLoadMoreListener(LoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	/**
	 * Shows (true) or hides the "load more" row; either way a running load is over.
	 */
	public void setLoadMoreEnabled(boolean enable) {
		loadMore.setEnabled(enable);
		// The row counts as shown while it is in footers. It is always added last, after the user
		// footers.
		boolean shown = footers.contains(loadMoreView);
		if (enable && !shown) {
			footers.add(loadMoreView);
			rowAdapter.notifyDataSetChanged();
		} else if (!enable && shown) {
			footers.remove(loadMoreView);
			rowAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		// Not given to the grid. The LoadMoreRow keeps the grid's listener slot and forwards every
		// event to this one.
		loadMore.scrollListener = listener;
	}

	/**
	 * Holds a header or footer and measures it across the whole grid.
	 */
	final class FullWidthFrame extends FrameLayout {
		FullWidthFrame(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The grid's inner width: 720 px measured with 16 px padding on each side gives 688.
			int width = XGridView.this.getMeasuredWidth() - XGridView.this.getPaddingLeft()
					- XGridView.this.getPaddingRight();
			// Before the grid has its own width the cell keeps the column width it is given.
			if (width > 0) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * An empty cell as tall as the cell on its left, so that the row keeps its height (the grid
	 * starts the next row below the last cell of a row).
	 */
	static final class PlaceholderCell extends View {
		PlaceholderCell(Context context) {
			super(context);
			// Invisible, so it takes up space but draws nothing.
			setVisibility(View.INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int height = 0;
			if (getParent() instanceof ViewGroup) {
				ViewGroup parent = (ViewGroup) getParent();
				// For the first child the index is -1, getChildAt returns null, and the height
				// stays 0.
				View left = parent.getChildAt(parent.indexOfChild(this) - 1);
				if (left != null) {
					height = left.getMeasuredHeight();
				}
			}
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
		}
	}

	/**
	 * Puts the header rows before the adapter's items and the footer rows after them.
	 */
	final class RowAdapter extends BaseAdapter {
		private final ListAdapter adapter;
		private final java.util.Map<View, FullWidthFrame> frames = new java.util.HashMap<View, FullWidthFrame>();

		RowAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		private int itemCount() {
			return adapter == null ? 0 : adapter.getCount();
		}

		/** Empty cells that complete the last row of items when footers follow. */
		private int padCount() {
			int columns = getColumns();
			// With 3 columns and 7 items this gives (3 - 1) % 3 = 2 empty cells; 6 items give 0.
			// With no footers nothing follows the items, so there is no padding.
			return footers.isEmpty() ? 0 : (columns - itemCount() % columns) % columns;
		}

		@Override
		public int getCount() {
			int columns = getColumns();
			// With 1 header, 7 items and 1 footer in 3 columns: 3 + 7 + 2 + 3 = 15 positions.
			return headers.size() * columns + itemCount() + padCount() + footers.size() * columns;
		}

		@Override
		public Object getItem(int position) {
			// With 3 columns and 1 header, position 3 is item 0. Header, pad and footer cells give
			// null.
			int index = position - headers.size() * getColumns();
			return index >= 0 && index < itemCount() ? adapter.getItem(index) : null;
		}

		@Override
		public long getItemId(int position) {
			int index = position - headers.size() * getColumns();
			// Header, pad and footer cells give -1.
			return index >= 0 && index < itemCount() ? adapter.getItemId(index) : -1;
		}

		@Override
		public boolean hasStableIds() {
			return adapter != null && adapter.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Header, footer and empty cells are never enabled.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int index = position - headers.size() * getColumns();
			return index >= 0 && index < itemCount() && adapter.isEnabled(index);
		}

		@Override
		public int getViewTypeCount() {
			return adapter == null ? 1 : adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			int index = position - headers.size() * getColumns();
			if (index >= 0 && index < itemCount()) {
				return adapter.getItemViewType(index);
			}
			// A negative view type, so the grid does not recycle header, footer or pad cells.
			return AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int columns = getColumns();
			int headerCells = headers.size() * columns;
			if (position < headerCells) {
				// With 3 columns, position 4 is header 1, column 1.
				return rowCell(headers.get(position / columns), position % columns, parent);
			}
			int index = position - headerCells;
			if (index < itemCount()) {
				return adapter.getView(index, convertView, parent);
			}
			// After the items come the pad cells, then the footer cells. A negative index here is
			// a pad cell.
			index -= itemCount() + padCount();
			if (index < 0) {
				return new PlaceholderCell(parent.getContext());
			}
			return rowCell(footers.get(index / columns), index % columns, parent);
		}

		private View rowCell(View view, int column, ViewGroup parent) {
			// Only a row's first cell holds the view. The others are placeholders that keep the
			// row's height.
			if (column > 0) {
				return new PlaceholderCell(parent.getContext());
			}
			// One frame per view, reused, so the view is never put in a second parent.
			FullWidthFrame frame = frames.get(view);
			if (frame == null) {
				frame = new FullWidthFrame(parent.getContext());
				// A view can have only one parent, so it is taken from its current one first.
				if (view.getParent() instanceof ViewGroup) {
					((ViewGroup) view.getParent()).removeView(view);
				}
				frame.addView(view);
				frames.put(view, frame);
			}
			return frame;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			super.registerDataSetObserver(observer);
			if (adapter != null) {
				// The wrapped adapter's changes reach the grid directly through the same observer.
				adapter.registerDataSetObserver(observer);
			}
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			super.unregisterDataSetObserver(observer);
			if (adapter != null) {
				adapter.unregisterDataSetObserver(observer);
			}
		}
	}
}
