/*
 * Shows the user's friend list from the "api" endpoint when someone is logged in. Otherwise it
 * shows an empty layout that prompts the user to log in or to complete their profile. Row buttons
 * call onUserAdded or onUserRemoved with a btnType, and these store selectedUser and usually open
 * an action sheet. The label chosen in that sheet reaches onChoice, which opens the profile,
 * starts a chat, or posts a delete, accept or reject request. Two request codes share
 * httpJsonParse and initView: 1 for list pages, which are parsed into page, and 11 for friend
 * actions, after which initView reloads the list.
 */
package cn.dalterex.fragment.wjsj;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.YunNanTV;
import cn.dalterex.activity.UserInfoCompleteActivity;
import cn.dalterex.adapter.list3.FriendListAdapter;
import cn.dalterex.bean.Page;
import cn.dalterex.bean.UserInfo;
import cn.dalterex.bean.wjsj.WjsjUser;
import cn.dalterex.callback.UserActionListener;
import cn.dalterex.fragment.BaseFragment;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.utils.PrefUtils;
import cn.dalterex.utils.chat.MyChatUtils;
import cn.dalterex.widget.ChoiceCallback;
import cn.dalterex.widget.list.ListLoadListener;
import cn.dalterex.widget.list.XXListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WjsjFriendFragment extends BaseFragment implements
	UserActionListener,ChoiceCallback, ListLoadListener {

	private View rootView = null;
	private Button actionButton;
	private FriendListAdapter adapter;
	private XXListView listView;
	private View emptyLayout;
	private TextView emptyText;
	/**
	 * Set by the row callbacks before a sheet opens; onChoice acts on it and drops any choice
	 * while it is null.
	 */
	private WjsjUser selectedUser;
	private Page<WjsjUser> page;
	/**
	 * Set before and cleared right after the MyChatUtils.chat call, so a chat call already under
	 * way is not started again.
	 */
	private boolean chatting = false; // 是否正在进入聊天

	/**
	 * Binds the empty layout, list view and adapter; the wording of the empty message and its
	 * button is set later by topBlannerDisplay.
	 */
	private void setupViews() {
		if (rootView == null) {
			rootView = getView();
		}
		if (rootView != null) {
			emptyLayout = rootView.findViewById(R.id.wjsj_friend_empty_layout);
			emptyText = (TextView) emptyLayout.findViewById(R.id.msg);
			actionButton = (Button) emptyLayout.findViewById(R.id.action_btn);

			listView = (XXListView) rootView.findViewById(R.id.listview);
			listView.setListLoadListener(this);
			listView.setPullLoadEnable(false);

			YunNanTV app = getApp();
			List<WjsjUser> users = null;
			// The list shows only when a page exists and the app has a current user, so a
			// logged-in user sees the empty layout until a page is parsed; visibility is decided
			// only here, and refreshView runs it again.
			if (page != null && app != null && app.getCurrentUser() != null) { // 已登录
				users = page.getResult();

				// With results loaded but empty, the list falls back to showing the message view.
				listView.setEmptyView(emptyText);
				listView.setVisibility(View.VISIBLE);
			} else {
				listView.setEmptyView(null);
				listView.setVisibility(View.GONE);
				
				emptyLayout.setVisibility(View.VISIBLE);
				emptyText.setVisibility(View.VISIBLE);
			}

			adapter = new FriendListAdapter(getContext(), users);
			adapter.setListener(this);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public final void onRefresh() {
		List<NameValuePair> params = new ArrayList<NameValuePair>(4);
		params.add(new BasicNameValuePair("reqNo", "900103"));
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

	public final void setPage(Page<WjsjUser> page) {
		this.page = page;
	}

	// 加载更多
	@Override
	public final void onLoadMore() {
		List<NameValuePair> params = new ArrayList<NameValuePair>(4);
		params.add(new BasicNameValuePair("reqNo", "900103"));
		// Asks for the page after the last parsed one; onRefresh sends no pageNo. page must be
		// non-null here.
		params.add(new BasicNameValuePair("pageNo",(page.getPageNo() + 1) + ""));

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

	public final void refreshView() {
		setupViews();
	}

	@Override
	public String topBlannerTitle() {
		return "好友";
	}

	@Override
	public String getBtnText() {
		return "添加";
	}

	@Override
	public final void onUserAdded(int btnType, WjsjUser user) {
		UserInfo curUser = getUser();
		// 点击的是自己时不处理
		if (curUser != null && curUser.getWid() != null && user != null
				&& user.getId().longValue() == curUser.getWid().longValue()) {
			return;
		}

		// 1 starts a chat at once; 2 offers view, accept, reject and delete; -1 offers only
		// delete; 9 records the user and shows a toast; any other value opens the profile.
		if (btnType == 1) {
			// 进入聊天
			if (!chatting) {
				chatting = true;
				MyChatUtils.chat(curUser, user.getId(), user.getUid(),
						user.getNickname());
				chatting = false;
			}
		} else if (btnType == 2) {
			selectedUser = user;
			DialogUtils.actionSheet(null, new String[] { "查看", "通过", "拒绝", "删除" },
					this);
		} else if (btnType == -1) {
			selectedUser = user;
			DialogUtils.actionSheet(null, new String[] { "删除" }, this);
		} else if (btnType == 9) {
			selectedUser = user;
			DialogUtils.showToast("对方已与你解除了好友关系");
		} else {
			AppNavigator.navigateTo(90034, user);
		}
	}

	@Override
	public final void onUserRemoved(int btnType, WjsjUser user) {
		// Set before branching, so any sheet opened below acts on this row; types 0 and 1 offer
		// the same items.
		selectedUser = user;
		if (btnType == 0) {
			DialogUtils.actionSheet(null, new String[] { "查看", "聊天", "删除" }, this);
		} else if (btnType == 1) {
			DialogUtils.actionSheet(null, new String[] { "查看", "聊天", "删除" }, this);
		} else if (btnType == 2) {
			DialogUtils.actionSheet(null, new String[] { "查看", "通过", "拒绝", "删除" },
					this);
		} else if (btnType == -1) {
			DialogUtils.actionSheet(null, new String[] { "删除" }, this);
		} else if (btnType == 9) {
			// 显示删除选择
			DialogUtils.actionSheet(null, new String[] { "查看", "删除" }, this);
		} else {
			AppNavigator.navigateTo(90034, user);
		}
	}

	@Override
	public int topBlannerDisplay() {
		// Views are bound lazily when this runs before onCreateView; if they are still missing, 14
		// is returned and nothing else is touched.
		if (emptyLayout == null) {
			setupViews();
		}
		if (emptyLayout == null) {
			return 14;
		}
		YunNanTV app = getApp();
		if (app == null) {
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			emptyText.setText("您尚未登录，请先登录!");
			emptyText.setVisibility(View.VISIBLE);

			actionButton.setText("马上登录");
		} else {
			// 判断用户是否已经登录
			UserInfo currentUser = app.getCurrentUser();
			if (currentUser == null) {// 没有登录
				emptyLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				emptyText.setVisibility(View.VISIBLE);
				emptyText.setText("您尚未登录，请先登录!");

				actionButton.setText("马上登录");
			} else {
				Long wid = currentUser.getWid();
				// A null or below-1 wid counts as an incomplete profile, e.g. wid 0 gives "马上完善";
				// a logged-in user with wid of 1 or more leaves the layout as setupViews set it.
				if (wid == null || wid < 1L) {// 没有完善个人信息
					emptyLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					emptyText.setText("您尚未完善个人信息");
					emptyText.setVisibility(View.VISIBLE);

					actionButton.setText("马上完善");
				}
			}
		}
		return 14;
	}

	@Override
	public boolean viewOnClick(View v) {
		boolean gotIt = super.viewOnClick(v);
		if (!gotIt) {
			int id = v.getId();
			if (id == R.id.action_btn) {
				// The button's action is read from the label topBlannerDisplay set: "马上完善" opens
				// profile completion, and any other label goes to login.
				String txt = actionButton.getText().toString().trim();
				if ("马上完善".equals(txt)) {
					AppNavigator.openActivity(UserInfoCompleteActivity.class);
				} else {// 直接登录
					gotoLogin("wjsj");
				}
				gotIt = true;
			}
		}
		return gotIt;
	}

	// 此处回调函数 用于处理用户选择的操作项
	@Override
	public final void onChoice(int index, String content) {
		if (selectedUser == null) {
			return;
		}

		// Matching on label text instead of index is needed because the sheets order their items
		// differently, e.g. "删除" is index 3 in one sheet and 0 in another.
		if ("查看".equals(content)) {// 查看资料
			AppNavigator.navigateTo(90034, selectedUser);
		} else if ("聊天".equals(content)) {// 进入聊天
			if (!chatting) {
				chatting = true;
				MyChatUtils.chat(getUser(), selectedUser.getId(), selectedUser.getUid(),
						selectedUser.getNickname());
				chatting = false;
			}
		} else if ("删除".equals(content)) {// 删除好友关系
			// 删除好友
			List<NameValuePair> params = new ArrayList<NameValuePair>(4);
			// fid uses the row's uid, while the self check and chat also use getId.
			params.add(new BasicNameValuePair("fid", "" + selectedUser.getUid()));
			String token = PrefUtils.getString(getContext(), "ltoken");
			if (token != null && token.length() > 0) {
				params.add(new BasicNameValuePair("ltoken", token));
			}
			doPost("user/myWjsjInfo!frddel", params, 11);
		} else if ("通过".equals(content)) {// 确定好友关系
			// 确定好友
			List<NameValuePair> params = new ArrayList<NameValuePair>(4);
			params.add(new BasicNameValuePair("fid", "" + selectedUser.getUid()));
			params.add(new BasicNameValuePair("type", "0")); // 0通过 1拒绝
			String token = PrefUtils.getString(getContext(), "ltoken");
			if (token != null && token.length() > 0) {
				params.add(new BasicNameValuePair("ltoken", token));
			}
			// Accept and reject post to the same endpoint and differ only in type.
			doPost("user/myWjsjInfo!frdvalid", params, 11);
		} else if ("拒绝".equals(content)) {// 拒绝好友关系
			// 拒绝好友
			List<NameValuePair> params = new ArrayList<NameValuePair>(4);
			params.add(new BasicNameValuePair("fid", "" + selectedUser.getUid()));
			params.add(new BasicNameValuePair("type", "1")); // 0通过 1拒绝
			String token = PrefUtils.getString(getContext(), "ltoken");
			if (token != null && token.length() > 0) {
				params.add(new BasicNameValuePair("ltoken", token));
			}
			doPost("user/myWjsjInfo!frdvalid", params, 11);
		}  
	}

	// 重载网络数据
	@Override
	public boolean httpJsonParse(String result, boolean isFromCache,
			Object obj) {
		// obj is read as the request code given to doPost; null counts as 0 and is parsed as a
		// list page.
		int reqCode = obj != null ? (Integer) obj : 0;
		boolean success = false;
		if (reqCode == 11) {
			// Action responses are judged by sendCodeMsg with "操作失败" as the fallback message, and
			// page is left unchanged.
			success = sendCodeMsg(result, "操作失败");
		} else {
			Page<WjsjUser> parsed = (Page) JsonParser.parseWithType(result,
					new WjsjFriendPageType(this).getType());
			if (parsed != null) {
				this.page = parsed;
			}
			success = parsed != null;
		}
		return success;
	}

	@Override
	public void initView(boolean isCreate, Object obj) {
		int reqCode = obj != null ? (Integer) obj : 0;

		// If either the list view or the adapter is missing, both are rebuilt.
		if (listView == null || adapter == null) {
			setupViews();
		}

		if (listView != null) {
			if (reqCode == 11) {
				// Instead of editing rows locally, a friend action reloads the list: delete posts
				// with code 11, initView then calls onRefresh, and the code 1 reply replaces the
				// adapter's contents as page 1.
				onRefresh();
			} else if (page != null) {
				List<WjsjUser> users = page.getResult();
				if (page.getPageNo() == 1) {
					adapter.setUsers(users);
				} else {
					adapter.appendUsers(users);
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
		// rootView is set before setupViews so binding works before getView() is available; any
		// page set through setPage reaches the adapter there.
		rootView = inflater.inflate(R.layout.wjsj_friend_layout, null);
		setupViews();
		return rootView;
	}

	// 回收处理
	@Override
	public void onDestroyView() {
		// Clearing the adapter makes the next initView run setupViews again.
		adapter = null;
		super.onDestroyView();
	}

}
