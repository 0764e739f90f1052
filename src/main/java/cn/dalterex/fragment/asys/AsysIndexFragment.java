/*
 * Loads the video home data and shows it as five swipeable tabs: one recommendation page and four
 * category grids, all fed from the same response. onCreateView first draws any cached copy, then
 * posts a fresh request. Each successful parse stores indexData, and initView pushes it into the
 * child fragments, reusing them on later replies. The pager and both indicators are wired once per
 * view, while viewPager is still null, and clicks are either handled here or passed to the visible
 * tab's fragment.
 */
package cn.dalterex.fragment.asys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.dalterex.R;
import cn.dalterex.YunNanTV;
import cn.dalterex.activity.HomeActivity;
import cn.dalterex.adapter.FragmentViewPageAdapter;
import cn.dalterex.bean.AsysIndexData;
import cn.dalterex.bean.CacheData;
import cn.dalterex.dao.DataTmpDao;
import cn.dalterex.fragment.BaseFragment;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.widget.UnderlinePageIndicatorEx;

import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 影视-首页
 */
public class AsysIndexFragment extends BaseFragment
{
	private View rootView;
	private ProgressBar progressBar;
	private ViewPager viewPager;
	private TabPageIndicator tabIndicator;
	private UnderlinePageIndicatorEx underlineIndicator;
	private FragmentViewPageAdapter adapter;
	
	/**
	 * Last successfully parsed home data; initView reads it without a null check, so initView must
	 * follow a parse that returned true.
	 */
	private AsysIndexData indexData;
	private AsysRecommendFragment recommendFragment;
	private AsysLayoutFragment movieFragment;
	private AsysLayoutFragment tvFragment;
	private AsysLayoutFragment animeFragment;
	private AsysLayoutFragment artFragment;
	

	
	@Override
	public boolean httpJsonParse(String json, boolean fromCache, Object ctx)
	{
		// On a failed parse with fromCache set, an empty message -99 goes to the handler before
		// false is returned.
		indexData = (AsysIndexData) JsonParser.parseWithType(json, new AsysIndexDataToken(this).getType());
		if(indexData==null)
		{
			if(fromCache)
			{
				this.handler.sendEmptyMessage(-99);
			}
			return false;
		}
		
		// A reply whose code fails the version check is rejected as well.
		if(!this.checkAppVerByCode(indexData.getCode(), indexData.getInfo()))
		{
			return false;
		}
		
		// Only with fromCache set does the reply overwrite the cache entry and copy non-negative
		// vfreeTime and mfreeTime into the app's selectedIndex and selectedPage. The cached copy
		// read in onCreateView is parsed with false, so it is not written back.
		if(fromCache)
		{
			YunNanTV app = getApp();
			if(app!=null)
			{
				Integer index = indexData.getVfreeTime();
				if(index!=null && index>=0)
				{
					app.selectedIndex = index;
				}
				Integer page = indexData.getMfreeTime();
				if(page!=null && page>=0)
				{
					app.selectedPage = page;
				}
			}
			DataTmpDao.saveCacheData(315801, json);
		}
		return true;
	}

