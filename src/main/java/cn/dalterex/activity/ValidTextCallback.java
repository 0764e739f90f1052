/*
 * Receives a birthday string and writes it to the birthday view only when DateUtils accepts it;
 * rejected values are dropped without changing the view.
 */
package cn.dalterex.activity;

import cn.dalterex.callback.StringValueListener;
import cn.dalterex.utils.DateUtils;

final class ValidTextCallback implements StringValueListener {
    final UserInfoCompleteActivity activity;

    ValidTextCallback(UserInfoCompleteActivity userInfoCompleteActivity) {
        this.activity = userInfoCompleteActivity;
    }

    @Override
    public final void onValue(String value) {
        if (DateUtils.isValidBirthday(value)) {
            this.activity.birthdayView.setText(value);
        }
    }
}
