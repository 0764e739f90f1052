package cn.dalterex.fragment.wjsj;

import cn.dalterex.widget.IndexedTextListener;

/**
 * Stores the chosen index as the fee type and shows its label in statusText.
 */
final class WjsjActCreateSelectListener2 extends IndexedTextListener {
    final WjsjActCreateFragment fragment;

    WjsjActCreateSelectListener2(final WjsjActCreateFragment wjsjActCreateFragment) {
        this.fragment = wjsjActCreateFragment;
    }

    @Override
    public final void onSelected(int i, String string) {
        this.fragment.feeType = i;
        this.fragment.statusText.setText(string);
    }
}
