/*
 * Receives a string through the StringValueListener callback and writes it unchanged into the
 * create fragment's timeText view, replacing whatever text was shown.
 */
package cn.dalterex.fragment.wjsj;

import cn.dalterex.callback.StringValueListener;

final class WjsjActCreateTextListener implements StringValueListener {
    final WjsjActCreateFragment fragment;

    WjsjActCreateTextListener(final WjsjActCreateFragment wjsjActCreateFragment) {
        this.fragment = wjsjActCreateFragment;
    }

    @Override
    public final void onValue(String string) {
        this.fragment.timeText.setText(string);
    }
}
