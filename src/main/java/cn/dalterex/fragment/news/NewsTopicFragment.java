/*
 * Displays the article list of one news topic, with a header that holds an intro image and the
 * topic remark. applyArguments sets topicId, and sometimes topic, before onCreateView builds the
 * list and sends the first request. httpJsonParse stores the intro image URL, the topic and the
 * current Page, and copies the server URLs into the application object. initView builds the
 * adapter once a page exists, then replaces its rows for page 1 or appends them for later pages,
 * enabling pull-to-load by page.hasMore. onLoadMore requests the next page number, and onClick
 * routes each article by its type.
 */
package cn.dalterex.fragment.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.YunNanTV;
import cn.dalterex.adapter.list.NewsAdapter;
import cn.dalterex.adapter.list.OnNewsClickListener;
import cn.dalterex.bean.News;
import cn.dalterex.bean.NewsTopicData;
import cn.dalterex.bean.Page;
import cn.dalterex.fragment.BaseFragment;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.BitmapHelper;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.widget.list.OnLoadMoreListener;
import cn.dalterex.widget.list.XListView;

public class NewsTopicFragment extends BaseFragment implements
		OnNewsClickListener, OnLoadMoreListener {

	NewsAdapter adapter;
	private XListView listView;
	private TextView emptyView;
	private TextView titleView;

	private ImageView introImage;
	private TextView remarkView;

	private View headerView;

	private News topic;
	private Long topicId;
	private Page<News> page;
	private String introImageUrl;
	private boolean forceLoad = true;

	/**
	 * Accepts an Intent with an "id" extra, a News, or a Long. Ids below 1 are rejected. A News or
	 * Long with a null id throws when it is unboxed. With only a Long, topic stays unset, so
	 * onCreateView falls back to the default title.
	 */
	public final boolean applyArguments(Object arguments) {
		if (arguments instanceof Intent) {
			// 获取传过来的数据
			Intent intent = (Intent) arguments;
			long id = intent.getLongExtra("id", -1);
			if (id >= 1) {
				topic = new News();
				topicId = id;
				topic.setId(id);
				String title = intent.getStringExtra("title");
				String remark = intent.getStringExtra("remark");
				topic.setTitle(title);
				topic.setRemark(remark);
				return true;
			}
		} else if (arguments instanceof News) {
			topic = (News) arguments;
			Long id = topic.getId();
			if (id >= 1) {
				topicId = id;
				return true;
			}
		} else if (arguments instanceof Long) {
			// topicId is stored even when it is rejected. For example, 0 stays in the field while
			// the method returns false.
			topicId = (Long) arguments;
			if (topicId >= 1) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final void onLoadMore() {
		// While a request is in flight, the load-more indicator is stopped rather than a second
		// request being sent. Otherwise the request asks for the stored page number plus one; for
		// example, page 2 requests pageNo=3.
		if (isloading) {
			listView.stopLoadMore();
		} else {
			showProgress = false;
	        doPost("api?reqNo=6002&id=" + topicId + "&pageNo=" + (page.getPageNo() + 1), null);
		}
	}

	@Override
	public boolean httpJsonParse(String resultJson, boolean connectOnly, Object attach) {
		boolean validResult = false;
		// 解析json
		NewsTopicData newsData = JsonParser.parseNewsTopicData(resultJson);
		// Unparseable JSON only signals -99 when connectOnly is set. Fields change only after
		// checkAppVerByCode accepts the response.
		if (newsData == null) {
			if (connectOnly)
				handler.sendEmptyMessage(-99);
		} else {
			if (checkAppVerByCode(newsData.getCode(), newsData.getInfo())){
				validResult = true;
				// 成功获取到有效数据
				introImageUrl = newsData.getIntroImg();
				topic = newsData.getTopic();
				page = newsData.getPage();
				
				YunNanTV app = getApp();
				// A null or blank URL keeps the application's existing value. The page count is
				// always updated.
				if (app != null) {
					String api = newsData.getApi();
					if (api != null && api.trim().length() > 0)
						app.setBaseUrl(api);
					String video = newsData.getVideo();
					if (video != null && video.trim().length() > 0)
						app.setAlternateUrl(video);
					String live = newsData.getLive();
					if (live != null && live.trim().length() > 0)
						app.setSecondaryUrl(live);
					app.setPageCount(newsData.getFee());
				}
			}
		}
		return validResult;
	}

	@Override
	public void initView(boolean connect, Object attach) {
		// The adapter is created once per view, since onDestroyView clears it. Until a page has
		// arrived, initView returns without touching any view.
		if (adapter == null) {
			if (page==null)return ;
			// 初始化适配器
			adapter = new NewsAdapter(this.getContext(), page.getResult());
			adapter.setOnNewsClickListener(this);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new NewsTopicItemClickListener(this));
		}
		// 存在网络
		if (connect) {
			// forceLoad is never cleared, so this branch runs on every connected call. A null page
			// with forceLoad set hides the intro image when there is none.
			if ((page != null && page.getPageNo() != 1) || forceLoad) {
				// 设置listview
				if (topic != null) {
					remarkView.setText("    " + topic.getRemark());
				}

				if (introImageUrl != null && introImageUrl.length() > 0) {
					introImage.setVisibility(View.VISIBLE);
					BitmapHelper.displayWithLoading(introImageUrl, introImage);
				} else {
					// The intro image is hidden only for no page or for page 1. An appended page
					// without an intro URL keeps the image that is already shown.
					if (page == null || page.getPageNo() == 1) {
						introImage.setVisibility(View.GONE);
					}
				}
				emptyView.setVisibility(View.GONE);
				// A missing page or a total count of 0 swaps the list for the empty view.
				if (page == null || page.getTotalCount() == 0) {
					// 没有数据显示
					listView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				} else {
					listView.setVisibility(View.VISIBLE);
					// 获取到的第一页数据
					if (page.getPageNo() == 1) {
						// 将新数据刷入适配器中
						adapter.setNews(page.getResult());
					} else {
						adapter.addNews(page.getResult());
					}
					// 设置是否还有更多数据
					if (page.hasMore()) {
						listView.setPullLoadEnable(true);
					} else {
						listView.setPullLoadEnable(false);
					}
				}
			}
		}
	}

	@Override
	public void onClick(News remoteObject) {
		// Type 7 goes to 90005, 8 to 90003 and 9 to 90004. Type 6, a null type and any other type
		// all go to 90002.
		Integer newsType = remoteObject.getType();
		if (newsType!=null&& newsType == 6){
			AppNavigator.navigateTo(90002, remoteObject);
		}else if (newsType!=null&&newsType == 7) {
			AppNavigator.navigateTo(90005, remoteObject);
		}else if (newsType!=null&&newsType == 8) {
			AppNavigator.navigateTo(90003, remoteObject);
		}else if (newsType!=null&&newsType == 9) {
			AppNavigator.navigateTo(90004, remoteObject);
		}else {
			AppNavigator.navigateTo(90002, remoteObject);
		}
	}

	@Override
	public void reloadPage(BaseFragment page) {
		// page must be a NewsTopicFragment or the cast throws. Only topicId and topic are copied,
		// not the loaded page.
		NewsTopicFragment reloadTopicPage = (NewsTopicFragment) page;
		topicId = reloadTopicPage.topicId;
		topic = reloadTopicPage.topic;
	}

	@Override
	public int topBlannerDisplay() {
		return 11;
	}

	@Override
	public String topBlannerTitle() {
		return "专题新闻";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.index_news_topic, null);
		// headerView survives view recreation, so it is detached from the previous listView before
		// a new header replaces it.
		if (headerView != null) {
			listView.removeHeaderView(headerView);
		}
		headerView = View.inflate(this.getContext(),
				R.layout.index_news_topic_item, null);
		introImage = (ImageView) headerView
				.findViewById(R.id.news_topic_intro_img);
		remarkView = (TextView) headerView.findViewById(R.id.news_topic_remark);
		listView = (XListView) view.findViewById(R.id.news_topic_items);
		listView.addHeaderView(headerView);
		listView.setPullLoadEnable(false);
		listView.setOnLoadMoreListener(this);
		emptyView = (TextView) view.findViewById(R.id.empty_view);
		titleView = (TextView) view.findViewById(R.id.slide_menu_title_text);

		introImage.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		// The title comes from topic when that is set and non-blank, and otherwise uses the
		// default topic heading.
		String title = topic != null ? topic.getTitle() : null;
		if (title == null || title.trim().length() == 0) {
			title = "专题新闻";
		}
		titleView.setText(title);
		showProgress = true;
		// The first request sends no pageNo.
		doPost("api?reqNo=6002&id=" + topicId, null);
		return view;
	}

	@Override
	public void onDestroyView() {
		// Clearing the adapter makes the next initView build a fresh one bound to the new
		// listView.
		adapter = null;
		super.onDestroyView();
	}
}
