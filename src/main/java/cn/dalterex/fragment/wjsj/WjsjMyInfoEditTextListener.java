/*
 * Receives a date string and writes it into birthdayText only when DateUtils.isValidBirthday
 * accepts it. A rejected value leaves the previously shown text unchanged.
 */
package cn.dalterex.fragment.wjsj;

import cn.dalterex.callback.StringValueListener;
import cn.dalterex.utils.DateUtils;

final class WjsjMyInfoEditTextListener implements StringValueListener {
    final WjsjMyInfoEditFragment fragment;

    WjsjMyInfoEditTextListener(final WjsjMyInfoEditFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onValue(String string) {
        if (DateUtils.isValidBirthday(string)) {
            this.fragment.birthdayText.setText(string);
        }
    }
}