	@Override
	public void initView(boolean fromCache, Object ctx)
	{
		// Titles are added in the same order as the fragments below, so tab i shows title i.
		List<BaseFragment> fragments = new ArrayList<BaseFragment>();
		List<String> titles = new ArrayList<String>();
		titles.add("推荐");
		titles.add("电影");
		titles.add("电视剧");
		titles.add("动漫");
		titles.add("综艺");
		
		// Each child is created once; on later replies the existing child gets the new data and is
		// redrawn.
		if(recommendFragment==null)
		{
			 recommendFragment = new AsysRecommendFragment();
			 recommendFragment.setData(indexData);
		}
		else
		{
			 recommendFragment.setData(indexData);
			 recommendFragment.initView(true, null);
		}
		
		if(movieFragment==null)
		{
			 // The number passed to setData picks the child's header layout and year group and
			 // also becomes its yearId.
			 movieFragment = new AsysLayoutFragment();
			 movieFragment.setData(0, indexData.getMovies());
		}
		else
		{
			 movieFragment.setData(0, indexData.getMovies());
			 movieFragment.refresh();
		}
		
		if(tvFragment==null)
		{
			 tvFragment = new AsysLayoutFragment();
			 tvFragment.setData(1, indexData.getTvs());
		}
		else
		{
			 tvFragment.setData(1, indexData.getTvs());
			 tvFragment.refresh();
		}
		
		if(animeFragment==null)
		{
			 animeFragment = new AsysLayoutFragment();
			 animeFragment.setData(2, indexData.getAnimas());
		}
		else
		{
			 animeFragment.setData(2, indexData.getAnimas());
			 animeFragment.refresh();
		}
		
		if(artFragment==null)
		{
			 artFragment = new AsysLayoutFragment();
			 artFragment.setData(3, indexData.getArts());
		}
		else
		{
			 artFragment.setData(3, indexData.getArts());
			 artFragment.refresh();
		}

		fragments.add(recommendFragment);
		fragments.add(movieFragment);
		fragments.add(tvFragment);
		fragments.add(animeFragment);
		fragments.add(artFragment);
		
		// The adapter is built once on the child fragment manager; later calls swap its fragment
		// list.
		if(adapter==null)
		{
			adapter = new FragmentViewPageAdapter(this.getChildFragmentManager(), fragments);
		}
		else
		{
			adapter.setFragments(fragments);
		}
		
		adapter.setTitles(titles);
		
		HomeActivity activity = getHomeActivity();
		if(activity!=null)
		{
			activity.setTopButtonVisibility(View.VISIBLE);
		}
		
		// viewPager is null only before the first initView after onCreateView, so the progress bar
		// is removed and the pager and indicators are set up once per view.
		if(viewPager==null)
		{
			progressBar.setVisibility(View.GONE);
			ViewGroup vg = (ViewGroup) progressBar.getParent();
			vg.removeView(progressBar);
			
			viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
			viewPager.setVisibility(View.VISIBLE);
			viewPager.setAdapter(adapter);
			View layout = rootView.findViewById(R.id.main_titlebar_item_1);
			layout.setVisibility(View.VISIBLE);
			tabIndicator = (TabPageIndicator) layout.findViewById(R.id.tab_indicator);
			tabIndicator.setViewPager(viewPager);
			underlineIndicator = (UnderlinePageIndicatorEx) layout.findViewById(R.id.underline_indicator);
			underlineIndicator.setViewPager(viewPager);
			underlineIndicator.setFades(false);
			// Tab page changes reach the underline indicator through this listener.
			tabIndicator.setOnPageChangeListener(underlineIndicator);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.v_asys_list, null);
		// Cleared so that the next initView builds a new adapter and sets up the pager on this new
		// view.
		viewPager = null;
		adapter = null;
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		// A cached copy that parses is drawn at once; the post below runs in every case to fetch
		// fresh data.
		CacheData cacheData = DataTmpDao.getCacheData(315801);
		if(cacheData!=null)
		{
			if(httpJsonParse(cacheData.getData(), false, 0))
				this.initView(false, null);
			cacheData.isInvalid();
		}
		else
		{
			showProgress = false;
		}
		this.doPost("api?reqNo=880101", null, 0);
		HomeActivity activity = getHomeActivity();
		if(activity!=null)
		{
			// The top button stays hidden until initView runs with data.
			activity.setTopButtonVisibility(View.GONE);
		}
		return rootView;
	}

	@Override
	public int topBlannerDisplay()
	{
		return 16;
	}

	@Override
	public String topBlannerTitle()
	{
		return "爱上影视";
	}

	@Override
	public boolean viewOnClick(View view)
	{
		// Every click hides the keyboard first.
		AppNavigator.hideKeyboard(view);
		int id = view.getId();
		// The top "全部" button (btn_item) opens the library as well.
		if (id == R.id.btn_history || id == R.id.btn_wish || id == R.id.btn_item)
		{
			AppNavigator.navigateTo(90026);
			return true;
		}
		
		// Before the pager exists, clicks are consumed without being passed on.
		if(viewPager==null)
			return true;
		int index = viewPager.getCurrentItem();
		// Other clicks go to the fragment on the current tab; its result is ignored and true is
		// returned.
		Fragment fragment = adapter.getItem(index);
		if(fragment instanceof BaseFragment)
		{
			BaseFragment baseFragment = (BaseFragment)fragment;
			baseFragment.viewOnClick(view);
		}
		
		return true;
	}
}
