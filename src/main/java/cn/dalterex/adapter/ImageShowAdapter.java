/*
 * Pages through AdvertiseImg items, building a new ImageShowFragment for each position when the
 * pager asks for one.
 */
package cn.dalterex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.dalterex.bean.AdvertiseImg;
import cn.dalterex.fragment.news.ImageShowFragment;

import java.util.List;

public class ImageShowAdapter extends FragmentPagerAdapter {
	
	private List<AdvertiseImg> images;

	/**
	 * Counts calls to setImages; it forms the high 32 bits of every item id.
	 */
	private int generation;

	public ImageShowAdapter(FragmentManager fm,List<AdvertiseImg> images) {
		super(fm);
		this.images=images;
	}
	
	
	public final void setImages(List<AdvertiseImg> images) {
		this.images=images;
		generation++;
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return images==null?0:images.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged.
		return POSITION_NONE;
	}

	@Override
	public long getItemId(int position) {
		// FragmentPagerAdapter tags cached fragments by this id, so after one replacement position
		// 2 gets id (1<<32)+2 instead of 2 and a fresh fragment is built.
		return ((long) generation << 32) + position;
	}

	@Override
	public Fragment getItem(int position) {
		return images==null?null:ImageShowFragment.newInstance(images.get(position));
	}

}
