/*
 * Posts the comment through the activity when the keyboard reports action 4,
 * EditorInfo.IME_ACTION_SEND.
 */
package cn.dalterex.activity;

import android.view.KeyEvent;
import android.widget.TextView;

final class InputEditorActionListener implements TextView.OnEditorActionListener {
    final MVtmPlayerActivity activity;

    InputEditorActionListener(MVtmPlayerActivity mVtmPlayerActivity) {
        this.activity = mVtmPlayerActivity;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Returning true marks the send as handled. Any other action returns false, so the text
        // view applies its default handling.
        if (actionId == 4) {
            this.activity.postComment(view);
            return true;
        }
        return false;
    }
}
