/*
 * Shows a pull-to-refresh, paged news list for one category, with a header banner of rotating
 * focus images and a page indicator. Data arrives either from setIndexData, which picks the focus
 * images and current page for a category, or from httpJsonParse, which stores the latest parsed
 * page and focus images. initView then binds that state to the header and the list adapter, and
 * refreshList replaces the list for page 1 or appends later pages. The fields page, focusImages
 * and adapter are shared across these calls, and nothing is bound until setupListView has found a
 * view. Pull-down refresh is throttled to once per 15 seconds, and load-more posts a request for
 * the next page number of the current category.
 */
package cn.dalterex.fragment.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import cn.dalterex.R;
import cn.dalterex.adapter.list.NewsListAdapter;
import cn.dalterex.adapter.list.OnNewsListClickListener;
import cn.dalterex.bean.AdvertiseImg;
import cn.dalterex.bean.News;
import cn.dalterex.bean.NewsData;
import cn.dalterex.bean.NewsIndexData;
import cn.dalterex.bean.Page;
import cn.dalterex.fragment.BaseFragment;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.utils.TimeFormat;
import cn.dalterex.widget.ImageSwitcherWidget;
import cn.dalterex.widget.PageControlView;
import cn.dalterex.widget.PageSelectListener;
import cn.dalterex.widget.list.ListLoadListener;
import cn.dalterex.widget.list.XXListView;

import java.util.List;

/**
 * 新闻列表
 */
public class NewsFragment extends BaseFragment implements ViewSwitcher.ViewFactory, OnNewsListClickListener, PageSelectListener, ListLoadListener {

	/**
	 * Set in setupListView; stays null until a view exists.
	 */
	XXListView listView;

	/**
	 * Wall-clock millis of the last successful parse; while it is below 1 the refresh label shows
	 * "刚刚" instead of a time.
	 */
	private long lastUpdateTime;

	NewsListAdapter adapter;

	/**
	 * Most recently received page; its page number decides whether refreshList replaces or
	 * appends.
	 */
	Page<News> page;

	/**
	 * Inflated once and kept, then removed and re-added on every setupListView call.
	 */
	private View headerView;

	private PageControlView pageControl;

	/**
	 * Images for the header switcher; the page indicator is shown only when there are at least
	 * two.
	 */
	protected List<AdvertiseImg> focusImages;
	
	/**
	 * Keeps the last positive lmTime from parsed data; zero or negative values leave it unchanged.
	 */
	long lmTime;

	// 是否正在刷新
	boolean refreshing = false;

	// 上次刷新时间
	long lastRefreshTime = 0;
	
	// 当前新闻分类
	int newsType = 0;
	
	@Override
	public int topBlannerDisplay() {
		return 13;
	}
	
    @Override
    public String topBlannerTitle() {
        return null;
    }

	/**
	 * 设置listView 设置头部广告
	 * 
	 */
	private void setupListView(View view) {
		// Without a view argument it falls back to the fragment's current view; if neither exists
		// nothing is set up and listView stays null.
		if(view == null) {
			view = getView();
		}
		if (view == null) {
			return;
		}
		listView = (XXListView) view.findViewById(R.id.listView);
		listView.setPullLoadEnable(true);
		listView.setListLoadListener(this);

		listView.setDivider(null);
		// Removing first keeps a repeated call from stacking a second copy of the header.
		if (headerView != null) {
			listView.removeHeaderView(headerView);
		}
		
		if (headerView == null) {
			headerView = View.inflate(getContext(),
					R.layout.widget_top_gallery, null);
		}
		// The switcher is looked up only once from the kept header, and this fragment serves as
		// its view factory (makeView) and page listener (onPageSelected).
		if (focusSwitcher == null) {
			focusSwitcher = (ImageSwitcherWidget) headerView
					.findViewById(R.id.news_topgallarey);
			focusSwitcher.setFactory(this);

			focusSwitcher.setPageSelectListener(this);
		}

		pageControl = (PageControlView) headerView
				.findViewById(R.id.news_pagecontrolview);
		try {
			listView.addHeaderView(headerView);
		} catch (Exception e) {
		} catch (Error e) {
		}
	}

