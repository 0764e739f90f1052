/*
 * Lists the local collection from CollectDao one page at a time in a VideoListAdapter. pageNo
 * holds the last page read, and hasMore says whether the DAO reported more. Scrolling to the last
 * row reads the next page synchronously. The adapter reports a row through onVideoInfo, which asks
 * for confirmation, removes the entry and calls reload to start again from page 1. The clear
 * button asks for confirmation and then hands over to ClearCollectRunnable.
 */
package cn.dalterex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.dalterex.R;
import cn.dalterex.adapter.VideoListAdapter;
import cn.dalterex.bean.Page;
import cn.dalterex.bean.VideoInfo;
import cn.dalterex.callback.VideoInfoListener;
import cn.dalterex.core.SimpleBaseActivity;
import cn.dalterex.dao.CollectDao;
import cn.dalterex.utils.DialogUtils;

/**
 * 我的收藏: the local collection, newest first, a page at a time; a row offers to delete its
 * entry, "清除" empties the collection.
 */
public class CollectActivity extends SimpleBaseActivity implements VideoInfoListener, AbsListView.OnScrollListener {

	VideoListAdapter adapter;
	private ListView listView;
	private int pageNo = 0;
	private boolean hasMore = false;

	/**
	 * Forgets the loaded pages, as after the collection was emptied.
	 */
	static void clearList(CollectActivity activity) {
		// Puts the state back to before the first page, so the next loadPage asks for page 1 and
		// scrolling stops until a page reports more.
		activity.pageNo = 0;
		activity.hasMore = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);
		setTitle("我的收藏");
		listView = (ListView) findViewById(R.id.collect_list);
		adapter = new VideoListAdapter(this, null);
		adapter.setListener(this);
		listView.setAdapter(adapter);
		listView.setEmptyView(findViewById(R.id.collect_empty));
		listView.setOnScrollListener(this);
		reload();
	}

	final void reload() {
		clearList(this);
		// Rows are emptied before page 1 is read, so an empty or failed read leaves the empty view
		// showing.
		adapter.setVideos(null);
		loadPage();
	}

	private void loadPage() {
		// Asks for the page after the last one read: pageNo 0 gives page 1, and pageNo 2 gives
		// page 3.
		Page<VideoInfo> page = CollectDao.getCollectPage(pageNo + 1);
		// A missing page ends paging; the rows already shown stay.
		if (page == null || page.getResult() == null) {
			hasMore = false;
			return;
		}
		pageNo = page.getPageNo();
		hasMore = page.hasMore();
		// The page number comes from the result, not the request: page 1 replaces the rows, and
		// later pages are appended.
		if (pageNo <= 1) {
			adapter.setVideos(page.getResult());
		} else {
			adapter.appendVideos(page.getResult());
		}
	}

	@Override
	public void onVideoInfo(final VideoInfo info) {
		if (info == null || info.getId() == null) {
			return;
		}
		DialogUtils.showDialog("操作提示", "确定要删除该收藏吗?", new Runnable() {
			@Override
			public void run() {
				// Reloads only when the removal succeeded; starting again from page 1 keeps pageNo
				// in step with the shortened list.
				if (CollectDao.removeCollect(info.getId(), info.getType())) {
					reload();
				}
			}
		});
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Loads when the last row is visible, for example 10 + 5 >= 15. A zero total skips the
		// empty list. No loading flag is needed because loadPage returns only after the page is
		// applied.
		if (hasMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadPage();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean viewOnClick(View v) {
		// Views the base class handles are consumed there first.
		if (super.viewOnClick(v)) {
			return true;
		}
		if (v.getId() == R.id.btn_clear) {
			DialogUtils.showDialog("操作提示", "确定要清除全部收藏吗?", new ClearCollectRunnable(this));
			return true;
		}
		// False tells the caller this view was not handled.
		return false;
	}
}
