/*
 * Shows one news article's title, source line and HTML body in a web view, and handles its
 * comment, comment-list, favorite and share buttons. setNews must run before onCreateView, which
 * fills a placeholder header from the passed news and posts a detail request whose request number
 * depends on the news type. httpJsonParse replaces the stored news with the parsed one and passes
 * server URLs and a fee value to the application object. initView, when called with true, wraps
 * the content in a style block and loads it into the web view. The back handler destroys the web
 * view and uses backToIndex and HomeActivity's top fragment to decide how navigation continues.
 */
package cn.dalterex.fragment.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import cn.dalterex.widget.HTML5WebView;

/**
 * 新闻详情页
 */
public class NewsHtmlVideoFragment extends BaseFragment {
	
	private LinearLayout.LayoutParams centerParams;
	
	private LinearLayout.LayoutParams marginParams;

	private TextView titleView;
	
	private TextView sourceView;

	private ProgressBar progressBar;

	private View contentView;
	
	/**
	 * Starts as the item passed to setNews and is replaced by the parsed detail in httpJsonParse.
	 */
	private News news;
	
	/**
	 * Taken from news in onCreateView and sent with comment and share actions.
	 */
	private Long newsId;
	
	/**
	 * 601 for types 601 and 11, otherwise 0; fills a missing type on the news before it is handed
	 * on.
	 */
	private Integer newsType;
	
	private HTML5WebView webView;

	//是否填充内容
	private boolean ready = true;
	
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
		this.backToIndex = news.isBackToNewsIndex();
		
