/*
 * Builds the live index screen. Request 3011's response, read from cache slot 3060201 or from the
 * network, is split into a live video list and an audio live page. These go to a LiveVideoFragment
 * and a LiveBcastFragment, shown as two tabs of a ViewPager. httpJsonParse fills liveVideos and
 * liveBcasts, and initView hands them to the children, creating them on first use and refreshing
 * them on later calls. onCreateView clears viewPager and pagerAdapter, so for each new root view
 * initView removes the progress bar and wires the pager and tab indicators once.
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
import cn.dalterex.bean.LiveIndexData;
import cn.dalterex.bean.Page;
import cn.dalterex.bean.VideoInfo;
import cn.dalterex.dao.DataTmpDao;
import cn.dalterex.fragment.BaseFragment;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.widget.UnderlinePageIndicatorEx;

import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class LiveIndexFragment extends BaseFragment {

    private LiveVideoFragment videoFragment = null;
    private LiveBcastFragment bcastFragment = null;

    private FragmentViewPageAdapter pagerAdapter;

    private ViewPager viewPager;

    private View rootView;

    private ProgressBar progressBar;
    private TabPageIndicator tabIndicator;
    private UnderlinePageIndicatorEx underlineIndicator;

    /**
     * Both are filled by httpJsonParse and read by initView; they stay null until a response
     * parses.
     */
    private List<VideoInfo> liveVideos;

    private Page<VideoInfo> liveBcasts;

    @Override
    public boolean httpJsonParse(String result, boolean isCache, Object attach) {
        LiveIndexData data = JsonParser.parseLiveIndexData(result);
        if (data == null) {
            // Sent only when isCache is true; the cache-reading path in onCreateView passes false.
            if (isCache) {
                handler.sendEmptyMessage(-99);
            }
            return false;
        }
        if (!checkAppVerByCode(data.getCode(), data.getInfo())) {
            return false;
        }
        liveVideos = data.getLive();
        liveBcasts = data.getBlive();
        // When isCache is true, free-time values are copied to the app and the raw text is saved
        // under slot 3060201. onCreateView passes false when it reads that slot, so cached text is
        // not written back.
        if(isCache){
            YunNanTV app = getApp();
            if(app != null){
                Integer freeTime = data.getVfreeTime();
                // Null or negative values leave the app field unchanged; for example, -1 is
                // ignored and 0 is stored.
                if(freeTime != null && freeTime.intValue() >= 0)
                    app.selectedIndex = freeTime;
                freeTime = data.getMfreeTime();
                if(freeTime != null && freeTime.intValue() >= 0)
                    app.selectedPage = freeTime;
            }
            DataTmpDao.saveCacheData(3060201, result);
        }
        return true;
    }

    @Override
    public void initView(boolean refresh, Object data) {
        // The tab titles (video live, then audio live) must stay in the same order as the
        // fragments added below.
        List<BaseFragment> fragments = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        titleList.add("视频直播");
        titleList.add("音频直播");
        if (videoFragment == null) {
            videoFragment = new LiveVideoFragment();
            videoFragment.setVideos(liveVideos);
        }else{
            videoFragment.setVideos(liveVideos);
            videoFragment.initView(true, null);
        }
        fragments.add(videoFragment);
        if (bcastFragment == null) {
            bcastFragment = new LiveBcastFragment();
            bcastFragment.setPage(liveBcasts);
        }else{
            bcastFragment.setPage(liveBcasts);
            bcastFragment.initView(true, null);
        }
        fragments.add(bcastFragment);
        // The adapter is reused across responses, and only its fragment list is replaced.
        if (pagerAdapter == null) {
            pagerAdapter = new FragmentViewPageAdapter(getChildFragmentManager(), fragments);
        } else {
            pagerAdapter.setFragments(fragments);
        }
        pagerAdapter.setTitles(titleList);
        // Runs once per root view, because onCreateView resets viewPager to null.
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
            // The underline indicator receives page changes through the tab indicator's listener.
            tabIndicator.setOnPageChangeListener(underlineIndicator);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.live_video_index, null);
        viewPager = null;
        pagerAdapter = null;
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);

        // Cached data is shown first, and the network request goes out only when the cache is
        // invalid or missing; when it is missing, showProgress is cleared before posting.
        CacheData cacheData = DataTmpDao.getCacheData(3060201);
        if(cacheData != null)
        {
            httpJsonParse(cacheData.getData(), false, 0);
            initView(false, null);
            if(cacheData.isInvalid()){
                doPost("api?reqNo=3011", null, Integer.valueOf(0));
            }
        }else{
            showProgress = false;
            doPost("api?reqNo=3011", null, Integer.valueOf(0));
        }
        return rootView;
    }
    @Override
    public String topBlannerTitle() {
        return "视听直播";
    }

    @Override
    public int topBlannerDisplay() {
        return 13;
    }

    /**
     * Forwards the click to the fragment on the current tab and always reports it as handled, even
     * before the pager exists.
     */
    @Override
    public boolean viewOnClick(View view) {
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
