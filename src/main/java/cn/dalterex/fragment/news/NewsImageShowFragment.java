/*
 * Shows one news item as a swipeable gallery of its images, with a title, source and time header
 * and a remark for each image. The item arrives through setArgument as a News, an Intent carrying
 * an id, or a bare id. onCreateView then fills the header from any preloaded News, seeds the page
 * list from its semicolon-separated icons, and always requests the full item by id. httpJsonParse
 * rebuilds the news, its images and the page list (news images first, then at most one ad), and
 * also pushes server-supplied URLs into the application object. initView with showLoading true
 * binds that page list to the pager and indicator, and the bottom-bar clicks act on the current
 * news and newsId.
 */
package cn.dalterex.fragment.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.dalterex.R;
import cn.dalterex.YunNanTV;
import cn.dalterex.activity.CommentAddActivity;
import cn.dalterex.activity.HomeActivity;
import cn.dalterex.adapter.ImageShowAdapter;
import cn.dalterex.bean.AdvertiseImg;
import cn.dalterex.bean.News;
import cn.dalterex.bean.NewsImg;
import cn.dalterex.bean.NewsShowData;
import cn.dalterex.bean.UserInfo;
import cn.dalterex.bean.YrtAdInfo;
import cn.dalterex.dao.CollectDao;
import cn.dalterex.fragment.BaseFragment;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.utils.HistoryUtils;
import cn.dalterex.utils.ShareUtils;
import cn.dalterex.utils.PrefUtils;

import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;

public class NewsImageShowFragment extends BaseFragment {

    ViewPager viewPager;
    PageIndicator pageIndicator;
    ImageShowAdapter imageAdapter;
    TextView remarkView;
    /**
     * Pages the pager shows. fillNewsInfo first builds them from the preloaded icons, then
     * httpJsonParse replaces them with one entry per news image plus a trailing ad entry when one
     * is found. They are null when the response had no images.
     */
    List<AdvertiseImg> advertiseImgs;
    /**
     * Images from the server response, in the same order as the first entries of advertiseImgs, so
     * a page index below its size maps straight to that image's remark.
     */
    List<NewsImg> newsImgs;
    /**
     * Id used for the detail request, comments and sharing; set in setArgument and copied in
     * reloadPage.
     */
    private long newsId;
    private TextView titleView;
    private TextView sourceView;
    private News news;
    /**
     * While true, viewOnClick answers bar clicks with a toast instead of acting on them.
     */
    private boolean loadingNext = false;
    /**
     * False makes backHandle return true at once. It is taken from the News or the Intent extra,
     * and keeps its current value when only a bare id is given.
     */
    private boolean backToNewsIndex = true;

    /**
     * Fills the header from the preloaded News, if any, and then always posts the detail request
     * for newsId, whether or not a News was given.
     */
    private void fillNewsInfo() {
        if (news != null) {
            String title = news.getTitle();
            String source = news.getSource();
            String createTime = news.getCreateTime();

            // An icons string longer than four characters, such as "a.jpg" (five), is treated as
            // image paths. news is then replaced by a copy holding only title, source, time and
            // id, so its icons stay null until the response replaces news again.
            final String icons = news.getIcons();
            if (icons != null && icons.length() > 4) {
                news = new News();

                news.setCreateTime(createTime);
                news.setSource(source);
                news.setTitle(title);
                news.setId(newsId);

                // A string without ";" becomes a one-element array; for example, "a.jpg;b.jpg"
                // gives two pages.
                String[] imgs = icons.indexOf(";") == -1 ? new String[]{icons} : icons.split(";");
                advertiseImgs = new ArrayList<AdvertiseImg>(imgs.length);
                for (String ad : imgs) {
                    AdvertiseImg advertiseImg = new AdvertiseImg();
                    advertiseImg.setImg(ad);
                    advertiseImgs.add(advertiseImg);
                }
            }

            titleView.setText(title);

            // A missing source shows a loading placeholder, and a null createTime is appended as
            // the text "null" by StringBuilder.
            if (source == null) {
                source = "加载...";
            }
            sourceView.setText(new StringBuilder(source).append("      ").append(createTime).toString());
        }
        String url = "api?reqNo=6002&id=" + newsId;
        doPost(url, null);
    }

    // Shows the remark of the image on the given page; pages past the news images hide it.
    void showRemark(int position) {
        // Requires advertiseImgs to be set. Because position is below size, index equals position.
        // Example: 3 news images plus an ad give size 4; page 3 gives index 3, which is not below
        // newsImgs.size() of 3, so the remark is hidden on the ad page.
        int size = advertiseImgs.size();
        if (size > position) {
            int index = position % size;
            // Before the response arrives newsImgs is null, and the remark view is left as it was.
            if (newsImgs != null) {
                if (index >= newsImgs.size()) {
                    remarkView.setVisibility(View.GONE);
                } else {
                    remarkView.setVisibility(View.VISIBLE);
                    String remark = newsImgs.get(index).getRemark();
                    // An empty or null remark clears the previous page's text.
                    if (remark != null && remark.length() != 0) {
                        remarkView.setText(Html.fromHtml(remark));
                    } else {
                        remarkView.setText("");
                    }
                }
            }
        }
    }

