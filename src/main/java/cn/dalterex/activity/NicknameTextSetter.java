/*
 * Selection listener that writes the chosen item's text into the edit activity's marryView. Only
 * the text is used, not the index.
 */
package cn.dalterex.activity;

import cn.dalterex.widget.IndexedTextListener;

final class NicknameTextSetter extends IndexedTextListener {
    final WjsjUserInfoEditActivity activity;

    NicknameTextSetter(WjsjUserInfoEditActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onItemSelected(int index, String text) {
        this.activity.marryView.setText(text);
    }
}
