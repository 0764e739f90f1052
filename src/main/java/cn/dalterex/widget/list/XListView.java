package cn.dalterex.widget.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.dalterex.R;

/**
 * A list that loads page after page: while loading more is enabled a footer row offers the next
 * page; when the list is scrolled to that row, or the row is tapped, the listener is asked once
 * for the next page and the row shows progress until {@link #stopLoadMore()}.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {
	private static final String HINT_NORMAL = "查看更多";
	private static final String HINT_LOADING = "正在加载...";

	private AbsListView.OnScrollListener scrollListener;
	private OnLoadMoreListener loadMoreListener;
	private View footerView;
	private View footerContent;
	private View footerProgress;
	private TextView footerHint;
	private boolean footerAdded;
	private boolean loadEnabled;
	private boolean loading;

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
		super.setOnScrollListener(this);
		footerView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		footerContent = footerView.findViewById(R.id.xlistview_footer_content);
		footerProgress = footerView.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint);
		footerContent.setOnClickListener(this);
		footerContent.setVisibility(View.GONE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, so it stays the last row.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView, null, false);
		}
		super.setAdapter(adapter);
	}

	/**
	 * Shows (true) or hides the "load more" row.
	 */
	public void setPullLoadEnable(boolean enable) {
		loadEnabled = enable;
		loading = false;
		footerProgress.setVisibility(View.GONE);
		footerHint.setText(HINT_NORMAL);
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	/**
	 * Ends the loading of a page: the row offers the next page again.
	 */
	public void stopLoadMore() {
		if (loading) {
			loading = false;
			footerProgress.setVisibility(View.GONE);
			footerHint.setText(HINT_NORMAL);
		}
	}

	void startLoadMore() {
		if (!loadEnabled || loading) {
			return;
		}
		loading = true;
		footerProgress.setVisibility(View.VISIBLE);
		footerHint.setText(HINT_LOADING);
		if (loadMoreListener != null) {
			loadMoreListener.onLoadMore();
		}
	}

	@Override
	public void onClick(View view) {
		startLoadMore();
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		this.scrollListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
		// The next page is asked for once the scroll stops on the last row.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
