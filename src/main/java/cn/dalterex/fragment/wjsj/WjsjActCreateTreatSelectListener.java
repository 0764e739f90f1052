package cn.dalterex.fragment.wjsj;

import cn.dalterex.utils.DictUtils;
import cn.dalterex.widget.IndexedTextListener;

/**
 * Stores the chosen label's index in TREAT_TYPES as the fee type and shows the label in statusText.
 */
final class WjsjActCreateTreatSelectListener extends IndexedTextListener {
    final WjsjActCreateFragment fragment;

    WjsjActCreateTreatSelectListener(final WjsjActCreateFragment wjsjActCreateFragment) {
        this.fragment = wjsjActCreateFragment;
    }

    @Override
    public final void onItemSelected(int i, String string) {
        // indexOf gives -1 for a label not in TREAT_TYPES, so feeType becomes -1.
        this.fragment.feeType = DictUtils.TREAT_TYPES.indexOf(string);
        this.fragment.statusText.setText(string);
    }
}