	/*
	 * Activity中设置UI过程中，如果有操作数据的需求，使用该方法操作数据
	 */
	@Override
	public void initView(boolean initRefresh, Object bean) {
		if (listView == null) {
			setupListView(null);
		}
		if (listView != null) {
			if (focusImages != null) {
				int size = focusImages.size();
				// One image hides the indicator; two or more show one dot per image with the first
				// selected. An empty list leaves the indicator as it was.
				if (size > 0 && pageControl != null) {
					if (size < 2) {
						pageControl.setVisibility(View.GONE);
					} else {
						pageControl.setVisibility(View.VISIBLE);
						pageControl.setPageCount(size);
						pageControl.selectPage(0);
					}
				}
				focusSwitcher.setImages(focusImages, -1);
			}
			if (page != null) {
				// The first bind creates the adapter and item click listener; later binds reuse
				// the adapter, whose contents refreshList updates.
				if (adapter == null) {
					adapter = new NewsListAdapter(getContext(), page.getResult());
					adapter.setOnNewsClickListener(this);
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new NewsItemClickListener(this));
				} else {
					listView.setAdapter(adapter);
				}
				refreshList();
			}
		}
	}

	@Override
	public boolean httpJsonParse(String result, boolean isHTTP, Object extParam) {
		NewsData data = JsonParser.parseNewsData(result);
		if (data == null) {
			return false;
		}
		
		// The refresh time and focus images are updated even when the page check below returns
		// false.
		lastUpdateTime = System.currentTimeMillis();

		focusImages = data.getFocus();

		Page<News> pg = data.getPage();
		if (pg != null) {
			page = pg;
			// An empty first page counts as failure; only a network response (isHTTP) also sends
			// -99 to the handler.
			if (page.getPageNo() == 1) {
				if (pg.getTotalCount() == 0) {
					if (isHTTP) {
						handler.sendEmptyMessage(-99);
					}
					return false;
				}
			}
		}
		long time = data.getLmTime();
		if (time > 0) {
			lmTime = time;
		}
		return true;
	}

	private void refreshList() {
		if (page == null) {
			return;
		}
		// Page 1 replaces the adapter contents and ends both the refresh and load-more indicators;
		// later pages are appended.
		if (page.getPageNo() == 1) {
			adapter.setNews(page.getResult());
			listView.stopRefresh();
			listView.stopLoadMore();
			if (lastUpdateTime < 1) {
				listView.setRefreshTime("刚刚");
			} else {
				listView.setRefreshTime(TimeFormat.formatTime("HH:mm:ss", lastUpdateTime));
			}
		} else {
			adapter.addNews(page.getResult());
			// Positions the list near the start of the new page, e.g. 40 items after appending a
			// 20-item page gives 40-20=20, then 20-3=17, three rows back.
			int sel = adapter.getCount();
			if (sel > page.getPageSize()) {
				sel -= page.getPageSize();
			}
			if (sel > 3) {
				sel -= 3;
			}
			if (page.getPageNo() > 1) {
				listView.setSelection(sel);
			}
		}
		// Load-more stays enabled only while pages remain, e.g. page 3 of 3 turns it off.
		if (page.getTotalPages() > page.getPageNo()) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}
	}

	/**
	 * 点击新闻，按类型打开对应页面
	 * 
	 * @param news
	 */
	@Override
	public void onClick(News news) {
		// Types 8 and 9 each open their own target; a null or any other type opens 90002.
		if(news.getType() != null && news.getType().intValue() == 8) {
			AppNavigator.navigateTo(90003, news);
		} else if(news.getType() != null && news.getType().intValue() == 9) {
			AppNavigator.navigateTo(90004, news);
		} else {
			AppNavigator.navigateTo(90002, news);
		}
	}
	
	/*
	 * 加载焦点图的子View
	 */
	@Override
	public View makeView() {
		ImageView tv = new ImageView(getContext());
		AppNavigator.setViewBackground(tv, null);
		// Each image is stretched to the screen width and the switcher's height.
		tv.setScaleType(ImageView.ScaleType.FIT_XY);
		tv.setLayoutParams(new FrameLayout.LayoutParams(AppNavigator
				.getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
		return tv;
	}

	/**
	 * 触发刷新
	 */
	@Override
	public final void onRefresh() {
		long nowTime = System.currentTimeMillis();
		// lastRefreshTime starts at 0, so the first pull always passes; a pull 10 seconds after
		// the last one is refused, and the refresh indicator still has to be stopped.
		if (nowTime - lastRefreshTime < 15000) { // 下拉一次至少间隔15秒
			listView.stopRefresh();
			DialogUtils.showToast("请勿在15秒内重复刷新");
			return;
		}
		// Only accepted pulls reset the 15-second window.
		lastRefreshTime = nowTime;
		new NewsLoadTask(this, (byte) 0).execute();
	}

	/**
	 * 加载下一页
	 */
	@Override
	public final void onLoadMore() {
		// Requires page to be non-null, as set by setIndexData or httpJsonParse.
		int pn = page.getPageNo() + 1;
		showProgress = false; // 加载数据时不显示进度条
		// pageNo is left out when the next number is below 2; from current page 2 the request asks
		// for pageNo=3 with the current category.
		String ars = pn < 2 ? "api?reqNo=60010412&type="+newsType : "api?reqNo=60010412&pageNo=" + pn + "&type="+newsType;
		doPost(ars, null);
	}

	/*
	 * 重新设置listView并创建adapter
	 */
	public final void initAdapter() {
		// Rebuilds the list and header, then replaces the adapter with a fresh one over the
		// current page's results; only the news click listener is set here.
		setupListView(getView());
		initView(false, null);
		try {
			if (page != null && listView != null) {
				adapter = new NewsListAdapter(getContext(), page.getResult());
				adapter.setOnNewsClickListener(this);
				listView.setAdapter(adapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 收到999消息时刷新列表
	 */
	public void doHandler(int what, Object object) {
		// Message 999 rebinds the current page; all other codes go to BaseFragment.
		if (what == 999) {
			refreshList();
		} else {
			super.doHandler(what, object);
		}
	}

	/**
	 * 滑动到某一页
	 */
	@Override
	public void onPageSelected(int arg0) {
		if (focusImages != null) {
			int size = focusImages.size();
			if (size >= 2) {
				// The selected index is reduced modulo the image count, e.g. 7 with 3 images
				// selects dot 1.
				int index = arg0 % size;
				pageControl.selectPage(index);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Binds whatever setIndexData stored before the view existed.
		View v = inflater.inflate(R.layout.fragment_news, null);
		setupListView(v);
		initView(false, null);
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	//设置当前新闻分类
	public final void setIndexData(int indexType, NewsIndexData data) {
		newsType = indexType;
		// Categories 0 to 5 choose their matching focus images and page, and data must then be
		// non-null; any other value changes only newsType and keeps the earlier data.
		if(indexType == 0) {
			focusImages = data.getFocus0();
			page = data.getPage0();
		} else if(indexType == 1) {
			focusImages = data.getFocus1();
			page = data.getPage1();
		} else if(indexType == 2) {
			focusImages = data.getFocus2();
			page = data.getPage2();
		} else if(indexType == 3) {
			focusImages = data.getFocus3();
			page = data.getPage3();
		} else if(indexType == 4) {
			focusImages = data.getFocus4();
			page = data.getPage4();
		} else if(indexType == 5) {
			focusImages = data.getFocus5();
			page = data.getPage5();
		}
	}
}
