/*
 * Shows a one-line summary of the active filters above the all-movies grid once it is scrolled
 * past its first row, and hides it at the top. The summary is the sort label, then each area, year
 * and type label that is not "全部", joined by "•", then a shortened search term. It is rebuilt from
 * the fragment's fields on every scroll callback.
 */
package cn.dalterex.fragment.asys;

import android.view.View;
import android.widget.AbsListView;

final class AsysAllScrollListener implements AbsListView.OnScrollListener {
    final AsysAllFragment fragment;

    AsysAllScrollListener(AsysAllFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
        String trim;
        if (fragment.searchInput != null) {   //搜索框
            trim = fragment.searchInput.getText().toString().trim();   //返回用户输入信息
        } else {
            trim = null;
        }
        // i is the first visible position, so 0 means the header row is still in view and the
        // summary is hidden.
        if (i > 0) {    //屏幕可视的第一项
            fragment.emptyText.setVisibility(View.VISIBLE);
            // sortValue must not be null here, because the StringBuilder(String) constructor
            // throws on null.
            StringBuilder sb = new StringBuilder(fragment.sortValue);
            if (fragment.areaValue != null && !fragment.areaValue.equals("全部")) {
                sb.append("•" + fragment.areaValue);//地区
            }
            if (fragment.yearValue != null && !fragment.yearValue.equals("全部")) {
                sb.append("•" + fragment.yearValue);//年份
            }
            if (fragment.typeValue != null && !fragment.typeValue.equals("全部")) {
                sb.append("•" + fragment.typeValue);//类型
            }
            if (trim != null && trim.length() > 0) {
                // A term longer than four characters is cut to four characters plus "..", so
                // "abcdefg" becomes "abcd..".
                if (trim.length() > 4) {
                    trim = trim.substring(0, 4) + "..";
                }
                // When only the default "最新" label is present, the search replaces it. That gives
                // "搜索【abcd..】" rather than "最新•搜索【abcd..】".
                if ("最新".equals(sb.toString())) {
                    sb.delete(0, sb.length());
                    sb.append("搜索【" + trim + "】");
                } else {
                    sb.append("•搜索【" + trim + "】");//搜索
                }
            }
            fragment.emptyText.setText(sb.toString());  //emptytext显示类型
            return;
        }
        fragment.emptyText.setVisibility(View.GONE);    //否则隐藏

    }
}