    /**
     * Each accepted form records the view through HistoryUtils and returns true. Anything else,
     * such as null, an Intent whose id is below 1, or another type, returns false and leaves the
     * state unchanged.
     */
    public final boolean setArgument(Object obj) {
        if (obj != null) {
            if (obj instanceof News) {
                news = (News) obj;
                newsId = news.getId();
                backToNewsIndex = news.isBackToNewsIndex();
                HistoryUtils.logNewsShow(newsId, 9);
                return true;
            } else if (obj instanceof Intent) {
                Intent data = (Intent) obj;
                // A missing extra yields -1, which fails the id >= 1 check.
                Long id = data.getLongExtra("id", -1);
                if (id >= 1) {
                    newsId = id;
                    backToNewsIndex = data.getBooleanExtra("back_to_news_index", true);
                    HistoryUtils.logNewsShow(newsId, 9);
                    return true;
                }
            } else if (obj instanceof Long) {
                // A bare id leaves news and backToNewsIndex as they were, so the header is filled
                // only from the response.
                newsId = (Long) obj;
                HistoryUtils.logNewsShow(newsId, 9);
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean backHandle() {
        if (!backToNewsIndex) {
            return true;
        }

        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof HomeActivity) {
            Fragment current = ((HomeActivity) activity).getCurrentFragment();
            if (current != null) {
                if (current instanceof NewsTopicFragment) {
                    return true;
                }
                if (current instanceof NewsIndexFragment) {
                    return false;
                }
            }
        }
        AppNavigator.navigateTo(90001);
        return false;
    }

    @Override
    public void reloadPage(BaseFragment obj) {
        // Takes over the id and news of another instance of this class; any other BaseFragment
        // type throws ClassCastException at the cast. Images, pages and views are not copied.
        NewsImageShowFragment that = (NewsImageShowFragment) obj;
        newsId = that.newsId;
        news = that.news;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.page_news_image, null);

        // Paired with the stopSDK call in onDestroy.
        ShareSDK.initSDK(getContext());

        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        viewPager.setOnPageChangeListener(new NewsImagePageListener(this));
        pageIndicator = (CirclePageIndicator) rootView
                .findViewById(R.id.indicator);

        titleView = (TextView) rootView.findViewById(R.id.news_title);
        sourceView = (TextView) rootView.findViewById(R.id.news_source);
        remarkView = (TextView) rootView.findViewById(R.id.news_remark);
        remarkView.setMovementMethod(new ScrollingMovementMethod());

        // The views must be looked up before this call, because fillNewsInfo writes to titleView
        // and sourceView.
        fillNewsInfo();

        // With showLoading false initView changes nothing; the pager is filled only by a call with
        // showLoading true.
        initView(false, null);

        return rootView;
    }

    @Override
    public void httpError(int reqNo, String ret, Object param) {
        // Any request failure on this screen is reported through message code 4 with a fixed
        // connection-failure text; reqNo, ret and param are not used.
        sendMsg(4, "服务器链接失败,请稍候再试");
    }

    @Override
    public boolean httpJsonParse(String jsonData, boolean showStop, Object param) {
        NewsShowData newsShowData = JsonParser.parseNewsShowData(jsonData);
        // A null parse result returns false and leaves news, images and pages as they were.
        if (newsShowData == null) {
            return false;
        } else {
            news = newsShowData.getNews();
            newsImgs = newsShowData.getImgs();
            if (newsImgs != null && newsImgs.size() > 0) {
                advertiseImgs = new ArrayList<AdvertiseImg>(newsImgs.size());
                for (NewsImg newsImg : newsImgs) {
                    AdvertiseImg advertiseImg = new AdvertiseImg();
                    advertiseImg.setImg(newsImg.getImg());

                    advertiseImgs.add(advertiseImg);
                }

                // The ad, if findAdInfo returns one, is added after all news images, so it is
                // always the last page; showRemark relies on this order to hide the remark there.
                final YrtAdInfo adInfo = getApp().findAdInfo(4,
                        0, -1);
                if (adInfo != null) {
                    AdvertiseImg advertiseImg = new AdvertiseImg();
                    advertiseImg.setLink(adInfo.getLink());
                    advertiseImg.setLinkType(adInfo.getLinkType());
                    advertiseImg.setImg(adInfo.getIcon());
                    advertiseImg.setIsad(true);
                    advertiseImg.setLocalPath(adInfo.getLocalFilePath());

                    advertiseImgs.add(advertiseImg);
                }
            } else {
                // With no images the page list is cleared, and initView then leaves the pager
                // alone.
                advertiseImgs = null;
            }

            YunNanTV app = getApp();
            if (app != null) {
                // Each server URL overrides the app setting only when it is non-blank, while the
                // page count is set from getFee every time.
                String tempUrl = newsShowData.getApi();
                if (tempUrl != null && tempUrl.trim().length() > 0) {
                    app.setBaseUrl(tempUrl);
                }
                tempUrl = newsShowData.getVideo();
                if (tempUrl != null && tempUrl.trim().length() > 0) {
                    app.setAlternateUrl(tempUrl);
                }
                tempUrl = newsShowData.getLive();
                if (tempUrl != null && tempUrl.trim().length() > 0) {
                    app.setSecondaryUrl(tempUrl);
                }
                app.setPageCount(newsShowData.getFee());
            }
            return true;
        }
    }

    @Override
    public void initView(boolean showLoading, Object param) {
        // Does nothing unless showLoading is true and news is set. The remark is cleared first so
        // that a missing first-image remark leaves no old text. The adapter is created once and
        // reused through setImages on later calls.
        if (showLoading && news != null) {
            if (advertiseImgs != null && advertiseImgs.size() > 0) {
                remarkView.setText("");
                if (newsImgs != null && newsImgs.size() > 0) {
                    NewsImg newsImg = newsImgs.get(0);
                    if (newsImg != null && newsImg.getRemark() != null) {
                        remarkView.setText(Html.fromHtml(newsImg.getRemark()));
                    }
                }

                if (advertiseImgs.size() > 0) {
                    if (imageAdapter == null) {
                        imageAdapter = new ImageShowAdapter(this.getChildFragmentManager(), advertiseImgs);
                    } else {
                        imageAdapter.setImages(advertiseImgs);
                    }
                    viewPager.setAdapter(imageAdapter);

                    pageIndicator.setViewPager(viewPager);
                    // The indicator gets its own page listener, in addition to the
                    // NewsImagePageListener set on the pager in onCreateView.
                    pageIndicator.setOnPageChangeListener(new NewsImagePageChangeListener(this));
                }
            }

            titleView.setText(news.getTitle());

            // String.valueOf shows a null source as "null" instead of throwing.
            sourceView.setText(new StringBuilder(String.valueOf(news.getSource())).append("      ")
                    .append(news.getCreateTime()).toString());
        }
    }

    @Override
    public void onDestroy() {
        // Stops ShareSDK with the activity when still attached, otherwise without one. Any
        // exception from stopping is ignored, so super.onDestroy always runs.
        final FragmentActivity activity = getActivity();
        try {
            if (activity != null) {
                ShareSDK.stopSDK(activity);
            } else {
                ShareSDK.stopSDK();
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public boolean viewOnClick(View v) {
        // The base class gets the click first; when it handles it, nothing here runs. With no news
        // loaded, or while loadingNext is set, the click is consumed without any action.
        if (super.viewOnClick(v)) {
            return true;
        }

        if (news == null) {
            return true;
        }

        if (loadingNext) {
            DialogUtils.showToast("正在加载下一张...");
            return true;
        }

        int viewId = v.getId();
        switch (viewId) {
            case R.id.bar_btn_comment:
                // Commenting needs a logged-in user. Users with a QQ uid are refused while the
                // "qq_user_comment" preference is non-zero.
                UserInfo loginInfo = AppNavigator.getUserInfo();
                if (loginInfo == null) {
                    super.gotoLogin();
                    return true;
                }

                if (loginInfo.getQquid() != null
                        && PrefUtils
                        .getInt("qq_user_comment") != 0) {
                    DialogUtils.showDialog("操作提示", "第3方登录用户暂时不支持评论！");
                    return true;
                }

                Intent intent = new Intent(this.getContext(),
                        CommentAddActivity.class);
                // The comment screen receives the news id and type 0.
                intent.putExtra("id", newsId);
                intent.putExtra("type", 0);
                AppNavigator.startIntent(intent);
                return true;
            case R.id.bar_btn_collect:
                CollectDao.addNewsCollect(news);
                return true;
            case R.id.bar_btn_qmda:
                if (news == null) {
                    return true;
                }

                AppNavigator.navigateTo(90023,
                        news);
                return true;
            case R.id.bar_btn_share:
                // Sharing uses the first semicolon-separated icon. When icons is null, for example
                // after fillNewsInfo replaced news with its copy, no image is passed.
                String icon = news.getIcons();
                String firstIocn = null;
                if (icon != null) {
                    firstIocn = icon.split(";")[0];
                }
                ShareUtils.showShare(0, newsId, news.getTitle(),
                        news.getRemark(), firstIocn);
                return true;
        }

        // View ids not handled above return false.
        return false;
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
