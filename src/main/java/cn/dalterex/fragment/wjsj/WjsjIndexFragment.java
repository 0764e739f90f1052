package cn.dalterex.fragment.wjsj;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import cn.dalterex.R;
import cn.dalterex.YunNanTV;
import cn.dalterex.activity.HomeActivity;
import cn.dalterex.adapter.FragmentViewPageAdapter;
import cn.dalterex.bean.CacheData;
import cn.dalterex.bean.UserInfo;
import cn.dalterex.bean.wjsj.WjsjIndexData;
import cn.dalterex.bean.wjsj.WjsjUser;
import cn.dalterex.dao.DataTmpDao;
import cn.dalterex.fragment.BaseFragment;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.utils.PrefUtils;
import cn.dalterex.widget.RedPointView;

import com.easemob.chat.EMChatManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Wjsj主页视图，包含四个分页
 *
 */
public class WjsjIndexFragment extends BaseFragment implements OnPageChangeListener,
		OnClickListener {
	/** 根视图 */
	private View rootView = null;
	/** 进度条 */
	private ProgressBar progressBar = null;
	/** 分页视图 */
	private ViewPager viewPager = null;
	/** 当前页码 */
	private int currentPage = 0;
	/** 分页适配器 */
	private FragmentViewPageAdapter pagerAdapter = null;
	/** 解析的首页数据集合 */
	private WjsjIndexData indexData;
	/** 所有用户页面 */
	private WjsjAllUserFragment allUserFragment = null;
	/** 好友页面 */
	private WjsjFriendFragment friendFragment = null;
	/** 活动页面 */
	private WjsjActFragment actFragment = null;
	/** 我的资料页面 */
	private WjsjMyInfoFragment myInfoFragment = null;
	/** 前往所有用户的按钮 */
	private Button allUserTabButton;
	/** 前往好友的按钮 */
	private Button friendTabButton;
	/** 前往活动的按钮 */
	private Button actTabButton;
	/** 前往我的的按钮 */
	private Button myInfoTabButton;
	/** 页面集合 */
	private List<BaseFragment> pageFragments = new ArrayList<BaseFragment>();
	/** 未读标记图标 */
	private RedPointView unreadBadge = null;

	/**
	 * 获取顶部栏按钮文本
	 * @return 当前分页的按钮文本，无分页时为null
	 */
	@Override
	public String getBtnText() {
		// Guards the page list, which stays empty until initView has run once; before that the top
		// bar gets null.
		if(currentPage < pageFragments.size()){
			BaseFragment fragment = pageFragments.get(currentPage);
			return fragment.getBtnText();
		}
		return null;
	}

	/**
	 * 默认Json解析逻辑
	 * @param json 服务器响应的Json字符串
	 * @param isRefresh 是否为服务器返回的新数据（false为缓存数据）
	 * @param refreshToPos 附加参数
	 * @return 解析成功返回true
	 */
	@Override
	public boolean httpJsonParse(String json, boolean isRefresh, Object refreshToPos) {
		// Cache and server responses share this parser. A null result means the JSON could not be
		// mapped to WjsjIndexData.
		indexData = (WjsjIndexData) JsonParser.parseWithType(json, new WjsjIndexDataType(this).getType());
		if(indexData != null){
			if(isRefresh){
				// A fresh response with no user page is treated as a lost session, so it goes to
				// login and nothing is cached.
				if(indexData.getUsers() == null){
					this.gotoLogin("wjsj");
					return false;
				}
				if(!this.checkAppVerByCode(indexData.getCode(), indexData.getInfo())){
					return false;
				}
				// Only a server response that passed the login and version checks overwrites cache
				// slot 150401, the one onCreateView reads back.
				DataTmpDao.saveCacheData(150401, json);
			}
			return true;
		}else if(isRefresh){
			// A parse failure shows an error only for server data. A bad cache entry is passed
			// over quietly and the request still goes out.
			handler.sendEmptyMessage(-99);
		}
		return false;
	}

	/**
	 * 默认视图加载逻辑
	 * @param isRefresh 是否为服务器返回的新数据（false为缓存数据）
	 * @param refreshToPos 附加参数
	 */
	@Override
	public void initView(boolean isRefresh, Object refreshToPos) {
		YunNanTV app = getApp();
		if(app != null){
			// Sets the net state to 0 on every load. viewVisible re-requests only when the state
			// is 2.
			app.setNetState(0);
		}
		if(indexData != null && isRefresh){
			WjsjUser me = indexData.getMe();
			if(me != null){
				// app is dereferenced here without a null check, so this branch assumes getApp
				// returned non-null above.
				UserInfo user = app.getCurrentUser();
				if(user == null){
					user = new UserInfo();
				}
				user.setWjsjUser(me);
				app.setCurrentUser(user);
				Integer vip = me.getVip();
				if(vip != null && vip >= 0){
					// A vip value below zero or null leaves the page count unchanged.
					app.setPageCount(vip);
				}
			}else{
				app.setCurrentUser(null);
			}
		}
		// The list is rebuilt in a fixed order: all users, friends, activities, my info. onClick
		// and onPageSelected rely on indexes 0 to 3 matching this order.
		pageFragments.clear();
		if(allUserFragment == null){ 
			allUserFragment = new WjsjAllUserFragment();
			// A new fragment only receives its data. One that already exists also has refreshView
			// called so it redraws with the new data.
			allUserFragment.setPage(this.indexData.getUsers());
		}else{
			allUserFragment.setPage(this.indexData.getUsers());
			allUserFragment.refreshView();
		}
		if(friendFragment == null){
			friendFragment = new WjsjFriendFragment();
			friendFragment.setPage(this.indexData.getFrds());
		}else{
			friendFragment.setPage(this.indexData.getFrds());
			friendFragment.refreshView();
		}
		if(actFragment == null){
			actFragment = new WjsjActFragment();
			actFragment.setPage(this.indexData.getActs());
		}else{
			actFragment.setPage(this.indexData.getActs());
			actFragment.reload();
		}
		if(myInfoFragment == null){
			myInfoFragment = new WjsjMyInfoFragment();
			myInfoFragment.setIndexData(indexData);
		}else{
			myInfoFragment.setIndexData(indexData);
			myInfoFragment.viewVisible();
		}
		pageFragments.add(allUserFragment);
		pageFragments.add(friendFragment);
		pageFragments.add(actFragment);
		pageFragments.add(myInfoFragment);
		if(pagerAdapter == null){
			pagerAdapter = new FragmentViewPageAdapter(getChildFragmentManager(), pageFragments);
		}else{
			pagerAdapter.setFragments(pageFragments);
		}
		HomeActivity homeActivity = this.getHomeActivity();
		if(homeActivity != null){
			homeActivity.setTopButtonVisibility(View.VISIBLE);
		}
		if(viewPager == null){
			// viewPager is null only on the first load, so the spinner is removed and the tabs are
			// wired once. Later loads reuse them and only swap the adapter's data.
			progressBar.setVisibility(View.GONE);
			((ViewGroup) progressBar.getParent()).removeView(progressBar);
			viewPager = (ViewPager) rootView.findViewById(R.id.fragment_viewpager);
			viewPager.setVisibility(View.VISIBLE);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setOnPageChangeListener(this);
			
			rootView.findViewById(R.id.fragment_tab_box).setVisibility(View.VISIBLE);
			viewPager = (ViewPager) rootView.findViewById(R.id.fragment_viewpager);
			allUserTabButton = (Button) rootView.findViewById(R.id.page1_button);
			allUserTabButton.setSelected(true);
			allUserTabButton.setOnClickListener(this);
			friendTabButton = (Button) rootView.findViewById(R.id.page2_button);
			friendTabButton.setSelected(false);
			friendTabButton.setOnClickListener(this);
			actTabButton = (Button) rootView.findViewById(R.id.page3_button);
			actTabButton.setSelected(false);
			actTabButton.setOnClickListener(this);
			myInfoTabButton = (Button) rootView.findViewById(R.id.page4_button);
			myInfoTabButton.setSelected(false);
			myInfoTabButton.setOnClickListener(this);
		}
		// A fresh load that ends with no current user forces login, unless the wjsj_login_limit
		// pref is 1.
		if(isRefresh && app.getCurrentUser() == null){
			int loginLimit = PrefUtils.getInt("wjsj_login_limit");
			if(loginLimit != 1){
				this.gotoLogin("wjsj");
			}
		}
	}

	/**
	 * 默认点击响应逻辑
	 * @param v 被点击的按钮
	 */
	@Override
	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {
		case R.id.page1_button:
			viewPager.setCurrentItem(0);
			break;
		case R.id.page2_button:
			viewPager.setCurrentItem(1);
			break;
		case R.id.page3_button:
			viewPager.setCurrentItem(2);
			break;
		case R.id.page4_button:
			viewPager.setCurrentItem(3);
			break;
		}
	}

	/**
	 * 默认视图创建逻辑
	 * @param inflater XML动态解析
	 * @param container 父视图
	 * @param savedInstanceState 暂存实例
	 * @return 返回创建的视图
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cached copy is drawn first so the page shows at once, and the live request below
		// then replaces it.
		this.rootView = inflater.inflate(R.layout.fragment_wjsj_index, null);
		viewPager = null;
		pagerAdapter = null;
		progressBar = (ProgressBar) rootView.findViewById(R.id.page_progressbar);
		CacheData cacheData = DataTmpDao.getCacheData(150401);
		if(cacheData != null){
			if(this.httpJsonParse(cacheData.getData(), false, 0)){
				this.initView(false, null);
			}
		}else{
			// With no cache, showProgress is set to false before the request.
			this.showProgress = false;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>(4);
		params.add(new BasicNameValuePair("reqNo", "900101"));
		double[] locData = PrefUtils.getLocation(getContext());
		if(locData != null && locData.length == 2){
			params.add(new BasicNameValuePair("lat", locData[0]+""));
			params.add(new BasicNameValuePair("lng", locData[1]+""));
		}
		String ltoken = PrefUtils.getString(getContext(), "ltoken");
		if(ltoken != null && ltoken.length() > 0){
			params.add(new BasicNameValuePair("ltoken", ltoken)); // 登陆令牌参数
		}
		// The same request parameters are built in viewVisible, so both places need the same
		// changes.
		doPost("api", params, 0);
		HomeActivity homeActivity = this.getHomeActivity();
		if(homeActivity != null){
			homeActivity.setTopButtonVisibility(View.GONE);
		}
		return this.rootView;
	}

	/**
	 * 滚动状态改变时调用
	 * @param state 切换后页面状态
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * 当前页面正在滚动时调用
	 * @param index 当前页面下标
	 * @param percent 页面滑动百分比
	 * @param offset 页面偏移值
	 */
	@Override
	public void onPageScrolled(int index, float percent, int offset) {
		// currentPage follows the scroll position as well as the final selection, so the top bar
		// text can change while dragging.
		this.currentPage = index;
	}

	/**
	 * 页面被选中时调用
	 * @param index 当前页面下标
	 */
	@Override
	public void onPageSelected(int index) {
		// This assumes all four tab buttons were bound in initView. A page change before that
		// would dereference null buttons.
		HomeActivity activity = null;
		FragmentActivity fa = getActivity();
		if(fa != null && fa instanceof HomeActivity){
			activity = (HomeActivity) fa;
		}
		this.currentPage = index;
		switch (index) {
		case 0:
			allUserTabButton.setSelected(true);
			friendTabButton.setSelected(false);
			actTabButton.setSelected(false);
			myInfoTabButton.setSelected(false);

			if(activity != null){
				activity.updateTopBanner(pageFragments.get(0));
			}
			break;
		case 1:
			allUserTabButton.setSelected(false);
			friendTabButton.setSelected(true);
			actTabButton.setSelected(false);
			myInfoTabButton.setSelected(false);

			if(activity != null){
				activity.updateTopBanner(pageFragments.get(1));
			}
			// Opening the friends tab hides the unread badge that viewVisible placed on its
			// button.
			if(unreadBadge != null){
				unreadBadge.setVisibility(View.GONE);
			}
			break;
		case 2:
			allUserTabButton.setSelected(false);
			friendTabButton.setSelected(false);
			actTabButton.setSelected(true);
			myInfoTabButton.setSelected(false);

			if(activity != null){
				activity.updateTopBanner(pageFragments.get(2));
			}
			break;
		case 3:
			allUserTabButton.setSelected(false);
			friendTabButton.setSelected(false);
			actTabButton.setSelected(false);
			myInfoTabButton.setSelected(true);

			if(activity != null){
				BaseFragment fragment = pageFragments.get(3);
				activity.updateTopBanner(fragment);
				// The my info page reloads its content each time it is selected, and only when the
				// host is a HomeActivity.
				fragment.viewVisible();
			}
			break;
		}
	}

	/**
	 * 获取视图顶部栏的展现类型
	 * @return 顶部栏展现类型
	 */
	@Override
	public int topBlannerDisplay() {
		if(currentPage < pageFragments.size()){
			BaseFragment fragment = pageFragments.get(currentPage);
			return fragment.topBlannerDisplay();
		}
		// 17 and the default title are returned only while no pages exist yet.
		return 17;
	}

	/**
	 * 获取视图顶部栏的标题
	 * @return 顶部栏的标题
	 */
	@Override
	public String topBlannerTitle() {
		if(currentPage < pageFragments.size()){
			BaseFragment fragment = pageFragments.get(currentPage);
			return fragment.topBlannerTitle();
		}
		return "过滤(全部)";
	}

	/**
	 * 默认点击响应逻辑
	 * @param v 被点击的按钮
	 * @return true=对点击事件进行响应，false=不对点击事件进行响应，并且由子类对该点击事件进行处理。
	 */
	@Override
	public boolean viewOnClick(View v) {
		// The base class gets the first chance to handle a click. Only if it declines does the
		// visible page get it.
		boolean flag = super.viewOnClick(v);
		if(!flag && currentPage < pageFragments.size()){
			BaseFragment fragment = pageFragments.get(currentPage);
			flag = fragment.viewOnClick(v);
		}
		return flag;
	}

	/**
	 * 当前视图显示时调用的方法
	 */
	@Override
	public void viewVisible() {
		int unreadCount = 0;
		try {
			// If the chat SDK fails, the unread count stays 0 and no badge is shown.
			unreadCount = EMChatManager.getInstance().getUnreadMsgsCount();
		} catch (Exception e) {
		}
		if(unreadCount > 0){
			// The badge is attached to the friends button once, and shown again on later calls.
			if(unreadBadge == null || unreadBadge.getParent() == null){
				unreadBadge = new RedPointView(this.getContext(), friendTabButton);
			}
			unreadBadge.setVisibility(View.VISIBLE);
			// Counts of 10 or more use the smaller text size; counts above 99 show "9+".
			if(unreadCount > 99){
				unreadBadge.setBadgeText("9+");
				unreadBadge.setBadgeTextSize(11);
			}else if(unreadCount > 9){
				unreadBadge.setBadgeText(unreadCount+"");
				unreadBadge.setBadgeTextSize(11);
			}else{
				unreadBadge.setBadgeText(unreadCount+"");
				unreadBadge.setBadgeTextSize(13);
			}
			unreadBadge.setBadgeTextColor(0xFFFFFFFF);
			unreadBadge.setBadgeColor(0xFFFF0000);
			unreadBadge.setPosition(3, Gravity.TOP);
		}
		if(viewPager != null && currentPage >= 0 && currentPage < pageFragments.size()){
			viewPager.setCurrentItem(currentPage);
		}
		if(pageFragments.size() > currentPage){
			YunNanTV app = getApp();
			// When the net state is 2, the whole index is fetched again. Otherwise only the
			// visible page is told it is visible.
			if(app != null && app.getNetState() == 2){
				List<NameValuePair> params = new ArrayList<NameValuePair>(4);
				params.add(new BasicNameValuePair("reqNo", "900101"));
				double[] locData = PrefUtils.getLocation(getContext());
				if(locData != null && locData.length == 2){
					params.add(new BasicNameValuePair("lat", locData[0]+""));
					params.add(new BasicNameValuePair("lng", locData[1]+""));
				}
				String ltoken = PrefUtils.getString(getContext(), "ltoken");
				if(ltoken != null && ltoken.length() > 0){
					params.add(new BasicNameValuePair("ltoken", ltoken)); // 登陆令牌参数
				}
				doPost("api", params, 0);
			}else{
				pageFragments.get(currentPage).viewVisible();
			}
		}
	}

}
