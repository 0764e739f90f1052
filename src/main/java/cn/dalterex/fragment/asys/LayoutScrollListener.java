/*
 * Shows a filter summary above the layout grid once it is scrolled past its first row, and hides
 * it at the top. The summary is the sort label plus the area and year labels that are not "全部",
 * joined by "•", for example "最新•2014".
 */
package cn.dalterex.fragment.asys;

import android.view.View;
import android.widget.AbsListView;

final class LayoutScrollListener implements AbsListView.OnScrollListener {
    final AsysLayoutFragment fragment;

    LayoutScrollListener(AsysLayoutFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
        if (i > 0) {
            fragment.emptyText.setVisibility(View.VISIBLE);
            // sortValue must not be null, because the StringBuilder constructor throws on null.
            StringBuilder stringBuilder = new StringBuilder(fragment.sortValue);
            if (fragment.areaValue != null && !fragment.areaValue.equals("全部")) {
                stringBuilder.append("•" + fragment.areaValue);
            }
            if (fragment.yearValue != null && !fragment.yearValue.equals("全部")) {
                stringBuilder.append("•" + fragment.yearValue);
            }
            fragment.emptyText.setText(stringBuilder.toString());
            return;
        }
        fragment.emptyText.setVisibility(View.GONE);
    }
}
