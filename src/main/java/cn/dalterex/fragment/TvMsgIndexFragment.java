/*
 * Shows the TV interaction screen: onCreateView posts one request, httpJsonParse keeps the result
 * only when it is non-null and checkAppVerByCode accepts its code, and initView turns up to three
 * channels into tabs of a ViewPager. Each tab is a TvmsgItemFragment given its channel and the
 * matching page of messages. The tab and underline indicators follow the pager, and viewOnClick
 * forwards clicks to the fragment of the current tab.
 */
package cn.dalterex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.dalterex.R;
import cn.dalterex.adapter.FragmentViewPageAdapter;
import cn.dalterex.bean.TvInfo;
import cn.dalterex.bean.TvMsgData;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.widget.UnderlinePageIndicatorEx;

import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 *	<p>电视互动Fragment</p>
 */
public class TvMsgIndexFragment extends BaseFragment {
	
	private TvMsgData msgData;
	private ViewPager viewPager;
	/**
	 * Kept so initView can find the pager and tabs after inflation.
	 */
	private View rootView;
	private FragmentViewPageAdapter pagerAdapter;
	private TabPageIndicator tabIndicator ;
	private UnderlinePageIndicatorEx underlineIndicator ;
	private ProgressBar progressBar;

	@Override
	public boolean httpJsonParse(String response, boolean isFile, Object tag) {
		msgData = JsonParser.parseTvMsgData(response);
		return msgData != null && checkAppVerByCode(msgData.getCode(), msgData.getInfo());
	}
	
	@Override
	public void initView(boolean httpSuccess, Object extraParam) {
		if(msgData != null){
			List<TvInfo> tvList = msgData.getTvinfo();
			if(tvList != null && tvList.size() != 0){
				// One-based channel position; channels 1, 2 and 3 take page1, page2 and page3, and
				// any later ones are skipped.
				int i = 1 ;
				List<BaseFragment> fragments = new ArrayList<BaseFragment>() ;
				List<String> titles = new ArrayList<String>() ;
				for(TvInfo tvinfo : tvList ){
					if(i > 3) //只支持3个电视频道
						break ;
					titles.add(tvinfo.getName());
					TvmsgItemFragment sub = new TvmsgItemFragment() ;
					sub.setData(tvinfo, i == 1 ? msgData.getPage1() : (i == 2 ? msgData.getPage2() : msgData.getPage3())) ;
					fragments.add(sub) ;
					i += 1 ;
				}
				// A new adapter is built on each call, but it is attached only while viewPager is
				// null, so later calls leave the pager on the first adapter.
				pagerAdapter = new FragmentViewPageAdapter(getChildFragmentManager(), fragments) ;
				pagerAdapter.setTitles(titles) ;
				if(viewPager == null){
					progressBar.setVisibility(View.GONE) ;
					viewPager = (ViewPager) rootView.findViewById(R.id.pager);
					viewPager.setVisibility(View.VISIBLE) ;
					viewPager.setAdapter(pagerAdapter);
					View tabLayout = rootView.findViewById(R.id.tabs_layout) ;
					tabLayout.setVisibility(View.VISIBLE) ;
					tabIndicator = (TabPageIndicator) tabLayout.findViewById(R.id.indicator);
					tabIndicator.setViewPager(viewPager);
					underlineIndicator = (UnderlinePageIndicatorEx) tabLayout.findViewById(R.id.underline);						
					underlineIndicator.setViewPager(viewPager);
					underlineIndicator.setFades(false);
					// The tab indicator passes page changes on to the underline, so both track the
					// pager.
					tabIndicator.setOnPageChangeListener(underlineIndicator);
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.tv_msg_index, null);
		// Reset so a recreated view gets its pager and indicators bound again.
		viewPager = null;
		progressBar = (ProgressBar)rootView.findViewById(R.id.progress);
		showProgress = false;
		doPost("api?reqNo=30401", null, 0);
		return rootView;
	}

	@Override
	public boolean viewOnClick(View v) {
		// Until data has arrived, clicks are consumed and not forwarded.
		if(viewPager == null || pagerAdapter == null)
			return true;
		int index = viewPager.getCurrentItem();
		Fragment fragment = pagerAdapter.getItem(index);
		if(fragment instanceof BaseFragment){
			BaseFragment msgItem = (BaseFragment)fragment;
			msgItem.viewOnClick(v);
		}
		return true;
	}

	@Override
	public String topBlannerTitle() {
		return "电视互动";
	}

	@Override 
	public int topBlannerDisplay(){
		return 13;
	}
}
