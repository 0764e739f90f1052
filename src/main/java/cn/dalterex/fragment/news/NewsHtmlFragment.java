/*
 * Shows one news article as HTML in a WebView. setNews stores the article and derives the type
 * used for comments and sharing. onCreateView shows the spinner and posts a detail request: reqNo
 * 60010403 for types 601 and 11, 6002 otherwise. httpJsonParse swaps in the parsed article and
 * applies the server addresses to the application, and initView, on a true result, wraps the body
 * in a style block and loads it. The bar buttons act on whichever article is current, and the back
 * key destroys the WebView before choosing where to go.
 */
package cn.dalterex.fragment.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.dalterex.R;
import cn.dalterex.YunNanTV;
import cn.dalterex.activity.CommentAddActivity;
import cn.dalterex.activity.HomeActivity;
import cn.dalterex.bean.News;
import cn.dalterex.bean.NewsShowData;
import cn.dalterex.bean.UserInfo;
import cn.dalterex.core.ServerConfig;
import cn.dalterex.dao.CollectDao;
import cn.dalterex.fragment.BaseFragment;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.HistoryUtils;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.utils.PrefUtils;
import cn.dalterex.utils.ShareUtils;

/**
 * 新闻详情页（html内容，无视频）: the article body is html shown in a plain WebView, with the
 * comment, comment list, favourite and share bar. setNews must be called before the view is
 * created.
 */
public class NewsHtmlFragment extends BaseFragment {

	private TextView titleView;

	private TextView sourceView;

	private ProgressBar progressBar;

	private WebView webView;

	private News news;

	/**
	 * Copied from the article in onCreateView and kept when httpJsonParse swaps the article, so
	 * comments and sharing use the id that was requested.
	 */
	private Long newsId;

	/**
	 * Set only in setNews, to 601 or 0; reloadPage does not copy it, so a reloaded page keeps its
	 * own value.
	 */
	private Integer newsType;

	//是否返回新闻首页
	private boolean backToIndex = true;

	@Override
	public int topBlannerDisplay() {
		return 11;
	}

	@Override
	public String topBlannerTitle() {
		return null;
	}

	public final void setNews(News news) {
		this.news = news;
		// Read once here; an article later swapped in by httpJsonParse or reloadPage does not
		// change where back leads.
		this.backToIndex = news.isBackToNewsIndex();

		// Types 601 and 11 are treated as 601 for comments, sharing and filling in the type; all
		// others as 0.
		newsType = 0;
		Integer ntype = news.getType();
		if (ntype != null && (ntype.intValue() == 601 || ntype.intValue() == 11)) {
			newsType = 601;
		}
		// The view is logged as soon as the article is set, before its content is fetched.
		HistoryUtils.logNewsShow(news);
	}

	@Override
	public boolean viewOnClick(View v) {
		// With no article, every click is reported as handled and nothing else happens.
		if (news == null) {
			return true;
		}
		switch (v.getId()) {
		case R.id.comment_write:
			UserInfo ui = AppNavigator.getUserInfo();
			if (ui == null) {
				super.gotoLogin();
			} else if (ui.getQquid() != null && PrefUtils.getInt("qq_user_comment") != 0) { //qq登录禁止评论
				DialogUtils.showDialog("操作提示", "第3方登录用户暂时不支持评论！");
			} else {
				Intent intent = new Intent(getContext(), CommentAddActivity.class);
				// The comment screen gets the requested id and the derived type; an article of
				// type 11 is sent as 601.
				intent.putExtra("id", newsId);
				intent.putExtra("type", newsType);
				AppNavigator.startIntent(intent);
			}
			return true;
		case R.id.comment_send:
			// The type is filled in only when absent, so a type from the server reply is kept;
			// favourite and share do the same.
			if (news.getType() == null) {
				news.setType(newsType);
			}
			AppNavigator.navigateTo(90023, news);
			return true;
		case R.id.comment_favorite:
			if (news.getType() == null) {
				news.setType(newsType);
			}
			CollectDao.addNewsCollect(news);
			return true;
		case R.id.comment_share:
			if (news.getType() == null) {
				news.setType(newsType);
			}
			String pic = news.getIcon();
			// An icon shorter than four characters, including an empty one, counts as missing, and
			// the server's icon.png is shared instead.
			if (pic == null || pic.length() < 4) {
				pic = ServerConfig.getInstance().getServerUrl() + "icon.png";
			}
			ShareUtils.showShare(newsType, newsId, news.getTitle(), news.getRemark(), pic);
			return true;
		}
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.news_html, null);
		// ShareSDK is started with the view and stopped again in onDestroy.
		ShareSDK.initSDK(getContext());

