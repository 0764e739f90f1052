/*
 * Shows the local play log from PlayLogDao in a VideoAdapter, reading one page synchronously per
 * call. refreshList resets pageNo and hasMore and reads page 1. onScroll reads the next page once
 * the last row is visible and hasMore is set. The clear button asks for confirmation before
 * ClearHistoryRunnable runs.
 */
package cn.dalterex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.dalterex.R;
import cn.dalterex.adapter.VideoAdapter;
import cn.dalterex.bean.Page;
import cn.dalterex.bean.VideoInfo;
import cn.dalterex.core.SimpleBaseActivity;
import cn.dalterex.dao.PlayLogDao;
import cn.dalterex.utils.DialogUtils;

/**
 * 播放记录: the local play log, newest first, a page at a time; "清除" empties it.
 */
public class HistoryActivity extends SimpleBaseActivity implements AbsListView.OnScrollListener {

	VideoAdapter adapter;
	private ListView listView;
	private View emptyView;
	private int pageNo = 0;
	private boolean hasMore = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		setTitle("播放记录");
		listView = (ListView) findViewById(R.id.history_list);
		emptyView = findViewById(R.id.history_empty);
		adapter = new VideoAdapter(this, null);
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyView);
		listView.setOnScrollListener(this);
		refreshList();
	}

	/**
	 * Reads the first page of the play log again.
	 */
	final void refreshList() {
		// pageNo 0 means no page has been read yet, so loadPage asks for page 1.
		pageNo = 0;
		hasMore = false;
		// Rows are emptied first, so an empty log leaves the empty view showing.
		adapter.setVideos(null);
		loadPage();
	}

	private void loadPage() {
		// The next page number follows the last one read, so after page 1 it reads page 2.
		Page<VideoInfo> page = PlayLogDao.queryPage(pageNo + 1);
		// A missing page ends paging and keeps the rows already shown.
		if (page == null || page.getResult() == null) {
			hasMore = false;
			return;
		}
		pageNo = page.getPageNo();
		hasMore = page.hasMore();
		// Page 1 replaces the rows, and later pages are added to them.
		if (pageNo <= 1) {
			adapter.setVideos(page.getResult());
		} else {
			adapter.addVideos(page.getResult());
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Loads when the first visible row plus the visible count reaches the total, for example
		// 10 + 5 >= 15. An empty list never triggers it.
		if (hasMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadPage();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean viewOnClick(View v) {
		if (super.viewOnClick(v)) {
			return true;
		}
		if (v.getId() == R.id.btn_clear) {
			DialogUtils.showDialog("操作提示", "确定要清除播放记录吗?", new ClearHistoryRunnable(this));
			return true;
		}
		// False leaves other views unhandled for the caller.
		return false;
	}
}
