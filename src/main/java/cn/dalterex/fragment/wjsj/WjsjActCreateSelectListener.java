package cn.dalterex.fragment.wjsj;

import cn.dalterex.widget.IndexedTextListener;

final class WjsjActCreateSelectListener extends IndexedTextListener {

    final WjsjActCreateFragment fragment;

    WjsjActCreateSelectListener(WjsjActCreateFragment f) {
        this.fragment = f;
    }

    @Override
    public final void onSelected(int which, String text) {
        // The selected index is stored as the sex value and the chosen label is shown.
        fragment.sex = which;
        fragment.sexText.setText(text);
    }
}
