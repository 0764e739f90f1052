package cn.dalterex.widget.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list that loads page after page: while loading more is enabled a footer row offers the next
 * page; when the list is scrolled to that row, or the row is tapped, the listener is asked once
 * for the next page and the row shows progress until {@link #stopLoadMore()}.
 */
public class XListView extends ListView {
	private OnLoadMoreListener loadMoreListener;
	private LoadMoreRow footer;
	private boolean footerAdded;

	public XListView(Context context) {
		super(context);
		initFooter(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooter(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFooter(context);
	}

	private void initFooter(Context context) {
		footer = new LoadMoreRow(context, new Runnable() {
			@Override
			public void run() {
				if (loadMoreListener != null) {
					loadMoreListener.onLoadMore();
				}
			}
		});
		// Takes the list's only scroll listener slot. User listeners are chained through
		// setOnScrollListener.
		super.setOnScrollListener(footer);
		// The row stays hidden until setPullLoadEnable(true).
		footer.content.setVisibility(View.GONE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, so it stays the last row.
		if (!footerAdded) {
			footerAdded = true;
			// Added as not selectable, so a tap reaches the row only through the content's click
			// listener.
			addFooterView(footer.view, null, false);
		}
		super.setAdapter(adapter);
	}

	/**
	 * Shows (true) or hides the "load more" row.
	 */
	public void setPullLoadEnable(boolean enable) {
		footer.setEnabled(enable);
		// The row stays in the list; only its content is hidden, which also stops taps.
		footer.content.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	/**
	 * Ends the loading of a page: the row offers the next page again.
	 */
	public void stopLoadMore() {
		footer.stop();
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		// Not given to the list. The LoadMoreRow keeps the listener slot and forwards every event
		// to this one.
		footer.scrollListener = listener;
	}
}
