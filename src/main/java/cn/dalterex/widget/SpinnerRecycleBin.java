/*
 * Holds detached spinner child views keyed by position. addScrapView stores one view per position,
 * and getScrapView hands it out once and removes it. clearScrap passes each remaining view to
 * MyAbsSpinner.recycleView before emptying the bin.
 */
package cn.dalterex.widget;

import android.util.SparseArray;
import android.view.View;

/**
 * SparseArray implementation of RecycleBin.
 */
final class SpinnerRecycleBin {
	private SparseArray<View> scrapViews;
	final MyAbsSpinner spinner;

	SpinnerRecycleBin(MyAbsSpinner spinner) {
		this.spinner = spinner;
		scrapViews = new SparseArray<View>();
	}
	
	final View getScrapView(int position) {
		View result = scrapViews.get(position);
		if (result != null) {
			scrapViews.delete(position);
		}
		return result;
	}
	
	final void clearScrap() {
		SparseArray<View> scrap = scrapViews;
		int size = scrap.size();
		for (int i = 0; i < size; i++) {
			View view = scrap.valueAt(i);
			if (view != null) {
				MyAbsSpinner.recycleView(spinner, view);
			}
		}
		scrap.clear();
	}

	public final void addScrapView(int position, View child) {
		// A second view for the same position replaces the first.
		scrapViews.put(position, child);
	}
}
