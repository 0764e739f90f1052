/*
 * Shows the UGC items of one topic, page by page. bindSource must set topicId and title from an
 * Intent, UgcInfo or UgcTopic before the view is built. onCreateView then asks for page 1 through
 * loadPage. Replies tagged 1 are parsed into page by httpJsonParse, and initView(true, …) draws
 * them: it builds the adapter the first time, replaces its items on page 1 and appends them on
 * later pages. Pull-to-load follows hasMore, and onLoadMore requests the next page number. Item
 * taps go either to navigation target 90013 or to the player, and capture results are wrapped in
 * UgcSelPhotosVo for target 90014.
 */
package cn.dalterex.fragment.ugc;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.adapter.holder.UgcClickCallback;
import cn.dalterex.adapter.list2.UgcListAdapter;
import cn.dalterex.bean.Page;
import cn.dalterex.bean.UgcInfo;
import cn.dalterex.bean.UgcSelPhotosVo;
import cn.dalterex.bean.UgcTopic;
import cn.dalterex.fragment.BaseFragment;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.ImageFileUtils;
import cn.dalterex.utils.IntentRouter;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.widget.list.OnLoadMoreListener;
import cn.dalterex.widget.list.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UgcListFragment extends BaseFragment implements UgcClickCallback,
		OnLoadMoreListener {
	private LinearLayout rootLayout;
	private ProgressBar progressBar;
	private XListView listView;
	private TextView emptyView;

	private UgcListAdapter adapter;

	/**
	 * -1 means not bound; bindSource refuses ids below 1 and keeps the old value when it does.
	 */
	private Long topicId = -1L;
	private String title;
	private Page<UgcInfo> page;

	/**
	 * Page 1 or lower leaves out pageNo, e.g. topic 7 gives "api?reqNo=3202&id=7", and page 3
	 * gives "…&id=7&pageNo=3". Tag 1 is what httpJsonParse looks for.
	 */
	private void loadPage(int pageno) {
		this.showProgress = false;
		if (pageno < 2) {
			doPost("api?reqNo=3202&id=" + topicId, null, 1);
		} else {
			doPost("api?reqNo=3202&id=" + topicId + "&pageNo=" + pageno,
					null, 1);
		}
	}

	public final Long getTopicId() {
		return topicId;
	}

	public final String getTitle() {
		return title;
	}

	/**
	 * Returns false for null data, for an unsupported type, or for an id below 1. A blank or
	 * missing title falls back to the default list title. On success it records an analytics event
	 * with the id and title.
	 */
	public final boolean bindSource(Object data) {
		if (data != null) {
			if (data instanceof Intent) {
				Intent intent = (Intent) data;
				// getLongExtra returns -1 when "id" is missing, so a missing id fails the check
				// below.
				Long topicId = intent.getLongExtra("id", -1);
				if (topicId < 1) {
					return false;
				}
				this.topicId = topicId;
				this.title = intent.getStringExtra("title");
			} else if (data instanceof UgcInfo) {
				UgcInfo info = (UgcInfo) data;
				// For a UgcInfo source, the item's own id is used as the topic id.
				this.topicId = info.getId();
				if (this.topicId == null || this.topicId < 1) {
					return false;
				}
				this.title = info.getTitle();
			} else if (data instanceof UgcTopic) {
				UgcTopic info = (UgcTopic) data;
				this.topicId = info.getId();
				if (this.topicId == null || this.topicId < 1) {
					return false;
				}
				this.title = info.getName();
			} else {
				return false;
			}
			if (this.title == null || this.title.trim().length() == 0) {
				this.title = "UGC列表";
			}
			// 友盟统计专题访问
			if (this.topicId != null) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("oid", String.valueOf(this.topicId));
				map.put("title", this.title);
				MobclickAgent.onEventValue(AppNavigator.getContext(),
						"ugc_topic", map, 1200000);
			}
			return true;
		}
		return false;
	}

	@Override
	public final void onLoadMore() {
		// A request already in flight, or no page parsed yet, stops the footer spinner instead of
		// queueing a second page.
		if (this.isloading || this.page == null) {
			this.listView.stopLoadMore();
		} else {
			// The next page number comes from the last parsed page, e.g. page 2 loaded leads to a
			// request for page 3.
			this.loadPage(this.page.getPageNo() + 1);
		}
	}

	@Override
	public String getBtnText() {
		return "上传";
	}

	@Override
	public boolean httpJsonParse(String result, boolean isCache, Object tag) {
		// Only tag 1 replies are parsed; each reply replaces page completely, and initView reads
		// only the latest one.
		if ((Integer) tag == 1) {
			this.page = (Page<UgcInfo>) JsonParser.parseWithType(result,
					new UgcListPageToken(this).getType());
		}
		return true;
	}

	@Override
	public void initView(boolean cacheData, Object tag) {
		// onCreateView calls this with false so that nothing is drawn before the first reply
		// arrives.
		if (!cacheData) {
			return;
		}
		this.progressBar.setVisibility(View.GONE);
		if (this.page != null) {
			// Pull-to-load is enabled only while the server reports more pages.
			if (this.page.hasMore()) {
				this.listView.setPullLoadEnable(true);
			} else {
				this.listView.setPullLoadEnable(false);
			}
			List<UgcInfo> ugcs = this.page.getResult();
			// 当前无数据并且是第一页，才做特定显示
			if ((ugcs == null || ugcs.size() == 0) && this.page.getPageNo() == 1) {
				this.listView.setVisibility(View.GONE);
				this.emptyView.setVisibility(View.VISIBLE);
				return;
			}
			this.listView.setVisibility(View.VISIBLE);

			// The adapter is created from the first non-empty page. After that, page 1 replaces
			// the items (a refresh) and later pages append to them.
			if (this.adapter == null) {
				this.adapter = new UgcListAdapter(getContext(), ugcs);
				this.adapter.setListener(this);
				this.listView.setAdapter(this.adapter);
			} else {
				if (this.page.getPageNo() == 1) {
					this.listView.stopLoadMore();
					this.adapter.setItems(ugcs);
				} else {
					this.listView.stopLoadMore();
					this.adapter.appendItems(ugcs);
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture opens nothing.
		if (resultCode != android.app.Activity.RESULT_OK) return;
		switch (requestCode) {
		// Request 1 carries a captured photo and request 2 a captured video. Both become a
		// single-path UgcSelPhotosVo with type 0 or 1 and go to target 90014.
		case 1:
			String photoName = ImageFileUtils.getImageFileName(0);
			UgcSelPhotosVo vo = new UgcSelPhotosVo();
			vo.setType(0);
			ArrayList<String> jpaths = new ArrayList<String>();
			jpaths.add(photoName);
			vo.setPhotos(jpaths);
			AppNavigator.navigateTo(90014, vo);
			break;
		case 2:
			photoName = ImageFileUtils.getVideoFileName();
			vo = new UgcSelPhotosVo();
			vo.setType(1);
			jpaths = new ArrayList<String>();
			jpaths.add(photoName);
			vo.setPhotos(jpaths);
			AppNavigator.navigateTo(90014, vo);
			break;
		}
	}

	@Override
	public void onClick(UgcInfo info) {
		if (info != null) {
			Integer type = info.getType();
			// A null or 0 type opens through navigation target 90013; any other type starts the
			// player with the item's url, id, icon, title and creation time.
			if (type == null || type == 0) {
				AppNavigator.navigateTo(90013, info);
			} else {
				Intent intent = new Intent(getContext(),
						IntentRouter.getPlayerClass());
				intent.putExtra("url", info.getUrl());
				intent.putExtra("id", info.getId());
				intent.putExtra("icon", info.getIcon());
				intent.putExtra("type", 3202);
				intent.putExtra("videoName", info.getTitle());
				intent.putExtra("createTime", info.getCreateTime());
				startActivity(intent);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View vroot = inflater.inflate(R.layout.ugc_list, null);
		this.rootLayout = (LinearLayout) vroot
				.findViewById(R.id.xlistview_root);
		this.progressBar = (ProgressBar) this.rootLayout
				.findViewById(R.id.progress_small);
		this.listView = (XListView) this.rootLayout.findViewById(R.id.xlist);
		// Pull-to-load stays off until a parsed page reports hasMore.
		this.listView.setPullLoadEnable(false);
		this.listView.setOnLoadMoreListener(this);
		this.emptyView = (TextView) vroot.findViewById(R.id.empty_layout);

		this.initView(false, null);
		this.showProgress = false;
		this.loadPage(1);
		return vroot;
	}

	@Override
	public int topBlannerDisplay() {
		return 12;
	}

	@Override
	public String topBlannerTitle() {
		// Returns the title set by bindSource, which is null if bindSource never succeeded.
		return this.title;
	}

}
