/*
 * Shows the news home as a tabbed pager of NewsFragment pages, each given the same parsed
 * NewsIndexData and its own index. onCreateView first replays the cached response stored under
 * 10140102 and builds the tabs from it when it parses. It posts request 60011402 when there is no
 * usable cache or the cache is marked invalid. httpJsonParse turns a response into indexData, and
 * initView then builds the fragment and title lists, either from a fixed layout or from a
 * "type:name" list, and hands them to one shared adapter. setupViewPager attaches that adapter to
 * the pager and indicators once per created view, and clicks are passed on to the page currently
 * shown.
 */
package cn.dalterex.fragment.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.dalterex.R;
import cn.dalterex.YunNanTV;
import cn.dalterex.adapter.FragmentViewPageAdapter;
import cn.dalterex.bean.CacheData;
import cn.dalterex.bean.NewsIndexData;
import cn.dalterex.dao.DataTmpDao;
import cn.dalterex.fragment.BaseFragment;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.utils.PrefUtils;
import cn.dalterex.widget.UnderlinePageIndicatorEx;

import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class NewsIndexFragment extends BaseFragment {

    private ViewPager viewPager;
    private View rootView;
    /**
     * Parsed index response; initView reads it, so it must be non-null before initView is called.
     */
    private NewsIndexData indexData;
    private TabPageIndicator tabIndicator;
    private UnderlinePageIndicatorEx underlineIndicator;
    /**
     * Created once per view and then only given new lists; onCreateView resets it so each new view
     * gets an adapter on its current child fragment manager.
     */
    private FragmentViewPageAdapter pagerAdapter;
    /**
     * Up to six page fragments kept between initView calls, so an existing one is refreshed with
     * initAdapter instead of being recreated; in the type-list path only headlineFragment is kept.
     */
    private NewsFragment politicsFragment;
    private NewsFragment videoFragment;
    private NewsFragment photoFragment;
    private NewsFragment socialFragment;
    private NewsFragment entertainmentFragment;
    private NewsFragment headlineFragment;
    /**
     * Shown until setupViewPager first runs, then removed from the layout.
     */
    private ProgressBar progressBar;

    @Override
    public String topBlannerTitle() {
        return "新闻资讯";
    }

    @Override
    public int topBlannerDisplay() {
        return 13;
    }

    @Override
    public boolean httpJsonParse(String jsonData, boolean showStop, Object param) {
        // With showStop true, a failed parse sends -99 to the handler and a good one is saved as
        // the cache under 10140102. With showStop false, as in the cache replay from onCreateView,
        // a saved "news_nav_types" preference replaces the nav types from the data.
        indexData = (NewsIndexData) JsonParser.parseWithType(jsonData,
                new NewsIndexDataTypeToken(this).getType());
        if (indexData == null) {
            if (showStop) {
                handler.sendEmptyMessage(-99);
            }
            return false;
        } else if (!this
                .checkAppVerByCode(indexData.getCode(), indexData.getInfo())) {
            return false;
        } else {
            if (!showStop) {
                String navTypes = PrefUtils.getString(this.getActivity(),
                        "news_nav_types");
                if (navTypes != null && navTypes.length() > 0) {
                    indexData.setNewsNavTypes(navTypes);
                }
            }
            if (showStop) {
                DataTmpDao.saveCacheData(10140102,
                        jsonData);
            }

            return true;
        }
    }

    @Override
    public void initView(boolean showDialog, Object param) {
        // Expects indexData to have been parsed successfully before it is called.
        String newsNavTypes = indexData.getNewsNavTypes();
        // Without a nav type list the fixed layout is used, and the adapter pairs titles and
        // fragments by position.
        if (newsNavTypes == null || newsNavTypes.length() == 0) {
            List<BaseFragment> fragments = new ArrayList<BaseFragment>();
            List<String> navNames = new ArrayList<String>();

            // Each slot follows the same rule: a new fragment only gets setIndexData, while an
            // existing one also calls initAdapter to refresh with the new data.
            if (headlineFragment == null) {
                headlineFragment = new NewsFragment();
                headlineFragment.setIndexData(0,
                        indexData);
            } else {
                headlineFragment.setIndexData(0,
                        indexData);
                headlineFragment.initAdapter();
            }
            navNames.add("头条");
            navNames.add("时政");
            navNames.add("视频");

            YunNanTV app = getApp();
            boolean addLocalFragment = false;
            // A missing app object counts as auto-locate, so the two extra tabs are added.
            if (app == null || app.isAutoLocate()) {
                addLocalFragment = true;
                if (politicsFragment == null) {
                    politicsFragment = new NewsFragment();
                    politicsFragment.setIndexData(1,
                            indexData);
                } else {
                    politicsFragment.setIndexData(1,
                            indexData);
                    politicsFragment.initAdapter();
                }

                if (videoFragment == null) {
                    videoFragment = new NewsFragment();
                    videoFragment.setIndexData(2,
                            indexData);
                } else {
                    videoFragment.setIndexData(2,
                            indexData);
                    videoFragment.initAdapter();
                }
                navNames.add("社会");
                navNames.add("娱乐");
            }

            navNames.add("图片");

            // Photo, social and entertainment fragments are built in both cases; politics and
            // video only with auto-locate.
            if (photoFragment == null) {
                photoFragment = new NewsFragment();
                photoFragment.setIndexData(3,
                        indexData);
            } else {
                photoFragment.setIndexData(3,
                        indexData);
                photoFragment.initAdapter();
            }
            if (socialFragment == null) {
                socialFragment = new NewsFragment();
                socialFragment.setIndexData(4,
                        indexData);
            } else {
                socialFragment.setIndexData(4,
                        indexData);
                socialFragment.initAdapter();
            }
            if (entertainmentFragment == null) {
                entertainmentFragment = new NewsFragment();
                entertainmentFragment.setIndexData(
                        5, indexData);
            } else {
                entertainmentFragment.setIndexData(
                        5, indexData);
                entertainmentFragment.initAdapter();
            }

            // Without auto-locate this gives titles 头条, 时政, 视频, 图片 and fragments with indexes 0,
            // 5, 4, 3. With auto-locate there are six of each, with fragment indexes 0, 5, 4, 1,
            // 2, 3.
            fragments.add(headlineFragment);
            fragments.add(entertainmentFragment);
            fragments.add(socialFragment);

            if (addLocalFragment) {
                fragments.add(politicsFragment);
                fragments.add(videoFragment);
            }

            fragments.add(photoFragment);

            if (pagerAdapter == null) {
                pagerAdapter = new FragmentViewPageAdapter(
                        this.getChildFragmentManager(), fragments);
            } else {
                pagerAdapter.setFragments(fragments);
            }
            pagerAdapter.setTitles(navNames);
            setupViewPager();
            return;
        }
        List<BaseFragment> fragments = new ArrayList<BaseFragment>();
        List<String> navIds = new ArrayList<String>();
        List<String> navNames = new ArrayList<String>();
        // Each entry is "type:name"
        String[] navTypes = newsNavTypes.split(",");
        // Example: "0:A,7:B,3:C" gives navIds 0, 7, 3 and titles A, B, C. Every entry needs a
        // colon, and the ids after the first must be integers, or parsing throws.
        for (String navType : navTypes) {
            String[] types = navType.split(":");
            navIds.add(types[0]);
            navNames.add(types[1]);
        }

        // Clearing these first means slots two to six are always built fresh below, since their
        // null checks always take the create branch; only headlineFragment is reused.
        politicsFragment = null;
        videoFragment = null;
        photoFragment = null;
        socialFragment = null;
        entertainmentFragment = null;

        // The first entry's id is not read, because the headline always uses index 0.
        if (headlineFragment == null) {
            headlineFragment = new NewsFragment();
            headlineFragment.setIndexData(0,
                    indexData);
        } else {
            headlineFragment.setIndexData(0,
                    indexData);
            headlineFragment.initAdapter();
        }
        // Each further entry fills the next slot in turn: politics, video, photo, social,
        // entertainment. With the example, politicsFragment gets 7 and videoFragment 3. Entries
        // past the sixth get a title but no fragment.
        if (navIds.size() > 1) {
            int temp = Integer.parseInt(navIds.get(1));

            if (politicsFragment == null) {
                politicsFragment = new NewsFragment();
                politicsFragment.setIndexData(temp, indexData);
            } else {
                politicsFragment.setIndexData(temp, indexData);
                politicsFragment.initAdapter();
            }
            if (navIds.size() > 2) {
                temp = Integer.parseInt(navIds.get(2));
                if (videoFragment == null) {
                    videoFragment = new NewsFragment();
                    videoFragment.setIndexData(temp, indexData);
                } else {
                    videoFragment.setIndexData(temp, indexData);
                    videoFragment.initAdapter();
                }
                if (navIds.size() > 3) {
                    temp = Integer.parseInt(navIds.get(3));
                    if (photoFragment == null) {
                        photoFragment = new NewsFragment();
                        photoFragment.setIndexData(temp, indexData);
                    } else {
                        photoFragment.setIndexData(temp, indexData);
                        photoFragment.initAdapter();
                    }
                    if (navIds.size() > 4) {
                        temp = Integer.parseInt(navIds.get(4));
                        if (socialFragment == null) {
                            socialFragment = new NewsFragment();
                            socialFragment.setIndexData(temp, indexData);
                        } else {
                            socialFragment.setIndexData(temp, indexData);
                            socialFragment.initAdapter();
                        }
                        if (navIds.size() > 5) {
                            temp = Integer.parseInt(navIds.get(5));
                            if (entertainmentFragment == null) {
                                entertainmentFragment = new NewsFragment();
                                entertainmentFragment.setIndexData(temp, indexData);
                            } else {
                                entertainmentFragment.setIndexData(temp, indexData);
                                entertainmentFragment.initAdapter();
                            }
                        }
                    }
                }
            }
        }

        // Only built slots are added, in slot order, so fragment positions line up with the first
        // titles.
        if (headlineFragment != null) {
            fragments.add(headlineFragment);
        }
        if (politicsFragment != null) {
            fragments.add(politicsFragment);
        }
        if (videoFragment != null) {
            fragments.add(videoFragment);
        }
        if (photoFragment != null) {
            fragments.add(photoFragment);
        }
        if (socialFragment != null) {
            fragments.add(socialFragment);
        }
        if (entertainmentFragment != null) {
            fragments.add(entertainmentFragment);
        }

        if (pagerAdapter == null) {
            pagerAdapter = new FragmentViewPageAdapter(
                    this.getChildFragmentManager(), fragments);
        } else {
            pagerAdapter.setFragments(fragments);
        }
        pagerAdapter.setTitles(navNames);
        setupViewPager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.page_news_index, null);
        // Resetting these makes setupViewPager wire up the new layout, and makes initView build an
        // adapter on this view's child fragment manager.
        viewPager = null;
        pagerAdapter = null;
        progressBar = (ProgressBar)rootView.findViewById(R.id.news_pager_progress);

        // This is the same key under which httpJsonParse saves a response.
        CacheData cacheData = DataTmpDao
                .getCacheData(10140102);
        if (cacheData != null) {
            // Cached data is shown at once; a fresh request is made only when the cache is marked
            // invalid, or, without the progress dialog, when there is no usable cache.
            this.httpJsonParse(cacheData.getData(), false, 0);
            if (indexData == null) {
                // showProgress is cleared only before requests made while nothing is on screen
                // yet; the refresh of a shown but invalid cache leaves it as it is.
                super.showProgress = false;
                doPost("api?reqNo=60011402", null, 0);
            } else {
                initView(false, null);
                if (cacheData.isInvalid()) {
                    doPost("api?reqNo=60011402", null, 0);
                }
            }
        } else {
            super.showProgress = false;
            doPost("api?reqNo=60011402", null, 0);
        }

        return rootView;
    }

    @Override
    public boolean viewOnClick(View v) {
        // Always returns true. Before the pager exists the click is dropped; afterwards it goes to
        // the adapter's fragment at the current position, and that fragment's own result is
        // ignored.
        if (viewPager == null) {
            return true;
        }
        int currentItem = this.viewPager.getCurrentItem();
        Fragment fragment = pagerAdapter.getItem(currentItem);
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).viewOnClick(v);
        }
        return true;
    }

    private void setupViewPager() {
        // Runs once per view: the first call after the view is created removes the progress bar
        // and wires up the pager and indicators; later calls only update the shared adapter.
        if (viewPager == null) {
            // The bar is detached from its parent, so it no longer takes layout space.
            progressBar.setVisibility(View.GONE);
            ((ViewGroup)progressBar.getParent()).removeView(progressBar);
            viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
            viewPager.setVisibility(View.VISIBLE);

            viewPager.setAdapter(pagerAdapter);

            View indicatorView = rootView.findViewById(R.id.news_top_indicators);
            indicatorView.setVisibility(View.VISIBLE);

            tabIndicator = (TabPageIndicator) indicatorView
                    .findViewById(R.id.news_indicator);
            tabIndicator.setViewPager(viewPager);

            underlineIndicator = (UnderlinePageIndicatorEx) indicatorView
                    .findViewById(R.id.news_underline_indicator);
            underlineIndicator.setViewPager(viewPager);
            underlineIndicator.setFades(false);
            // Page changes seen by the tab indicator are passed on to the underline indicator, so
            // both move together.
            tabIndicator.setOnPageChangeListener(underlineIndicator);

            float width = 0;
            YunNanTV app = getApp();
            // Both indicators get the same width: tab_indicator_width7 when auto-locate is on or
            // the app is missing, tab_indicator_width6 otherwise. The casts below require the
            // indicators' parent to be a LinearLayout.
            if (app == null || app.isAutoLocate()) {
                width = getContext().getResources().getDimension(
                        R.dimen.tab_indicator_width7);
            } else {
                width = getContext().getResources().getDimension(
                        R.dimen.tab_indicator_width6);
            }

            if (tabIndicator != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabIndicator
                        .getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = (int) width;
                }
                tabIndicator.setLayoutParams(layoutParams);
            }

            if (underlineIndicator != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) underlineIndicator
                        .getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = (int) width;
                }
                underlineIndicator.setLayoutParams(layoutParams);
            }
        }
    }
}
