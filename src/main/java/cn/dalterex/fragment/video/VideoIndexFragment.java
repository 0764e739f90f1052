/*
 * Builds the video-on-demand screen. Request 2001's response, cached under slot 1, is parsed into
 * one VideoData that feeds three tabs: a VideoFragment and two VideoTopicFragment instances for
 * the column and topic pages. httpJsonParse stores the result in the data field, and initView
 * passes it to the children, creating them once and refreshing them on later calls. onCreateView
 * nulls viewPager and pagerAdapter, so the first initView for each root view replaces the progress
 * bar with the pager and tab indicators.
 */
package cn.dalterex.fragment.video;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.dalterex.R;
import cn.dalterex.YunNanTV;
import cn.dalterex.adapter.FragmentViewPageAdapter;
import cn.dalterex.bean.CacheData;
import cn.dalterex.bean.VideoData;
import cn.dalterex.dao.DataTmpDao;
import cn.dalterex.fragment.BaseFragment;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.widget.UnderlinePageIndicatorEx;

import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class VideoIndexFragment extends BaseFragment {

    private VideoFragment videoFragment;
    private VideoTopicFragment columnFragment,topicFragment;

    private FragmentViewPageAdapter pagerAdapter;

    private ViewPager viewPager;

    private View rootView;

    /**
     * Overwritten by every parse, including a failed one, which leaves it null.
     */
    private VideoData data;

    private ProgressBar progressBar;
    private TabPageIndicator tabIndicator;
    private UnderlinePageIndicatorEx underlineIndicator;

    @Override
    public boolean httpJsonParse(String result, boolean isCache, Object attach) {
        data = JsonParser.parseVideoData(result);
        if (data == null) {
            if (isCache) {
                handler.sendEmptyMessage(-99);
            }
            return false;
        }
        if (!checkAppVerByCode(data.getCode(), data.getInfo())) {
            return false;
        }
        // Only results flagged isCache are saved under slot 1 and have their free-time values
        // copied; the cache read in onCreateView passes false. Null or negative free times are
        // ignored.
        if(isCache){
            YunNanTV app = getApp();
            if(app != null){
                Integer freeTime = data.getVfreeTime();
                if(freeTime != null && freeTime.intValue() >= 0)
                    app.selectedIndex = freeTime;
                freeTime = data.getMfreeTime();
                if(freeTime != null && freeTime.intValue() >= 0)
                    app.selectedPage = freeTime;
            }
            DataTmpDao.saveCacheData(1, result);
        }
        return true;
    }

    @Override
    public void initView(boolean refresh, Object data) {
        // The data parameter shadows the field, and only this.data is used; it must be non-null
        // here because the topic and column pages are read from it.
        List<BaseFragment> fragments = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        titleList.add("头条");
        titleList.add("栏目");
        titleList.add("专题");
        if (videoFragment == null) {
            videoFragment = new VideoFragment();
            videoFragment.setData(this.data);
        }else{
            videoFragment.setData(this.data);
            videoFragment.initView(true, null);
        }
        fragments.add(videoFragment);

        // Topic is created before column but added after it; tab order follows the add calls
        // (headline, column, topic), matching titleList.
        if (topicFragment == null) {
            topicFragment = new VideoTopicFragment();
            topicFragment.setPageData(-93,this.data.getTopicpage());
        }else {
            // A reused child gets new page data and refreshAdapter, not a full initView.
            topicFragment.setPageData(-93,this.data.getTopicpage());
            topicFragment.refreshAdapter();
        }
        if (columnFragment == null) {
            columnFragment = new VideoTopicFragment();
            columnFragment.setPageData(-92,this.data.getColumnpage());
        }else {
            columnFragment.setPageData(-92,this.data.getColumnpage());
            columnFragment.refreshAdapter();
        }
        fragments.add(columnFragment);
        fragments.add(topicFragment);

        if (pagerAdapter == null) {
            pagerAdapter = new FragmentViewPageAdapter(getChildFragmentManager(), fragments);
        } else {
            pagerAdapter.setFragments(fragments);
        }
        pagerAdapter.setTitles(titleList);
        // Runs once per root view: the progress bar is removed, and the pager, tab indicator and
        // underline are wired.
        if(viewPager == null){
            progressBar.setVisibility(View.GONE);
            ((ViewGroup) progressBar.getParent()).removeView(progressBar);

            viewPager = (ViewPager) rootView.findViewById(R.id.pager);
            viewPager.setVisibility(View.VISIBLE);
            viewPager.setAdapter(pagerAdapter);

            View tabContainer = rootView.findViewById(R.id.top_container);
            tabContainer.setVisibility(View.VISIBLE);
            tabIndicator = (TabPageIndicator) tabContainer.findViewById(R.id.indicator);
            tabIndicator.setViewPager(viewPager);

            underlineIndicator = (UnderlinePageIndicatorEx) tabContainer.findViewById(R.id.underline);
            underlineIndicator.setViewPager(viewPager);
            underlineIndicator.setFades(false);
            tabIndicator.setOnPageChangeListener(underlineIndicator);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.index_video, null);
        viewPager = null;
        pagerAdapter = null;
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        // Cached data is shown at once; the request is sent only when the cache is invalid,
        // unusable or absent.
        CacheData cacheData = DataTmpDao.getCacheData(1);
        if(cacheData != null)
        {
            if(httpJsonParse(cacheData.getData(), false, 0)){
                initView(false, null);
                if(cacheData.isInvalid()){
                    doPost("api?reqNo=2001", null, Integer.valueOf(0));
                }
            }else{
                showProgress = false;
                doPost("api?reqNo=2001", null, Integer.valueOf(0));
            }
        }else{
            showProgress = false;
            doPost("api?reqNo=2001", null, Integer.valueOf(0));
        }
        return rootView;
    }
    @Override
    public String topBlannerTitle() {
        return "视频点播";
    }

    @Override
    public int topBlannerDisplay() {
        return 13;
    }

    @Override
    public boolean viewOnClick(View view) {
        // Forwards the click to the current tab's fragment and always reports it as handled, even
        // before the pager exists.
        if(viewPager == null){
            return true;
        }
        int index = viewPager.getCurrentItem();
        Fragment detailFragment = pagerAdapter.getItem(index);
        if(detailFragment instanceof BaseFragment){
            ((BaseFragment) detailFragment).viewOnClick(view);
        }
        return true;
    }
}
