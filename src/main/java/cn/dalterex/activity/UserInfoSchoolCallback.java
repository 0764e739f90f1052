package cn.dalterex.activity;

import cn.dalterex.widget.IndexedTextListener;

/**
 * Sets the chosen value on the job view; the position is not used.
 */
final class UserInfoSchoolCallback extends IndexedTextListener {
    final UserInfoCompleteActivity activity;

    UserInfoSchoolCallback(UserInfoCompleteActivity userInfoCompleteActivity) {
        this.activity = userInfoCompleteActivity;
    }

    @Override
    public final void onItemSelected(int position, String value) {
        this.activity.jobView.setText(value);
    }
}
