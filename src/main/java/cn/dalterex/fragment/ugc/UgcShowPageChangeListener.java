/*
 * Switches the show fragment's remark view as the pager settles on a page: the view is hidden on
 * the last page and shown on every other page, and scroll events are ignored. The page count is
 * fixed at construction and is not updated afterwards.
 */
package cn.dalterex.fragment.ugc;

import android.support.v4.view.ViewPager;
import android.view.View;

final class UgcShowPageChangeListener implements ViewPager.OnPageChangeListener {

    final UgcShowFragment showFragment;

    /**
     * Set once from the constructor; with 5 pages, only index 4 counts as the last page.
     */
    private final int pageCount;

    UgcShowPageChangeListener(UgcShowFragment fragment, int count) {
        showFragment = fragment;
        pageCount = count;
    }


    @Override
    public final void onPageScrolled(int position,
                                     float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // hide the view on the last page
        if (position == pageCount - 1) {
            showFragment.remarkView.setVisibility(View.GONE);
        } else {
            showFragment.remarkView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
