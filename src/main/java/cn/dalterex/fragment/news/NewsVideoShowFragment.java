/*
 * Shows a single video news item. The item's id, and optionally its title, icon and URL, come from
 * an Intent or a News object. onCreateView posts a detail request. httpJsonParse parses the reply
 * into videoData and updates the app's server addresses, and initView fills in the title, time,
 * source, cover and HTML body. The type field starts at 8 and becomes 601 for items of type 601 or
 * 11. That value chooses the request, the type used for comments and sharing, and the type logged
 * to history. While videoData or its News is missing, the button handlers ignore clicks.
 */
package cn.dalterex.fragment.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.dalterex.R;
import cn.dalterex.YunNanTV;
import cn.dalterex.activity.CommentAddActivity;
import cn.dalterex.activity.HomeActivity;
import cn.dalterex.bean.News;
import cn.dalterex.bean.NewsVideoData;
import cn.dalterex.bean.UserInfo;
import cn.dalterex.core.ServerConfig;
import cn.dalterex.dao.CollectDao;
import cn.dalterex.fragment.BaseFragment;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.BitmapHelper;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.HistoryUtils;
import cn.dalterex.utils.IntentRouter;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.utils.PrefUtils;
import cn.dalterex.utils.ShareUtils;

public class NewsVideoShowFragment extends BaseFragment {
	/**
	 * -1 means no valid id; loadArguments accepts only ids of 1 or more.
	 */
	private Long newsId = -1L;
	/**
	 * Defaults to 8 and is set to 601 for items of type 601 or 11. Comment and share calls map 8
	 * to 0 and any other value to 601.
	 */
	private int type = 8;

	/**
	 * Values from the launching News (the title can also come from an Intent). They are used when
	 * the server's item lacks its own icon, URL or title.
	 */
	private String icon;
	private String url;
	private String title;

	/**
	 * Not changed in this class. While it is true, initView still renders after an HTTP error if
	 * an item was parsed earlier.
	 */
	private boolean refreshOnShow = true;
	/**
	 * When false, backHandle returns true at once without checking the current fragment or
	 * navigating.
	 */
	private boolean backToNewsIndex = true;

	private ImageView coverView;
	private TextView contentView;
	private TextView titleView;
	private TextView sourceView;
	private TextView timeView;
	private ScrollView scrollView;
	private ProgressBar progressBar;

	/**
	 * The News passed to loadArguments. The click handlers work on the server's copy in videoData
	 * instead.
	 */
	private News news;
	/**
	 * Stays null until httpJsonParse parses a reply.
	 */
	private NewsVideoData videoData;

	/**
	 * Returns true only when an id of 1 or more is found, and logs each accepted launch to history
	 * with the current type. An Intent supplies the id, title and back_to_news_index flag (default
	 * true). A News also supplies icon and URL and may switch the type. Any other object returns
	 * false.
	 */
	public final boolean loadArguments(Object obj) {
		boolean res = false;
		if (obj instanceof Intent) {
			Intent intent = (Intent) obj;
			Long id = intent.getLongExtra("id", -1L);
			if (id < 1) {
				return res;
			}
			newsId = id;
			backToNewsIndex = intent.getBooleanExtra("back_to_news_index", true);
			String tmpTitle = intent.getStringExtra("title");
			title = tmpTitle;
			HistoryUtils.logNewsShow(newsId, title, type);
			res = true;
		} else if (obj instanceof News) {
			news = (News) obj;
			newsId = news.getId();
			if (newsId == null || newsId < 1) {
				return res;
			}
			backToNewsIndex = news.isBackToNewsIndex();
			String tmpTitle = news.getTitle();
			title = tmpTitle;
			String tmpIcon = news.getIcon();
			icon = tmpIcon;
			String tmpUrl = news.getUrl();
			url = tmpUrl;
			Integer tmpType = news.getType();
			// For example, a News of type 11 sets type to 601, so history, the request and
			// comments all use 601. A null or other type leaves the field as it was (8 on a new
			// fragment).
			if (tmpType != null && (tmpType == 601 || tmpType == 11)) {
				type = 601;
			}
			HistoryUtils.logNewsShow(newsId, title, type);
			res = true;
		}
		return res;
	}

