/*
 * Displays one news article and its images. setNews must run before the view is created, because
 * onCreateView calls loadNews(news.getId()). loadNews shows placeholder text and sends the article
 * request. httpJsonParse replaces news and newsImages from the parsed response and copies the api,
 * video, live and fee values into the application object. initView reads those fields to fill the
 * title, source line and HTML body, then inserts image and caption views at the top of
 * imageContainer. viewOnClick handles the share, collect, comment and comment-count buttons.
 */
package cn.dalterex.fragment.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.dalterex.R;
import cn.dalterex.YunNanTV;
import cn.dalterex.activity.CommentAddActivity;
import cn.dalterex.activity.HomeActivity;
import cn.dalterex.bean.News;
import cn.dalterex.bean.NewsImg;
import cn.dalterex.bean.NewsShowData;
import cn.dalterex.bean.UserInfo;
import cn.dalterex.core.ServerConfig;
import cn.dalterex.dao.CollectDao;
import cn.dalterex.fragment.BaseFragment;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.BitmapHelper;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.HistoryUtils;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.utils.LinkSpan;
import cn.dalterex.utils.PrefUtils;
import cn.dalterex.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsShowFragment extends BaseFragment {
	private TextView titleView;
	private TextView sourceView;
	private TextView contentView;
	private ProgressBar progressBar;
	private ScrollView scrollView;
	private ViewGroup imageContainer;
    private News news;
    private List<NewsImg> newsImages;
    private boolean needRefresh = true;
    private Long newsId;
    private boolean backToNewsIndex = true;

    // ========================图文混排的参数============
    private LinearLayout.LayoutParams imageParams;
    private LinearLayout.LayoutParams textParams;
    /**
     * Static, so every instance shares it; onCreateView sets it to the screen width minus 50dp.
     */
    private static int imageMaxWidth = 0;

    
	/* 加载指定文章 */
	private void loadNews(long id) {
		progressBar.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.GONE);
		newsId = id;
		String title = news.getTitle();
		String sourceText = news.getSource();
		if (sourceText==null){
			sourceText="加载...";
		}
		// 删除除了一张以外的所有图片
		int imgCount = imageContainer.getChildCount();
		for (int i=1;i<imgCount;i++){
			imageContainer.removeViewAt(0);
		}
		// 将文章内容设置成加载中
		String contentString = "   加载中...";
		contentView.setText(contentString);
		// 设置标题
		titleView.setText(title);
		// 设置来源和加载时间
		sourceView.setText(sourceText + "      " + "");
		// 设置不显示进度
		showProgress = false;
		
		// A null type fails this test and goes to the reqNo=6002 request, which then carries the
		// literal text "null" as its type. Type 601 or 11 sends reqNo=60010403 instead.
		Integer newsType = news.getType();
		if (newsType!=null&&(newsType==601||newsType==11)){
			// 这两种类型使用单独的接口
	        doPost("api?reqNo=60010403&id=" + newsId + "&type=" + newsType + "&ver=" + AppNavigator.getVersionCode(), null);
		}else{
	        doPost("api?reqNo=6002&id=" + newsId + "&type=" + newsType + "&ver=" + AppNavigator.getVersionCode(), null);
		}
	}

	// 显示前必须设置要显示的新闻
	public final void setNews(News news) {
		// news must be non-null, because isBackToNewsIndex is read from it straight away. Every
		// call logs the article to history.
		this.news = news;
        this.backToNewsIndex = news.isBackToNewsIndex();
        HistoryUtils.logNewsShow(news);
	}

	// 处理返回键
	@Override
	public boolean backHandle() {
		// When backToNewsIndex is false this returns true at once. Otherwise, inside HomeActivity,
		// the current fragment decides: NewsTopicFragment gives true and NewsIndexFragment gives
		// false. In any other case the method navigates to 90001 and returns false.
		if (backToNewsIndex) {
			FragmentActivity activity = getActivity();
			if (activity != null && activity instanceof HomeActivity) {
				Fragment fragment = ((HomeActivity) activity)
						.getCurrentFragment();
				if (fragment != null) {
					if (fragment instanceof NewsTopicFragment) {
						return true;
					} else if (fragment instanceof NewsIndexFragment) {
						return false;
					}
				}
			}
			AppNavigator.navigateTo(90001);
			return false;
		}
		return true;
	}

	@Override
	public void httpError(int code, String message, Object attach) {
		// Every HTTP failure, whatever its code, is reported as message 4 with the same text.
		sendMsg(4, "服务器链接失败,请稍候再试");
	}

	@Override
	public boolean httpJsonParse(String resultJson, boolean connectOnly, Object attach) {
		boolean validResult = false;
		// 解析json
		NewsShowData newsShowData = JsonParser.parseNewsShowData(resultJson);
		// An unparseable response only signals -99 when connectOnly is set. In that case news and
		// newsImages keep their previous values.
		if (newsShowData == null) {
			if (connectOnly)
				handler.sendEmptyMessage(-99);
		} else {
			// The fields are replaced only when checkAppVerByCode accepts the code and info.
			// newsImages can become null here if the response has no image list.
			if (checkAppVerByCode(newsShowData.getCode(), newsShowData.getInfo())) {
				validResult = true;
				// 成功获取到有效数据
				news = newsShowData.getNews();
				newsImages = newsShowData.getImgs();
				
				YunNanTV app = getApp();
				// A null or blank URL leaves the application's current value in place. The page
				// count is set on every valid response.
				if (app != null) {
					String api = newsShowData.getApi();
					if (api != null && api.trim().length() > 0)
						app.setBaseUrl(api);
					String video = newsShowData.getVideo();
					if (video != null && video.trim().length() > 0)
						app.setAlternateUrl(video);
					String live = newsShowData.getLive();
					if (live != null && live.trim().length() > 0)
						app.setSecondaryUrl(live);
					app.setPageCount(newsShowData.getFee());
				}
			}
		}
		return validResult;
	}

	@Override
	public void initView(boolean connect, Object attach) {
		// New views go in at positions 0, 1, 2, and so on. They therefore appear in list order
		// ahead of the child that the trimming loop keeps.
		int insertIndex = 0;
		if (connect) {
			progressBar.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			if (news != null) {
				if (needRefresh) {
					scrollView.scrollTo(0, 0);
					// 设置标题
					titleView.setText(news.getTitle());
					// 设置来源和加载时间
					String ctime = news.getCreateTime();
					// The time falls back from createTime to ptime and is joined to the source by
					// six spaces.
					if (ctime == null) {
						ctime = news.getPtime();
					}
					sourceView.setText(news.getSource() + "      " + ctime);
					// 设置内容
					String contentString = news.getContent();
					// Content falls back from content to detail. When both are blank, the body
					// shows two spaces.
					if (contentString == null)
						contentString = news.getDetail();
					if (contentString != null
							&& contentString.trim().length() != 0) {
						CharSequence sequence = Html.fromHtml(contentString);
						// clearSpans drops every span that Html.fromHtml produced, including
						// styling. Only the links come back, each as a LinkSpan over its original
						// start and end. With EXCLUSIVE_INCLUSIVE, text inserted at a link's end
						// becomes part of that link.
						if (sequence instanceof Spannable) {
							// 将html中的URLSpan替换成LinkSpan
							Spannable s = (Spannable) sequence;
							URLSpan[] spans = s.getSpans(0, s.length(),
									URLSpan.class);
							SpannableStringBuilder ssb = new SpannableStringBuilder(
									s);
							ssb.clearSpans();
							for (URLSpan span : spans) {
								ssb.setSpan(new LinkSpan(span.getURL()),
									s.getSpanStart(span), s.getSpanEnd(span), 
									Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
							}
							contentView.setText(ssb);
						} else {
							contentView.setText("  " + sequence);
						}
					} else {
						contentView.setText("  ");
					}
					// 处理显示
					String icon = news.getIcon();
					// An icon counts as usable only when it is longer than 4 characters after
					// trimming. It is prepended as an image only when the response had no images.
					// For example, a null list becomes [icon], while a list of 2 images is left
					// unchanged.
					if (icon!=null && icon.trim().length()>4){
						boolean hasLargeImage = false;
						if (newsImages==null){
							newsImages = new ArrayList<NewsImg>();
						}else if(newsImages.size()>0){
							hasLargeImage = true;
						}
						if (!hasLargeImage){
							NewsImg img = new NewsImg();
							img.setImg(icon);
							newsImages.add(0, img);
						}
					}
					if (newsImages!=null&&newsImages.size()>0){
						// 删除除了一张以外的所有图片
						int imgCount = imageContainer.getChildCount();
						for (int i=1;i<imgCount;i++){
							View view = imageContainer.getChildAt(0);
							imageContainer.removeView(view);
						}
						// 循环处理新的
						for(NewsImg nimg : newsImages){
							// FIT_XY together with adjustViewBounds and the shared max width
							// scales the image to fit the screen. R.drawable.loading shows until
							// BitmapHelper fills in the picture.
							ImageView imgView = new ImageView(this.getContext());
							imgView.setScaleType(ImageView.ScaleType.FIT_XY);
							imgView.setMaxWidth(imageMaxWidth);
							imgView.setAdjustViewBounds(true);
							imgView.setImageResource(R.drawable.loading);
							String imgURL = nimg.getImg();
							BitmapHelper.displayPlain(imgURL, imgView);
							imgView.setOnClickListener(new NewsShowImageClickListener(this, imgURL));
							imageContainer.addView(imgView, 0 + insertIndex, imageParams);
							insertIndex++;
							// 处理文字
							String imgRemark = nimg.getRemark();
							if (imgRemark!=null&&imgRemark.trim().length()>0){
								TextView remarkView = new TextView(this.getContext());
								remarkView.setText(Html.fromHtml(imgRemark));
								remarkView.setTextSize(13);
								remarkView.setTextColor(getResources().getColor(R.color.text_color_remark_c));
								imageContainer.addView(remarkView, 0 + insertIndex, textParams);
								insertIndex++;
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void reloadPage(BaseFragment page) {
		// page must be a NewsShowFragment or the cast throws. Only the id and the news are copied.
		NewsShowFragment showFragment = (NewsShowFragment) page;
		this.newsId = showFragment.newsId;
		this.news = showFragment.news;
	}

	@Override
	public int topBlannerDisplay() {
		return 11;
	}

	@Override
	public String topBlannerTitle() {
        return null ;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Because no parent is passed, the root element's XML layout attributes are not applied.
		View view = inflater.inflate(R.layout.index_news_show, null);
		// ShareSDK is started here and stopped in onDestroy.
		ShareSDK.initSDK(this.getContext());
		// 标题
		titleView = (TextView) view.findViewById(R.id.slide_menu_title_text);
		// 来源
		sourceView = (TextView) view.findViewById(R.id.news_show_source);
		// 新闻内容
		contentView = (TextView) view.findViewById(R.id.news_show_content);
		// Plain web URLs in the text also become links, and LinkMovementMethod makes them respond
		// to taps.
		contentView.setAutoLinkMask(Linkify.WEB_URLS);
		contentView.setMovementMethod(LinkMovementMethod.getInstance());

		// 进度
		progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
		// 滚动视图
		scrollView = (ScrollView) view.findViewById(R.id.scrollView);
		// 图片布局
		imageContainer = (ViewGroup) view.findViewById(R.id.image_container_view);

        // ==========================================================
        // 初始化图文混排的参数
        float density = getResources().getDisplayMetrics().density;
        imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageParams.gravity = Gravity.CENTER;
        imageParams.bottomMargin = 5;
        textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = (int)(10*density);
        textParams.rightMargin = (int)(10*density);
        textParams.gravity = Gravity.CENTER;
        textParams.bottomMargin = 5;
        imageMaxWidth = (int) (AppNavigator.getScreenWidth()-50*density);
        
		// 加载新闻
		loadNews(news.getId());
		return view;
	}

	@Override
	public void onDestroy() {
		// The activity-specific stop is used while attached, and the no-argument stop otherwise.
		// Exceptions are swallowed so that super.onDestroy still runs.
		FragmentActivity activity = this.getActivity();
		try {
			if (activity != null){
				ShareSDK.stopSDK(activity);
			} else {
				ShareSDK.stopSDK();
			}
		} catch (Exception e) {
		}
		super.onDestroy();
	}
	
	@Override
	public boolean viewOnClick(View view) {
		// With no article loaded, every click counts as handled but does nothing.
		if (news == null){
			return true;
		}
		int id = view.getId();
		if (id == R.id.bottom_button_share) {
			// 分享
			String bannerUrl = news.getIcon();
			// A null icon, or one shorter than 4 characters, falls back to the server URL followed
			// by "icon.png".
			if (bannerUrl==null || bannerUrl.length()<4){
				bannerUrl = ServerConfig.getInstance().getServerUrl()+"icon.png";
			}
			ShareUtils.showShare(0, newsId, news.getTitle(), news.getRemark(), bannerUrl);
		} else if (id == R.id.bottom_button_collect) {
			// 收藏新闻
			CollectDao.addNewsCollect(news);
		} else if (id == R.id.bottom_button_pic_comment) {
			UserInfo userInfo = AppNavigator.getUserInfo();
			// A user who is not logged in is sent to login. A user with a getQquid value is
			// blocked from commenting while the "qq_user_comment" preference is nonzero.
			if (userInfo == null){
				super.gotoLogin();
				return true;
			}
	        if (userInfo.getQquid()!=null&&PrefUtils.getInt("qq_user_comment")!=0){
	        	DialogUtils.showDialog("操作提示", "第3方登录用户暂时不支持评论！");
	        	return true;
	        }
			Intent intent = new Intent(this.getContext(), CommentAddActivity.class);
			intent.putExtra("id", newsId);
			intent.putExtra("type", 0);
			AppNavigator.startIntent(intent);
		} else if (id == R.id.bottom_button_pic_comment_num) {
			if (news == null)
				return true;
			AppNavigator.navigateTo(90023, news);
		} else {
			// Only ids other than the four buttons return false.
			return false;
		}
		return true;
	}
}
