/*
 * Feeds a ViewPager from a caller-supplied list of fragments, with optional page titles taken from
 * a parallel list by index. A null fragment list counts as zero pages.
 */
package cn.dalterex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.dalterex.fragment.BaseFragment;

import java.util.List;

public class FragmentViewPageAdapter extends FragmentPagerAdapter {

	private List<BaseFragment> fragments;
	private List<String> titles;

	public FragmentViewPageAdapter(FragmentManager fm,
			List<BaseFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	public final void setFragments(List<BaseFragment> fragments) {
		this.fragments = fragments;
		notifyDataSetChanged();
	}

	/**
	 * Unlike setFragments, this does not call notifyDataSetChanged; the list needs an entry for
	 * every page, since getPageTitle indexes it directly.
	 */
	public final void setTitles(List<String> lstTitles) {
		this.titles = lstTitles;
	}

	@Override
	public int getCount() {
		if (fragments != null)
			return fragments.size();
		else
			return 0;
	}

	@Override
	public Fragment getItem(int position) {
		if (fragments == null)
			return null;
		return fragments.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if (titles != null)
			return titles.get(position).toString();
		else
			return super.getPageTitle(position);
	}

}