		// A null type or any type other than 601 or 11 maps to 0.
		newsType = 0;
		Integer ntype = news.getType();
		if(ntype != null) {
			if(ntype.intValue() == 601 || ntype.intValue() == 11) {
				newsType = 601;
			}
		}
		// Every call logs the news into history.
		HistoryUtils.logNewsShow(news);
	}

	@Override
	public boolean viewOnClick(View v) {
		// With no news set, every click is reported as handled.
		if (news == null) {
			return true;
		}
		switch (v.getId()) {
		case R.id.comment_write:
			UserInfo ui = AppNavigator.getUserInfo();
			// Users who are not logged in go to login; users with a QQ id are refused while the
			// preference is non-zero.
			if(ui == null)  {
				super.gotoLogin();
			} else if(ui.getQquid() != null && PrefUtils.getInt("qq_user_comment") != 0) { //qq登录禁止评论
				DialogUtils.showDialog("操作提示", "第3方登录用户暂时不支持评论！");
			} else {
				Intent saIntent=new Intent(getContext(), CommentAddActivity.class);
				saIntent.putExtra("id", newsId);
				saIntent.putExtra("type", newsType);
				AppNavigator.startIntent(saIntent);
			}
			
			return true;
		case R.id.comment_send:
			if (news != null) {
				// A missing type is filled from newsType so the comment-list target receives one.
				if(news.getType() == null) {
					news.setType(newsType);
				}
				AppNavigator.navigateTo(90023, news);
				return true;
			}
			return true;
		case R.id.comment_favorite:
			if(news.getType() == null) {
				news.setType(newsType);
			}
			CollectDao.addNewsCollect(news);
			return true;
		case R.id.comment_share:
			if(news.getType() == null) {
				news.setType(newsType);
			}
			String pic = news.getIcon();
			// A null icon or one shorter than 4 characters is replaced by the server's icon.png.
			if(pic == null || pic.length() < 4) {
				pic = ServerConfig.getInstance().getServerUrl() + "icon.png";
			}
			ShareUtils.showShare(newsType, newsId, news.getTitle(), news.getRemark(), pic);
			return true;
		}
		// Other ids return false so the click is left to other handlers.
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout comes from the web view's container, not from an inflated XML file.
		webView = new HTML5WebView(getContext());
		View v = webView.getLayoutContainer();
		
			ShareSDK.initSDK(getContext());
			
			titleView = (TextView) v.findViewById(R.id.content_title);
			sourceView = (TextView) v.findViewById(R.id.news_from_time);
			
			progressBar = (ProgressBar) v.findViewById(R.id.news_progress_bar);
			contentView = v.findViewById(R.id.content_web_view);
			
			float density = getResources().getDisplayMetrics().density;
			centerParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
	        centerParams.gravity = Gravity.CENTER;
			centerParams.bottomMargin = 5;
			
			marginParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
	        marginParams.leftMargin = (int) (10 * density);
	        marginParams.rightMargin = (int) (10 * density);
	        marginParams.gravity = Gravity.CENTER;
			marginParams.bottomMargin = 5;
			
			// news must already be set by setNews.
			long id = news.getId();
			
			// The body stays hidden behind the progress bar until initView(true).
			if(progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
			}
			if(contentView != null) {
				contentView.setVisibility(View.GONE);
			}
			newsId = id;
			String title = news.getTitle();
			String from = news.getSource();
			if(from == null) from = "加载...";
			String time = "";
			titleView.setText(title);
			sourceView.setText(from + "      " + time);
			showProgress = false;
			
			Integer ntype = news.getType();
			// Types 601 and 11 use request 60010403; others use 6002; both send the raw type and
			// the app version code.
			if(ntype != null && (ntype.intValue() == 601 || ntype.intValue() == 11)) {
				String url="api?reqNo=60010403&id=" + newsId + "&type="+ntype + "&ver=" + AppNavigator.getVersionCode();
				doPost(url, null);
			} else {
				doPost("api?reqNo=6002&id=" + newsId + "&type="+ ntype+ "&ver=" + AppNavigator.getVersionCode(), null);
			}
		return v;
	}
	
	@Override
	public void onDestroy() {
		FragmentActivity aty = getActivity();
		try {
			// Stops ShareSDK with the activity when attached, without it otherwise; any exception
			// here is ignored before the superclass call.
			if(aty != null) {
				ShareSDK.stopSDK(aty);
			} else {
				ShareSDK.stopSDK();
			}
			if(webView != null) {
				webView.destroy();
			}
		} catch(Exception e) {
		}
		super.onDestroy();
	}
	
	/**
	 * 解析http返回json数据
	 * @param result
	 * @param isHTTP
	 * @param extParam
	 */
	@Override
	public boolean httpJsonParse(String result, boolean isHTTP, Object extParam) {
		NewsShowData ud = JsonParser.parseNewsShowData(result);
		if(ud == null) {
			if(isHTTP) {
				handler.sendEmptyMessage(-99);
			}
			return false;
		}
		// A failed app-version check stops parsing with false.
		if (!checkAppVerByCode(ud.getCode(), ud.getInfo())) {
			return false;
		}
		News tmp = ud.getNews();
		if(tmp != null) {
			// Missing type and icon are filled from the type and icon of the news held before the
			// response.
			if(tmp.getType() == null) {
				//如果新闻类型为空，则补上传递过来的类型
				tmp.setType(newsType);
			}
			if(tmp.getIcon() == null) {
				tmp.setIcon(news.getIcon());
			}
			news = tmp;
		} else {
			return false;
		}
		YunNanTV app = getApp();
		if (app != null) {
			String api = ud.getApi();
			// Blank or absent URLs leave the application's current ones unchanged.
			if(api != null && api.trim().length() > 0) {
				app.setBaseUrl(api);
			}
			api = ud.getVideo();
			if(api != null && api.trim().length() > 0) {
				app.setAlternateUrl(api);
			}
			api = ud.getLive();
			if(api != null && api.trim().length() > 0) {
				app.setSecondaryUrl(api);
			}
			app.setPageCount(ud.getFee());
		}
		return true;
	}

	@Override
	public boolean httpTextString(String result, Object extParam) {
		// A plain-text response counts as a failure and posts message 4 with a fixed error text.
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
		// The web view is destroyed and nulled before any return, so later calls skip it.
		if(webView != null) {
			try {
				webView.destroy();
				webView = null;
			} catch (Exception e) {
			}
		}
		if(!backToIndex) { //如果设置不返回首页
			return true;
		}
		
		//根据当前显示的页面决定返回处理
		FragmentActivity act = getActivity();
		if(act != null && act instanceof HomeActivity) {
			HomeActivity homeAct = (HomeActivity) act;
			Fragment topFrgmt = homeAct.getCurrentFragment();
			if(topFrgmt != null) {
				// A topic fragment on top returns true and an index fragment returns false;
				// otherwise 90001 is opened and false returned.
				if(topFrgmt instanceof NewsTopicFragment) {
					return true;
				} else if(topFrgmt instanceof NewsIndexFragment) {
					return false;
				}
			}
		}

		AppNavigator.navigateTo(90001);
		return false;
	}

	/*
	 * 网络请求失败时提示
	 */
	@Override
	public void httpError(int arg0, String arg1, Object arg2) {
		sendMsg(4, "服务器链接失败,请稍候再试");
	}
	
	/**
	 * 初始化界面
	 * @param result
	 * @param extParam
	 */
	@Override
	public void initView(boolean result, Object extParam) {
		
		// Only a true result does anything; the progress bar is hidden even when news is null.
		if(result) {
			progressBar.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
			
			if(news == null || !ready) {
				return;
			}
			
			contentView.scrollTo(0, 0);
			titleView.setText(news.getTitle());
			
			String time = news.getCreateTime();
			// createTime falls back to ptime, and content falls back to detail.
			if(time == null) time = news.getPtime();
			sourceView.setText(news.getSource() + "      " + time);
			
			String content = news.getContent();
			if(content == null) content = news.getDetail();
			if(webView != null) {
				// Blank content loads two spaces instead of building a page.
				if(content == null || content.trim().length() == 0) {
					webView.loadData("  ", "text/html; charset=UTF-8", null);
					return;
				}
				StringBuilder buf = new StringBuilder();
				// The body CSS comes from preferences, with a built-in default when blank.
				String css = PrefUtils.getString(getContext(), "news_html_body_css");
				if(css == null || css.trim().length() == 0) {
					css = "body {font-family:'宋体',Simsun;margin:5px 10px 5px 10px; line-height:20px;font-size:16px;width:98%;overflow-x:hidden;}";
				}
				buf.append("<body>");
				buf.append("<style type=\"text/css\">");
				buf.append(css);
				//有些图片太宽了，控制其最大宽度
				buf.append("img{max-width: 98%;height: auto;width: auto;}");
				buf.append(".mejs-controls-fullscreen{display:none;}");
				buf.append("</style>");
				buf.append(content);
				buf.append("</body>");
				// The page is loaded with a null base URL.
				webView.loadDataWithBaseURL(null, buf.toString(), "text/html", "UTF-8", null);
			}
		}
	}
	
	@Override
	public void reloadPage(BaseFragment frgmt) {
		// frgmt must be a NewsHtmlVideoFragment or the cast throws; only the id and news are
		// copied.
		NewsHtmlVideoFragment pgn = (NewsHtmlVideoFragment) frgmt;
		newsId = pgn.newsId;
		news = pgn.news;
	}
}