		titleView = (TextView) v.findViewById(R.id.content_title);
		sourceView = (TextView) v.findViewById(R.id.news_from_time);
		progressBar = (ProgressBar) v.findViewById(R.id.news_progress_bar);
		webView = (WebView) v.findViewById(R.id.content_web_view);

		// The spinner shows and the WebView stays hidden until initView has content to load.
		progressBar.setVisibility(View.VISIBLE);
		webView.setVisibility(View.GONE);

		newsId = news.getId();
		String from = news.getSource();
		if (from == null) from = "加载...";
		titleView.setText(news.getTitle());
		// The padding matches the gap initView later puts between source and time.
		sourceView.setText(from + "      ");
		showProgress = false;

		// The raw type goes into the query, so type 11 is sent as 11 here and a null type as the
		// text null. For example, type 601 goes to 60010403 and type 5 to 6002.
		Integer ntype = news.getType();
		if (ntype != null && (ntype.intValue() == 601 || ntype.intValue() == 11)) {
			doPost("api?reqNo=60010403&id=" + newsId + "&type=" + ntype + "&ver=" + AppNavigator.getVersionCode(), null);
		} else {
			doPost("api?reqNo=6002&id=" + newsId + "&type=" + ntype + "&ver=" + AppNavigator.getVersionCode(), null);
		}
		return v;
	}

	@Override
	public void onDestroy() {
		// backHandle may already have destroyed and nulled the WebView, hence the null check.
		// Errors are swallowed so that super.onDestroy still runs.
		FragmentActivity aty = getActivity();
		try {
			if (aty != null) {
				ShareSDK.stopSDK(aty);
			} else {
				ShareSDK.stopSDK();
			}
			if (webView != null) {
				webView.destroy();
			}
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public boolean httpJsonParse(String result, boolean isHTTP, Object extParam) {
		// An unparsable reply posts message -99 only when isHTTP is true; otherwise it just
		// returns false.
		NewsShowData ud = JsonParser.parseNewsShowData(result);
		if (ud == null) {
			if (isHTTP) {
				handler.sendEmptyMessage(-99);
			}
			return false;
		}
		if (!checkAppVerByCode(ud.getCode(), ud.getInfo())) {
			return false;
		}
		News tmp = ud.getNews();
		if (tmp == null) {
			return false;
		}
		// The parsed news replaces the one passed in, keeping the passed type and icon when the
		// reply lacks them.
		if (tmp.getType() == null) {
			tmp.setType(newsType);
		}
		if (tmp.getIcon() == null) {
			tmp.setIcon(news.getIcon());
		}
		news = tmp;
		YunNanTV app = getApp();
		// Addresses are taken only when non-blank, so an empty field keeps the current ones. The
		// page count is set from the fee field unconditionally.
		if (app != null) {
			String api = ud.getApi();
			if (api != null && api.trim().length() > 0) {
				app.setBaseUrl(api);
			}
			// Video goes to the alternate URL and live to the secondary one, the same mapping the
			// start-up handler uses.
			api = ud.getVideo();
			if (api != null && api.trim().length() > 0) {
				app.setAlternateUrl(api);
			}
			api = ud.getLive();
			if (api != null && api.trim().length() > 0) {
				app.setSecondaryUrl(api);
			}
			app.setPageCount(ud.getFee());
		}
		return true;
	}

	@Override
	public boolean httpTextString(String result, Object extParam) {
		// Any plain-text reply counts as failure: message 4 carries the error text to the handler.
		Message msg = new Message();
		msg.what = 4;
		msg.obj = "新闻内容请求异常！";
		handler.sendMessage(msg);
		return false;
	}

	/**
	 * 返回键处理
	 */
	@Override
	public boolean backHandle() {
		// The WebView is destroyed and nulled here, so a late initView finds it null and loads
		// nothing.
		if (webView != null) {
			try {
				webView.destroy();
				webView = null;
			} catch (Exception e) {
			}
		}
		if (!backToIndex) {
			return true;
		}
		// Only a HomeActivity host is inspected; any other host, or a null top fragment, falls
		// through to opening screen 90001.
		FragmentActivity act = getActivity();
		if (act != null && act instanceof HomeActivity) {
			Fragment topFrgmt = ((HomeActivity) act).getCurrentFragment();
			if (topFrgmt != null) {
				if (topFrgmt instanceof NewsTopicFragment) {
					return true;
				} else if (topFrgmt instanceof NewsIndexFragment) {
					return false;
				}
			}
		}
		AppNavigator.navigateTo(90001);
		return false;
	}

	@Override
	public void httpError(int code, String msg, Object tag) {
		// Every HTTP error shows one fixed message; code, msg and tag are ignored.
		sendMsg(4, "服务器链接失败,请稍候再试");
	}

	@Override
	public void initView(boolean result, Object extParam) {
		// On a failed parse the spinner stays up and nothing is loaded.
		if (!result) {
			return;
		}
		progressBar.setVisibility(View.GONE);
		// Once the spinner is hidden, a missing article or a destroyed WebView leaves the page
		// blank.
		if (news == null || webView == null) {
			return;
		}
		webView.setVisibility(View.VISIBLE);
		webView.scrollTo(0, 0);
		titleView.setText(news.getTitle());

		String time = news.getCreateTime();
		// createTime is preferred over ptime, and a null source shows as the text null.
		if (time == null) time = news.getPtime();
		sourceView.setText(news.getSource() + "      " + time);

		String content = news.getContent();
		// content is preferred over detail. A blank body loads a near-empty page in place of any
		// earlier one.
		if (content == null) content = news.getDetail();
		if (content == null || content.trim().length() == 0) {
			webView.loadData("  ", "text/html; charset=UTF-8", null);
			return;
		}
		// The CSS comes from the start-up setting news_html_body_css when non-blank, else from the
		// built-in default.
		String css = PrefUtils.getString(getContext(), "news_html_body_css");
		if (css == null || css.trim().length() == 0) {
			css = "body {font-family:'宋体',Simsun;margin:5px 10px 5px 10px; line-height:20px;font-size:16px;width:98%;overflow-x:hidden;}";
		}
		StringBuilder buf = new StringBuilder();
		// The style block sits inside body, ahead of the article. The img rule comes after the
		// configurable CSS, so it wins over an equal rule there.
		buf.append("<body>");
		buf.append("<style type=\"text/css\">");
		buf.append(css);
		//有些图片太宽了，控制其最大宽度
		buf.append("img{max-width: 98%;height: auto;width: auto;}");
		buf.append("</style>");
		buf.append(content);
		buf.append("</body>");
		// With a null base URL, relative paths in the content are not resolved against the server.
		webView.loadDataWithBaseURL(null, buf.toString(), "text/html", "UTF-8", null);
	}

	@Override
	public void reloadPage(BaseFragment frgmt) {
		// The cast expects the other fragment to be a NewsHtmlFragment. Only the id and the
		// article are taken, not the type or the back setting.
		NewsHtmlFragment pgn = (NewsHtmlFragment) frgmt;
		newsId = pgn.newsId;
		news = pgn.news;
	}
}
