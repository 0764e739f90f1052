package cn.dalterex.activity;

import cn.dalterex.widget.IndexedTextListener;

/**
 * Sets the chosen value on the marriage view; the position is not used.
 */
final class UserInfoNameCallback extends IndexedTextListener {
    final UserInfoCompleteActivity activity;

    UserInfoNameCallback(UserInfoCompleteActivity userInfoCompleteActivity) {
        this.activity = userInfoCompleteActivity;
    }

    @Override
    public final void onItemSelected(int position, String value) {
        this.activity.marriageView.setText(value);
    }
}
