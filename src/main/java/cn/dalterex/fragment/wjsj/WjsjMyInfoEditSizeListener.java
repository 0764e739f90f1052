/*
 * IndexedTextListener that copies the selected item's text into the edit fragment's workText view.
 * The index parameter is not used here.
 */
package cn.dalterex.fragment.wjsj;

import cn.dalterex.widget.IndexedTextListener;

final class WjsjMyInfoEditSizeListener extends IndexedTextListener {
    final WjsjMyInfoEditFragment fragment;

    WjsjMyInfoEditSizeListener(final WjsjMyInfoEditFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onItemSelected(int i, String string) {
        this.fragment.workText.setText(string);
    }
}
