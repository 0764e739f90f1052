/*
 * Shows a paged list of users from the "api" endpoint, filtered by sex. The filter is held in
 * filterType (0, 1 or 2). It is picked from an action sheet, sent as "type" with every refresh and
 * load-more request, and shown in the host HomeActivity's title. httpJsonParse stores each parsed
 * response in page. initView then puts that page's users into the adapter, replacing them on page
 * 1 and appending otherwise, and turns on load-more while pages remain. setupList binds the list
 * view and adapter, and it must run before initView can fill them.
 */
package cn.dalterex.fragment.wjsj;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dalterex.R;
import cn.dalterex.activity.HomeActivity;
import cn.dalterex.adapter.list3.UserListAdapter;
import cn.dalterex.bean.Page;
import cn.dalterex.bean.wjsj.WjsjUser;
import cn.dalterex.fragment.BaseFragment;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.utils.PrefUtils;
import cn.dalterex.widget.ChoiceCallback;
import cn.dalterex.widget.list.ListLoadListener;
import cn.dalterex.widget.list.XXListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WjsjAllUserFragment extends BaseFragment implements ChoiceCallback,
		ListLoadListener {

	private View rootView = null;

	/**
	 * Action sheet item indices equal these values, so onChoice can store the chosen index
	 * directly; topBlannerTitle resets any other value to 0.
	 */
	private int filterType = 0; // 1仅显示男生 2仅显示女生 0所有都显示
	
	UserListAdapter adapter;
	private XXListView listView;
	

	/**
	 * Null until setPage or the first successful parse; its pageNo is the base for the next
	 * load-more request.
	 */
	private Page<WjsjUser> page;

	/**
	 * Uses getView() only when rootView is unset, and does nothing if both are null; each call
	 * builds a new adapter from the current page, or from a null list when there is no page yet.
	 */
	private void setupList() {
		if (rootView == null) {
			rootView = getView();
		}
		if (rootView != null) {
			listView = (XXListView) rootView.findViewById(R.id.listview);
			listView.setListLoadListener(this);
			// Load-more starts off; initView turns it on only once a parsed page reports more
			// pages.
			listView.setPullLoadEnable(false);

			List<WjsjUser> items = null;
			if (page != null) {
				items = page.getResult();
			}

			adapter = new UserListAdapter(getContext(), items);

			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new WjsjAllUserItemClickListener(this));
		}
	}

	@Override
	public final void onRefresh() {

		// No pageNo is sent here, unlike onLoadMore; location is added only when exactly two
		// coordinates are stored, and the token only when non-empty.
		List<NameValuePair> params = new ArrayList<NameValuePair>(4);
		// type 0所有都显示 1仅显示男生 2仅显示女生
		params.add(new BasicNameValuePair("reqNo", "900102"));
		params.add(new BasicNameValuePair("type", filterType + ""));

		// 定位坐标
		double[] location = PrefUtils.getLocation(getContext());
		if (location != null && location.length == 2) {
			params.add(new BasicNameValuePair("lat", location[0] + ""));
			params.add(new BasicNameValuePair("lng", location[1] + ""));
		}
		String token = PrefUtils.getString(getContext(), "ltoken");
		if (token != null && token.length() > 0) {
			params.add(new BasicNameValuePair("ltoken", token));
		}
		doPost("api", params, 1);
	}

	@Override
	public final void onChoice(int index, String content) {
		boolean isChanged = true; // 默认选中有变化
		// Choosing the current filter again still resets the title but sends no request; e.g.
		// filterType 1 and index 1 gives isChanged false and title "过滤(男)".
		if (index == filterType) {// 与上次选择没有变化
			isChanged = false;
		} else {// 与上次选择有变化
			filterType = index; // 赋值目前所选类型
		}

		FragmentActivity activity = getActivity();
		// When not hosted by HomeActivity, filterType still changes but neither the title nor the
		// list is updated until the next refresh.
		if (activity != null && activity instanceof HomeActivity) {
			String title = topBlannerTitle();

			((HomeActivity) activity).setTitleText(title);

			if (isChanged) {
				onRefresh();
			}
		}
	}

	public final void setPage(Page<WjsjUser> page) {
		this.page = page;
	}

	@Override
	public final void onLoadMore() {

		List<NameValuePair> params = new ArrayList<NameValuePair>(4);
		// type 0所有都显示 1仅显示男生 2仅显示女生
		params.add(new BasicNameValuePair("reqNo", "900102"));
		params.add(new BasicNameValuePair("type", filterType + ""));
		// Asks for the page after the last parsed one, e.g. pageNo 3 after page 2; page must be
		// non-null here.
		params.add(new BasicNameValuePair("pageNo", (page.getPageNo() + 1)
				+ ""));

		// 定位坐标
		double[] location = PrefUtils.getLocation(getContext());
		if (location != null && location.length == 2) {
			params.add(new BasicNameValuePair("lat", location[0] + ""));
			params.add(new BasicNameValuePair("lng", location[1] + ""));
		}
		String token = PrefUtils.getString(getContext(), "ltoken");
		if (token != null && token.length() > 0) {
			params.add(new BasicNameValuePair("ltoken", token));
		}
		doPost("api", params, 1);
	}

	@Override
	public int topBlannerDisplay() {
		return 17;
	}

	public final void refreshView() {
		setupList();
	}

	@Override
	public String topBlannerTitle() {
		// 过滤(全部) 过滤(男) 过滤(女)
		String title = "";

		// 0所有都显示 1仅显示男生 2仅显示女生
		if (filterType == 0) {// 过滤条件为【全部】
			title = "过滤(全部)";
		} else if (filterType == 1) { // 过滤条件为【男】
			title = "过滤(男)";
		} else if (filterType == 2) { // 过滤条件为【女】
			title = "过滤(女)";
		} else { // 过滤条件 其他任意选择 设为全部
			// Building the title also normalises filterType, so a later request sends 0.
			filterType = 0;
			title = "过滤(全部)";
		}

		return title;
	}

	@Override
	public boolean viewOnClick(View v) {
		// The base class gets the click first; only clicks it leaves unhandled reach these
		// branches.
		boolean gotIt = super.viewOnClick(v);
		if (!gotIt) {
			int id = v.getId();
			if (id == R.id.title_right_btn || id == R.id.text_title) {
				DialogUtils.actionSheet("过滤条件", new String[] { "全部", "男性",
						"女性" }, this);
				gotIt = true;
			} else if (id == R.id.title_right_icon
					|| id == R.id.title_right_txt0 || id == R.id.btn_item) {
				AppNavigator.navigateTo(90033);
				gotIt = true;
			}
		}
		return gotIt;
	}

	// 重载网络数据
	@Override
	public boolean httpJsonParse(String result, boolean isFromCache,
			Object obj) {
		// Every successful parse replaces page, so loadMore and the append check in initView always
		// work from the latest response.
		Page<WjsjUser> parsed = (Page) JsonParser.parseWithType(result,
				new WjsjAllUserPageType(this).getType());
		// A failed parse keeps the previous page and returns false.
		if (parsed != null) {
			this.page = parsed;
		}
		return parsed != null;
	}

	@Override
	public void initView(boolean isCreate, Object obj) {
		if (page != null) {
			if (listView == null) {
				setupList();
			}
			if (listView != null) {
				List<WjsjUser> users = page.getResult();
				// With totalPages 3, pageNo 2 appends and keeps load-more on, and pageNo 3 appends
				// and turns it off.
				if (page.getPageNo() == 1) {
					adapter.setUsers(users);
				} else {
					adapter.addUsers(users);
				}
				if (page.getTotalPages() > page.getPageNo()) {
					listView.setPullLoadEnable(true);// 启用加载更多
				} else {
					listView.setPullLoadEnable(false);// 禁用加载更多
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is set before setupList, so binding does not depend on getView(), which stays
		// null until onCreateView returns; initView then shows any page handed in through setPage.
		rootView = inflater.inflate(R.layout.wjsj_all_user_layout, null);
		setupList();
		initView(false, null);
		return rootView;
	}

	// 回收处理
	@Override
	public void onDestroyView() {
		adapter = null;
		// A null listView makes the next initView call setupList again on the recreated view.
		listView = null;
		super.onDestroyView();
	}
}