	@Override
	public boolean viewOnClick(View v) {
		if (super.viewOnClick(v)) {
			return true;
		}
		if (videoData == null) {
			return true;
		}
		News news = videoData.getNews();
		if (news == null) {
			return true;
		}
		int id = v.getId();
		switch (id) {
			case R.id.news_show_comment:// 点击评论按钮
				// Commenting requires a logged-in user; without one the user is sent to the login
				// screen.
				UserInfo ui = AppNavigator.getUserInfo();
				if (ui == null) {
					super.gotoLogin();
					return true;
				}
				// 第3方登录用户是否允许评论
				String qquid = ui.getQquid();
				if (qquid != null) {
					// A non-zero qq_user_comment preference blocks comments from users who have a
					// QQ id.
					int cv = PrefUtils.getInt("qq_user_comment");
					if (cv != 0) {
						DialogUtils.showDialog("操作提示", "第3方登录用户暂时不支持评论！");
						return true;
					}
				}
				// 启动评论输入界面
				int type = this.type == 8 ? 0 : 601;
				Intent intent = new Intent(getContext(), CommentAddActivity.class);
				intent.putExtra("id", this.newsId);
				intent.putExtra("type", type);
				AppNavigator.startIntent(intent);
				break;
			case R.id.news_show_cover:
			case R.id.news_show_related_cover:// 切换到播放视频页面
				// If the server item has no URL, the launch URL is used instead; with neither, the
				// click is swallowed.
				if (news.getUrl() == null) {
					news.setUrl(url);
				}
				if (news.getUrl() == null) {
					return true;
				}
				String url = news.getUrl();
				Intent intent1 = new Intent(getContext(), IntentRouter.getPlayerClass());
				intent1.putExtra("icon", this.icon);
				// 格式: id:::名称:::地址
				String[] fs8 = url.split(":::");
				// For example, "12:::Clip:::stream" gives id 12, name Clip and url stream. Any
				// other number of parts sends the whole string as url, with the title as the name.
				// A first part that is not a number makes parseLong throw.
				if (fs8.length == 3) {
					intent1.putExtra("id", Long.parseLong(fs8[0]));
					intent1.putExtra("videoName", fs8[1]);
					intent1.putExtra("url", fs8[2]);
				} else {
					if (title != null) {
						intent1.putExtra("videoName", title);
					}
					intent1.putExtra("url", url);
				}
				startActivity(intent1);
				break;
			case R.id.news_show_share_qq: // 设置新闻类型后跳转
				// Stamps the item with this fragment's type before navigating with code 90023.
				news.setType(this.type);
				AppNavigator.navigateTo(90023, news);
				return true;
			case R.id.news_show_collect: // 收藏
				// Fills in a missing icon and URL from the launch data before saving the item to
				// favourites.
				news.setType(this.type);
				if (news.getIcon() == null) {
					news.setIcon(icon);
				}
				if (news.getUrl() == null) {
					news.setUrl(this.url);
				}
				CollectDao.addNewsCollect(news);
				break;
			case R.id.news_show_share_wx: // 分享新闻
				int type1 = this.type == 8 ? 0 : 601;
				String turl = news.getIcon();
				// An icon shorter than four characters counts as missing and is replaced with
				// icon.png from the configured server.
				if (turl == null || turl.length() < 4) {
					turl = ServerConfig.getInstance().getServerUrl() + "icon.png";
				}
				ShareUtils.showShare(type1, newsId, news.getTitle(), news.getRemark(), turl);
				break;
			default:
				return false;
		}
		return true;
	}

