/*
 * Takes a string value and shows it in the edit activity's birthday view, but only when DateUtils
 * accepts it as a valid birthday.
 */
package cn.dalterex.activity;

import cn.dalterex.callback.StringValueListener;
import cn.dalterex.utils.DateUtils;

final class AreaInputListener implements StringValueListener {
    final WjsjUserInfoEditActivity activity;

    AreaInputListener(WjsjUserInfoEditActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onValue(String str) {
        // Any value that fails the check is dropped, and the current text stays as it was.
        if (DateUtils.isValidBirthday(str)) {
            this.activity.birthdayView.setText(str);
        }
    }
}
