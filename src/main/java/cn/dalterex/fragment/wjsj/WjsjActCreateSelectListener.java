package cn.dalterex.fragment.wjsj;

import cn.dalterex.widget.IndexedTextListener;

final class WjsjActCreateSelectListener extends IndexedTextListener {

    final WjsjActCreateFragment fragment;

    WjsjActCreateSelectListener(WjsjActCreateFragment f) {
        this.fragment = f;
    }

    @Override
    public final void onItemSelected(int which, String text) {
        // The sex value is the label's place in 不限/男/女 (the wheel's index counts its padding rows).
        fragment.sex = "男".equals(text) ? 1 : "女".equals(text) ? 2 : 0;
        fragment.sexText.setText(text);
    }
}
