/*
 * ViewPager listener for the news image fragment. Only page selection does anything: the selected
 * index goes straight to showRemark, and the scroll and scroll-state callbacks are left empty.
 */
package cn.dalterex.fragment.news;

import android.support.v4.view.ViewPager;

final class NewsImagePageListener implements ViewPager.OnPageChangeListener {
	final NewsImageShowFragment fragment;
	NewsImagePageListener(NewsImageShowFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public final void onPageScrolled(int position, float percent,
			int pixel) {
	}

	public final void onPageScrollStateChanged(int state) {
	}

	public final void onPageSelected(int position) {
		fragment.showRemark(position);
	}
}
