/*
 * IndexedTextListener that shows the selected item's text in the edit fragment's marryStatusText.
 * The selection index argument is ignored here.
 */
package cn.dalterex.fragment.wjsj;

import cn.dalterex.widget.IndexedTextListener;

final class WjsjMyInfoEditSelectListener extends IndexedTextListener {
    final WjsjMyInfoEditFragment fragment;

    WjsjMyInfoEditSelectListener(final WjsjMyInfoEditFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onItemSelected(int i, String string) {
        this.fragment.marryStatusText.setText(string);
    }
}
