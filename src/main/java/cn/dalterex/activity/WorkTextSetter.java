/*
 * Selection listener that puts the selected item's text into the edit activity's workView. The
 * index argument is not used.
 */
package cn.dalterex.activity;

import cn.dalterex.widget.IndexedTextListener;

final class WorkTextSetter extends IndexedTextListener {
    final WjsjUserInfoEditActivity activity;

    WorkTextSetter(WjsjUserInfoEditActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onItemSelected(int index, String text) {
        this.activity.workView.setText(text);
    }
}
