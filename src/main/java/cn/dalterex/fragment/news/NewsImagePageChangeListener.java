/*
 * Page-change listener for the news image pager. It ignores scroll progress and scroll-state
 * events. It passes each newly selected position to the fragment's showRemark.
 */
package cn.dalterex.fragment.news;

import android.support.v4.view.ViewPager;

final class NewsImagePageChangeListener implements ViewPager.OnPageChangeListener {
	final NewsImageShowFragment fragment;
	NewsImagePageChangeListener(NewsImageShowFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public final void onPageScrolled(int position, float percent, int pixel) {
	}

	public final void onPageScrollStateChanged(int state) {
	}

	public final void onPageSelected(int position) {
		this.fragment.showRemark(position);
	}
}
