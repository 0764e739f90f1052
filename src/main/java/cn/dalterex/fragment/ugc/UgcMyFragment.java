/*
 * Shows the signed-in user's own uploads, with paging, a local cache and a way to start a new
 * upload. For a logged-in user, onCreateView first draws the data cached under 3202 and stops
 * there while that cache is still valid; otherwise it requests user/myUgcInfo. httpJsonParse
 * stores page and sets dataLoaded, and for replies that are not replays it also saves the cache
 * and clears the app's update flag. viewVisible fetches again when nothing is loaded yet or when
 * that flag is set, which UgcEditFragment does after a successful edit. The upload button shows an
 * action sheet handled by onChoice, and capture results come back in onActivityResult.
 */
package cn.dalterex.fragment.ugc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.dalterex.R;
import cn.dalterex.YunNanTV;
import cn.dalterex.activity.LoginActivity;
import cn.dalterex.activity.WebActivity;
import cn.dalterex.adapter.holder.UgcClickCallback;
import cn.dalterex.adapter.holder.UgcListAdapter;
import cn.dalterex.bean.CacheData;
import cn.dalterex.bean.Page;
import cn.dalterex.bean.UgcInfo;
import cn.dalterex.bean.UgcSelPhotosVo;
import cn.dalterex.dao.DataTmpDao;
import cn.dalterex.fragment.BaseFragment;
import cn.dalterex.image.MediaCapture;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.ImageFileUtils;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.utils.PrefUtils;
import cn.dalterex.widget.ChoiceCallback;
import cn.dalterex.widget.list.OnLoadMoreListener;
import cn.dalterex.widget.list.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UgcMyFragment extends BaseFragment implements UgcClickCallback,
		ChoiceCallback, OnLoadMoreListener {
	private XListView listView;
	private ProgressBar progressBar;
	private View emptyView;

	private UgcListAdapter adapter;

	private Page<UgcInfo> page;

	/**
	 * Set only by a successful parse, and cleared when a fresh request starts or a text reply
	 * arrives. viewVisible uses it to decide whether to fetch.
	 */
	private boolean dataLoaded = false;

	@Override
	public final void onChoice(int index, String value) {
		// Indexes follow the action sheet order built in viewOnClick: 0 album photos, 1 take
		// photo, 2 local video, 3 record video.
		if (index == 0) {
			AppNavigator.navigateTo(90016, 0);
		} else if (index == 1) {
			MediaCapture.launchCapture(0, ImageFileUtils.getJpgFileName(0));
		} else if (index == 2) {
			AppNavigator.navigateTo(90016, 1);
		} else if (index == 3) {
			MediaCapture.launchCapture(1, "0.mp4");
		}
	}

	@Override
	public final void onLoadMore() {
		if (isloading || this.page == null) {
			listView.stopLoadMore();
		} else {
			// Loading more posts only pageNo, e.g. after page 2 the URL is
			// "user/myUgcInfo?pageNo=3".
			int newPage = this.page.getPageNo() + 1;
			if (isloading) {
				return;
			}
			showProgress = false;
			doPostOrQQUser(
					"user/myUgcInfo" + "?pageNo=" + newPage, null);
		}
	}

	@Override
	public void doHandler(int what, Object data) {
		if (what == 2) {
			initView(true, null);
		} else {
			super.doHandler(what, data);
		}
	}

	@Override
	public boolean httpJsonParse(String result, boolean isCache, Object tag) {
		page = (Page<UgcInfo>) JsonParser.parseWithType(result,
				new UgcMyPageToken(this).getType());
		// A null parse or code -99 counts as failure: it sends message 9999 and returns false. A
		// code rejected by checkAppVerByCode also returns false, but without that message.
		if (page != null && page.getCode() != -99) {
			if (checkAppVerByCode(page.getCode(), page.getInfo())) {
				// Only replies that are not replays (isCache true) clear the update flag and
				// overwrite the stored cache with the raw JSON.
				if (isCache) {
					YunNanTV sysCtx = getApp();
					if (sysCtx != null) {
						sysCtx.setUpdateRequired(false);
					}
					DataTmpDao.saveCacheData(3202, result);
				}
				dataLoaded = true;
				return true;
			}
		} else {
			handler.sendEmptyMessage(9999);
			return false;
		}
		return false;
	}

	@Override
	public boolean httpTextString(String result, Object tag) {
		// A plain-text reply is treated as failure: the empty view is shown, and clearing
		// dataLoaded lets the next viewVisible try again.
		isloading = false;
		dataLoaded = false;
		listView.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		return true;
	}

	@Override
	public void initView(boolean cacheData, Object tag) {
		DialogUtils.closeDialog();
		progressBar.setVisibility(View.GONE);
		List<UgcInfo> ugcs = null;
		if (page != null) {
			ugcs = page.getResult();
		}
		// No items and no page number above 1 (or no page at all) shows the empty view; an empty
		// later page still falls through, so paging stops cleanly.
		if ((ugcs == null || ugcs.size() == 0)
				&& (page == null || page.getPageNo() == 1)) {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			return;
		}

		if (page != null && page.hasMore()) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}
		listView.setVisibility(View.VISIBLE);
		// An earlier empty result showed the empty view; the list takes its place now.
		emptyView.setVisibility(View.GONE);

		if (adapter == null) {
			adapter = new UgcListAdapter(getContext(), ugcs);
			adapter.setClickListener(this);
			listView.setAdapter(adapter);
		} else {
			// page cannot be null here, because getting past the empty check needs a non-empty
			// result or a page number above 1.
			if (page.getPageNo() == 1) {
				listView.stopLoadMore();
				adapter.setUgcs(ugcs);
			} else {
				listView.stopLoadMore();
				adapter.appendUgcs(ugcs);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		String photoName = null;
		UgcSelPhotosVo vo;
		ArrayList<String> jpaths;
		switch (requestCode) {
		case 1:
			photoName = ImageFileUtils.getImageFileName(0);
			vo = new UgcSelPhotosVo();
			vo.setType(0);
			jpaths = new ArrayList<String>();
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
			AppNavigator.navigateTo(90015, info);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.ugc_my, null);
		listView = (XListView) rootView.findViewById(R.id.xlist);
		listView.setPullLoadEnable(false);
		listView.setOnLoadMoreListener(this);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progress_small);
		emptyView = rootView.findViewById(R.id.empty_layout);
		YunNanTV sysCtx = getApp();
		if (sysCtx == null || sysCtx.getCurrentUser() == null) {
			this.showProgress = false;
		} else {
			// An expired cache is still shown at once and then refreshed by the request below.
			CacheData routers = DataTmpDao.getCacheData(3202);
			if (routers != null) {
				// Passing false for isCache replays the cached JSON without saving it again or
				// clearing the update flag.
				httpJsonParse(routers.getData(), false, null);
				initView(false, null);
				if (!routers.isInvalid()) {
					return rootView;
				}
			}
		}
		dataLoaded = false;
		String url = "user/myUgcInfo";
		String token = PrefUtils.getString(getContext(), "ltoken");
		// The first load puts ltoken in the query string, whereas viewVisible sends it as a POST
		// parameter.
		if (token != null && token.length() > 0) {
			url += "?ltoken=" + token;
		}
		doPostOrQQUser(url, null);
		return rootView;
	}

	@Override
	public int topBlannerDisplay() {
		return 12;
	}

	@Override
	public String topBlannerTitle() {
		return "爆料";
	}

	@Override
	public boolean viewOnClick(View v) {
		int id = v.getId();
		if (id == R.id.ugc_agreement) {
			Intent intent = new Intent(getContext(), WebActivity.class);
			intent.putExtra("link", "file:///android_asset/user_notice.html");
			intent.putExtra("title", "上传协议");
			startActivity(intent);
		} else if (id == R.id.ugc_update) {

			YunNanTV sysCtx = getApp();
			// Uploading needs a signed-in user; without one the login screen opens and the sheet
			// is skipped.
			if (sysCtx == null || sysCtx.getCurrentUser() == null) {
				AppNavigator.openActivity(LoginActivity.class);
				return true;
			}

			String[] types = { "个人相册", "用户拍照", "本地视频", "视频拍摄" };
			DialogUtils.actionSheet("类型选择", types, this);
		} else {
			return false;
		}
		return true;
	}

	@Override
	public void viewVisible() {
		YunNanTV sysCtx = getApp();
		// Nothing is done while a request is in flight or when there is no app instance.
		if (isloading || sysCtx == null) {
			return;
		}
		if (sysCtx.getCurrentUser() == null) {
			// A signed-out user sees the empty view, unless data loaded earlier in this fragment
			// is still on screen.
			if (!dataLoaded) {
				listView.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
			return;
		}
		// 检查是否需要更新
		boolean needUpdate = sysCtx.isUpdateRequired();
		// A fetch happens only when nothing has loaded yet or the update flag is set; the progress
		// dialog is shown only in the update case.
		if (dataLoaded) {
			if (!needUpdate) {
				return;
			}
		}
		this.showProgress = needUpdate;
		String url = "user/myUgcInfo";
		List<NameValuePair> params = new ArrayList<NameValuePair>(4);
		String token = PrefUtils.getString(getContext(), "ltoken");
		if (token != null && token.length() > 0) {
			params.add(new BasicNameValuePair("ltoken", token));
		}
		doPostOrQQUser(url, params);
	}
}