	@Override
	public void reloadPage(BaseFragment fragment) {
		NewsVideoShowFragment f = (NewsVideoShowFragment) fragment;
		this.newsId = f.newsId;
		this.title = f.title;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.module_news_show, null);
		// 分享SDK初始化
		ShareSDK.initSDK(getContext());
		coverView = (ImageView) view.findViewById(R.id.news_show_cover);
		contentView = (TextView) view.findViewById(R.id.news_show_content);
		titleView = (TextView) view.findViewById(R.id.news_show_title);
		sourceView = (TextView) view.findViewById(R.id.news_show_source);
		timeView = (TextView) view.findViewById(R.id.news_show_publish_time);
		progressBar = (ProgressBar) view.findViewById(R.id.pageloading);
		scrollView = (ScrollView) view.findViewById(R.id.news_show_box);
		if (title != null && title.trim().length() > 0) {
			titleView.setText(title);
		} else {
			titleView.setText("正在加载...");
		}
		contentView.setText("正在加载新闻内容...");
		sourceView.setText(YunNanTV.appName);
		timeView.setText("xxxx-xx-xx");
		showProgress = false;
		// Type 601 or 11 uses request 60010403 with the item's own type; every other type uses
		// 6002 with its type (8).
		if (type == 601 || type == 11) {
			String params1 = "reqNo=60010403&id=" + newsId + "&type=" + type;
			doPost("api?" + params1, null);
		} else {
			String params = "reqNo=6002&id=" + newsId + "&type=" + type;
			doPost("api?" + params, null);
		}
		return view;
	}

	@Override
	public boolean backHandle() {
		boolean res = true;
		if (!backToNewsIndex) {
			return res;
		}
		FragmentActivity activity = getActivity();
		if (activity != null && activity instanceof HomeActivity) {
			HomeActivity home = (HomeActivity) activity;
			Fragment fragment = home.getCurrentFragment();
			if (fragment != null) {
				if (fragment instanceof NewsTopicFragment) {
					return true;
				} else if (fragment instanceof NewsIndexFragment) {
					return false;
				}
			}
		}
		res = false;
		AppNavigator.navigateTo(90001);
		return res;
	}

	@Override
	public void httpError(int cmd, String msg, Object obj) {
		sendMsg(4, "服务器链接失败,请稍候再试");
	}

	@Override
	public boolean httpJsonParse(String resultData, boolean isSuccess, Object obj) {
		boolean res = false;
		videoData = JsonParser.parseNewsVideoData(resultData);
		if (videoData == null) {
			// Message -99 is posted only when the request succeeded but its body could not be
			// parsed.
			if (isSuccess) {
				handler.sendEmptyMessage(-99);
			}
			return res;
		}
		boolean b = checkAppVerByCode(videoData.getCode(), videoData.getInfo());
		if (!b) {
			return res;
		}

		YunNanTV app = getApp();
		if (app != null) {
			String api = videoData.getApi();
			if (api != null && api.trim().length() > 0) {
				app.setBaseUrl(api);
			}
			String video = videoData.getVideo();
			if (video != null && video.trim().length() > 0) {
				app.setAlternateUrl(video);
			}
			String tmpLive = videoData.getLive();
			if (tmpLive != null && tmpLive.trim().length() > 0) {
				app.setSecondaryUrl(tmpLive);
			}
			app.setPageCount(videoData.getFee());
		}
		res = true;
		return res;
	}

	@Override
	public void initView(boolean httpError, Object obj) {
		if (httpError) {
			progressBar.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			if (!refreshOnShow) {
				return;
			}
		}
		News news = null;
		if (videoData == null || (news = videoData.getNews()) == null) {
			return;
		}
		// Resets the scroll position to the top before the fields are filled in.
		scrollView.scrollTo(0, 0);
		String tmpTitle = news.getTitle();
		title = tmpTitle;
		titleView.setText(tmpTitle);
		String tmpTime = news.getCreateTime();
		if (tmpTime == null) {
			tmpTime = news.getPtime();
		}
		timeView.setText(tmpTime);
		String tmpSource = news.getSource();
		sourceView.setText(tmpSource);
		String tmpIcon = news.getIcon();
		if (tmpIcon == null) {
			tmpIcon = icon;
		}
		if (tmpIcon != null && tmpIcon.trim().length() > 0) {
			// The icon may list several addresses separated by ';', and only the first is loaded;
			// for example, "a.jpg;b.jpg" loads a.jpg. If the string holds only separators, split
			// returns nothing and the whole string is used.
			String[] fs = tmpIcon.split(";");
			String cover = fs != null && fs.length > 0 ? fs[0] : tmpIcon;
			BitmapHelper.loadImageAsync(cover, coverView);
		}
		String tmpContent = news.getContent();
		if (tmpContent == null) {
			tmpContent = news.getDetail();
		}
		if (tmpContent == null) {
			tmpContent = "";
		}
		contentView.setText(Html.fromHtml(tmpContent));
	}

	@Override
	public void onDestroy() {
		// 终止平台分享Activity事件
		FragmentActivity a = getActivity();
		try {
			if (a != null) {
				ShareSDK.stopSDK(a);
			} else {
				ShareSDK.stopSDK();
			}
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public int topBlannerDisplay() {
		return 11;
	}

	@Override
	public String topBlannerTitle() {
		return null;
	}
}
