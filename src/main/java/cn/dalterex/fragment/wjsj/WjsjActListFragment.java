/*
 * Lists the activities that a user created or joined, chosen by a type and uid that setQuery sets
 * before the view is created. Types 0 and 1 are the viewer's own lists and 10 and 11 are another
 * user's; both map to 0 or 1 in the request, which also sends the uid. onCreateView requests the
 * first page and onLoadMore asks for the next. Each parsed page replaces the page field, and
 * initView sets or appends its results.
 */
package cn.dalterex.fragment.wjsj;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dalterex.R;
import cn.dalterex.YunNanTV;
import cn.dalterex.adapter.list3.ActivityListAdapter;
import cn.dalterex.bean.Page;
import cn.dalterex.bean.WjsjActVo;
import cn.dalterex.bean.wjsj.WjsjActInfo;
import cn.dalterex.fragment.BaseFragment;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.utils.PrefUtils;
import cn.dalterex.widget.list.OnLoadMoreListener;
import cn.dalterex.widget.list.XListView;

public class WjsjActListFragment extends BaseFragment implements OnLoadMoreListener  {
	/**
	 * 0 for created, 1 for joined; adding 10 marks another user's list, which changes only the
	 * title.
	 */
	private int type = 0; // 活动类型
	private Long uid; // 查看的用户
	
	private Page<WjsjActInfo> page;

	@Override
	public String getBtnText() {
		return "发起";
	}
	
	@Override
	public String topBlannerTitle() {
		if(type == 0)return "我发起的活动";
		if(type ==1)return "我参与的活动";
		if(type == 10)return "他(她)发起的活动";
		if(type == 11)return "他(她)参与的活动";
		return "活动列表";
	}
	
	@Override
	public int topBlannerDisplay() {
		return 15;
	}
	
	/**
	 * Must run before onCreateView, which sends the first request using these values.
	 */
	public final void setQuery(WjsjActVo vo){
		this.type = vo.getType();
		this.uid = vo.getUid();
	}
	
	@Override
	public boolean httpJsonParse(String str, boolean doCache, Object handlerType) {
		page = (Page<WjsjActInfo>) JsonParser.parseWithType(str, new WjsjActListPageType(this).getType());
		if(page == null){
			return false;
		}else{
			return true;
		}
	}
	
	@Override
	public void initView(boolean httpSucc, Object handlerType) {
		if(page!=null){
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// An empty first page shows the empty view. An empty later page appends nothing and
			// still updates load-more.
			if(page.getResult() == null || page.getResult().size()==0){
				if(page.getPageNo()==1){
					emptyView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					return;
				}
			}
			// The adapter and list listeners are created on the first page with results. Load-more
			// starts off and is set right below.
			if(adapter == null){
				page.getResult();
				adapter = new ActivityListAdapter(getContext());
				listView.setOnLoadMoreListener(this);
				listView.setPullLoadEnable(false);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new WjsjActListItemClickListener(this));
			}
			if(page.getPageNo()==1){
				adapter.setActivities(page.getResult());
			}else{
				adapter.appendActivities(page.getResult());
			}
			
			if(page.getTotalPages() > page.getPageNo()){
				listView.setPullLoadEnable(true);
			}else{
				listView.setPullLoadEnable(false);
			}
		}
	}
	
	private View rootView;
	private XListView listView;
	private View emptyView;
	ActivityListAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wjsj_act_list, null);
		listView = (XListView) rootView.findViewById(R.id.comment_list);
		emptyView = rootView.findViewById(R.id.comment_empty);
			
		// Strips the 10 offset, so type 11 is sent as 1 and type 0 stays 0.
		int type2 = type>=10?(type-10):type;
		doPost("api?reqNo=900104&id="+uid+"&type="+type2, null, 1);
		return rootView;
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
						DialogUtils.showDialog("温馨提示", "只有VIP订购用户才可以发起活动", "开通VIP套餐", "取消",new WjsjActListVipApplyTask(this));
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
	public void onDestroyView() {
		// Clearing the adapter makes the next non-empty page rebuild it and reattach the
		// listeners.
		adapter = null;
		super.onDestroyView();
	}
	
	@Override
	public void onLoadMore() {
		// Does nothing before the first page arrives; otherwise it requests pageNo + 1 with the
		// same id and type.
		if(page!=null){
			int type2 = type>=10?(type-10):type;
			doPost("api?reqNo=900104&id="+uid+"&type="+type2+"&pageNo="+(page.getPageNo()+1), null, 1);
		}
	}
}
