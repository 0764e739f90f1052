package cn.dalterex.widget.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.dalterex.R;

/**
 * The "load more" row of {@link XListView} and {@link XGridView}. While enabled, tapping the row, or a
 * scroll that stops on the list's last row, runs the load once, and the row shows progress until
 * {@link #stop()}. It listens to the list's scrolling and passes it on to the list user's listener.
 */
final class LoadMoreRow implements AbsListView.OnScrollListener, View.OnClickListener {
	private static final String HINT_NORMAL = "查看更多";
	private static final String HINT_LOADING = "正在加载...";

	final View view;
	final View content;
	private final View progress;
	private final TextView hint;
	private final Runnable load;
	AbsListView.OnScrollListener scrollListener;
	private boolean enabled;
	private boolean loading;

	LoadMoreRow(Context context, Runnable load) {
		this.load = load;
		// Inflated with no parent; the list adds it as a row.
		view = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		content = view.findViewById(R.id.xlistview_footer_content);
		progress = view.findViewById(R.id.xlistview_footer_progressbar);
		hint = (TextView) view.findViewById(R.id.xlistview_footer_hint);
		// Only the content takes taps, so while it is hidden the row cannot be tapped.
		content.setOnClickListener(this);
	}

	/**
	 * Enables the loading or not; either way a running load is over.
	 */
	void setEnabled(boolean enable) {
		enabled = enable;
		// Clearing loading here also lets start run again without a call to stop.
		loading = false;
		progress.setVisibility(View.GONE);
		hint.setText(HINT_NORMAL);
	}

	/**
	 * Ends the loading of a page: the row offers the next page again.
	 */
	void stop() {
		// When no load is running this does nothing, so a late stop leaves the row as setEnabled
		// set it.
		if (loading) {
			loading = false;
			progress.setVisibility(View.GONE);
			hint.setText(HINT_NORMAL);
		}
	}

	void start() {
		// Loading runs at most once until stop or setEnabled clears loading.
		if (!enabled || loading) {
			return;
		}
		// Set before the load runs, so a listener that calls start again is ignored.
		loading = true;
		progress.setVisibility(View.VISIBLE);
		hint.setText(HINT_LOADING);
		load.run();
	}

	@Override
	public void onClick(View view) {
		start();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			// The user's listener sees every event before the load check runs.
			scrollListener.onScrollStateChanged(view, scrollState);
		}
		// The next page is asked for once the scroll stops on the last row.
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
			start();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
