/*
 * Shows a paged list of topics in an XListView and loads more pages on demand. setPageData
 * supplies the type id and first page, and onCreateView or refreshAdapter display it. onLoadMore
 * posts request 2002 for the next page number. httpJsonParse replaces page with the parsed
 * response, and initView then either replaces the adapter's topics (page 1) or appends them,
 * scrolling near the new rows.
 */
package cn.dalterex.fragment.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.dalterex.R;
import cn.dalterex.adapter.holder.TopicListAdapter;
import cn.dalterex.bean.Page;
import cn.dalterex.bean.TopicInfo;
import cn.dalterex.fragment.BaseFragment;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.widget.list.OnLoadMoreListener;
import cn.dalterex.widget.list.XListView;

import java.util.List;

/**
 * 视频 专题 列表界面
 */
public class VideoTopicFragment extends BaseFragment     implements  OnLoadMoreListener{
	
	
	@Override
	public int topBlannerDisplay() {
		return 0x0D;
	}
	
	@Override
	public String topBlannerTitle() {
		return null;
	}
	
	
	private int typeId;
	private Page<TopicInfo> page;
	
	private TopicListAdapter adapter;
	
	private XListView listView;
	private ProgressBar progressBar;
	

	/**
	 * Binds views lazily. A null argument falls back to getView(), and each view is looked up only
	 * once. Pull-to-load starts disabled until initView sees a page with more results.
	 */
	private void bindViews(View view) {
		if (view == null) {
			view = getView();
		}
		if (view == null) {
			return;
		}
		
		if (progressBar == null) {
			progressBar = (ProgressBar) view.findViewById(R.id.loading_progress);
		}
		if (listView == null) {
			listView = (XListView) view.findViewById(R.id.list_view);
			listView.setPullLoadEnable(false);
			listView.setOnLoadMoreListener(this);
		}
		
	}
	
	/**
	 * Builds a new adapter from the current page's results only, so it shows just that page.
	 * Exceptions are printed and otherwise ignored.
	 */
	public final void refreshAdapter() {
		bindViews(getView());
		try {
			if (page != null && listView != null) {
				adapter = new TopicListAdapter(getContext(), page.getResult());
				listView.setAdapter(adapter);
			}
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置类型与分页数据
	 * @param typeId
	 * @param page
	 */
	public final void setPageData(int typeId, Page<TopicInfo> page) {
		this.typeId = typeId;
		this.page = page;
	}
	
	/**
	 * 加载下一页
	 */
	@Override
	public final void onLoadMore() {
		if (isloading) {
			//正在加载 不重复请求
			listView.stopLoadMore();
			return ;
		}
		// Asks for the page after the one held, so page must be set before pull-to-load can fire.
		// For example, holding page 2 requests pageNo=3.
		int pageNo = page.getPageNo() + 1;
		if (isloading) {
			return;
		}
		showProgress = false;
		// typeId is also passed as the request argument. It comes back to httpJsonParse and
		// initView as args.
		doPost("api?reqNo=2002&type=" + typeId + "&pageNo=" + pageNo, null, typeId);
	}
	
	
	@Override
	public boolean httpJsonParse(String content, boolean isRefreshUI, Object args) {
		// Overwrites page with only the newly fetched page. initView uses its page number to
		// choose between replacing and appending.
		this.page = JsonParser.parseWithType(content, 
				new VideoTopicTypeToken(this).getType());
		// Returns true even when parsing yields null. initView returns early on a null page.
		return true;
	}
	
	@Override
	public void initView(boolean isRefreshUI, Object args) {
		// Removes the loading spinner from its parent on the first call and nulls it, so later
		// calls skip this step.
		if (progressBar != null) {
			((ViewGroup)progressBar.getParent()).removeView(progressBar);
			progressBar = null;
		}
		if (listView == null) {
			bindViews(null);
		}
		if (listView == null || page == null) {
			return;
		}
		
		// Pull-to-load is on exactly while the server reports more pages.
		if (page.hasMore()) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}
		
		listView.setVisibility(View.VISIBLE);
		List<TopicInfo> topics = page.getResult();
		// The first call creates the adapter. Later calls change its data only when isRefreshUI is
		// true, so the onCreateView call never appends.
		if (adapter == null) {
			adapter = new TopicListAdapter(getContext(), topics);
		} else if (isRefreshUI) {
			if (page.getPageNo() == 1) {
				//刷新
				listView.stopLoadMore();
				adapter.setTopics(topics);
			} else {
				//加载更多
				listView.stopLoadMore();
				adapter.appendTopics(topics);
			}
		}
		
		listView.setAdapter(adapter);
		// After paging, the list scrolls to just above the first appended row. Example: 60 rows
		// with pageSize 20 gives 60−20=40, then 40−4=36, four rows above index 40 where the new
		// page begins.
		if (page.getPageNo() > 1) {
			int count = adapter.getCount();
			if (count > page.getPageSize()) count -= page.getPageSize();
			if (count > 4) count -= 4;
			listView.setSelection(count);
		}
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.video_list_layout, null);
		bindViews(view);
		initView(false, null);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	

}
