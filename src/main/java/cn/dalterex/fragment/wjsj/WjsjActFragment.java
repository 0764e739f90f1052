/*
 * Shows a paged list of activities with pull-to-refresh, load-more and a search box. onRefresh
 * asks for the first page and onLoadMore asks for the next page with the search text.
 * httpJsonParse replaces the page field, and initView then sets or appends its results and decides
 * whether load-more stays on. setupList binds the views and a fresh adapter, and it runs from
 * onCreateView, reload, or lazily from initView when the list is not bound yet.
 */
package cn.dalterex.fragment.wjsj;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.dalterex.R;
import cn.dalterex.YunNanTV;
import cn.dalterex.adapter.list3.ActivityListAdapter;
import cn.dalterex.bean.Page;
import cn.dalterex.bean.wjsj.WjsjActInfo;
import cn.dalterex.fragment.BaseFragment;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.utils.PrefUtils;
import cn.dalterex.widget.list.ListLoadListener;
import cn.dalterex.widget.list.XXListView;

/**
 * 活动列表页面
 */
public class WjsjActFragment extends BaseFragment implements ListLoadListener {

	private View rootView;
	ActivityListAdapter adapter;
	private XXListView listView;
	private EditText searchInput;
	
	private Page<WjsjActInfo> page;
	
	@Override
	public String topBlannerTitle() {
		return "活动";
	}
	
	@Override
	public int topBlannerDisplay() {
		return 15;
	}
	
	@Override
	public String getBtnText() {
		return "发起";
	}
	
	private void setupList(){
		// Falls back to the attached view when called through reload before onCreateView has
		// stored rootView; with neither, nothing is bound.
		if(rootView == null){
			rootView = getView();
		}
		if(rootView == null){
			return;
		}
		
		searchInput = (EditText) rootView.findViewById(R.id.edt_search_input);
		listView = (XXListView) rootView.findViewById(R.id.comment_list);
		
		// 为列表添加滚动刷新支持
		listView.setListLoadListener(this);
		listView.setPullLoadEnable(true);
		
		if(page != null){
			page.getResult();
		}
		adapter = new ActivityListAdapter(getContext());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new WjsjActItemClickListener(this));
		
		// 填充数据
		initView(false, null);
	}
	
	// 下拉刷新列表
	@Override
	public void onRefresh() {
		// A refresh sends no page number or key.
		doPost("api?reqNo=900104", null, 1);
	}
	
	public final void setPage(Page<WjsjActInfo> page) {
		this.page = page;
	}

	// 列表加载更多事件
	@Override
	public void onLoadMore() {
		// Requests the page after the current one, passing the URL-encoded trimmed search text as the key.
		// Requests page 1 when no page has been loaded yet.
		String key = searchInput.getText().toString().trim();
		int nextPageNo = page == null ? 1 : page.getPageNo()+1;
		
		doPost("api?reqNo=900104&pageNo="+nextPageNo+"&key="+Uri.encode(key), null, 1);
	}
	
	@Override
	public boolean httpJsonParse(String str, boolean doCache, Object handlerType) {
		page = (Page<WjsjActInfo>) JsonParser.parseWithType(str, new WjsjActPageType(this).getType());
		if(page == null){
			return false;
		}else{
			return true;
		}
	}
	
	public final void reload(){
		setupList();
	}

	@Override
	public void initView(boolean httpSucc, Object handlerType) {
		// Does nothing until a page has been parsed or set.
		if(page == null){
			return;
		}
		if(listView==null){
			setupList();
		}
		if(listView == null || adapter == null){
			return;
		}
		
		// Page 1 replaces the adapter contents; later pages are appended.
		if(page.getPageNo()==1){
			adapter.setActivities(page.getResult());
		}else{
			adapter.appendActivities(page.getResult());
		}
		
		// The search box appears once there are more than 2 pages, for example 3, and is never
		// hidden here.
		if(searchInput.getVisibility() == View.GONE && page.getTotalPages() > 2){
			searchInput.setVisibility(View.VISIBLE);
		}
		
		// For example, page 2 of 3 keeps load-more on, and page 3 of 3 turns it off.
		if(page.getTotalPages()>page.getPageNo()){
			listView.setPullLoadEnable(true);
		}else{
			listView.setPullLoadEnable(false);
		}
	}

	@Override
	public boolean viewOnClick(View v) {
		if (!super.viewOnClick(v)) {
			int viewId = v.getId();
			switch (viewId) {
			case R.id.btn_item:
			case R.id.btn_right:
			case R.id.img_right:
				YunNanTV app = getApp();
				if(app!=null && (app.isLowThresholdReached()||app.isHighThresholdReached())){
					AppNavigator.navigateTo(90031);
				}else{
					String act_limit = String.valueOf(PrefUtils.getInt("wjsj_act_create_limit"));
					int actLimit = Integer.valueOf(act_limit);
					if(actLimit == 1){
						DialogUtils.showDialog("温馨提示", "只有VIP订购用户才可以发起活动", "开通VIP套餐", "取消",new WjsjActVipApplyTask(this));
					}else{
						AppNavigator.navigateTo(90031);	
					}
				}
				return true;
			default:
				return false;
			}
		}
		return true;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.comm_list, null);
		setupList();
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		// With adapter null, initView returns early until setupList creates a new one.
		adapter = null;
		super.onDestroyView();
	}
}
