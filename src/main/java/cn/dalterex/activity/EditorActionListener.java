/*
 * Sends the typed comment when the keyboard's send action fires.
 */
package cn.dalterex.activity;

import android.view.KeyEvent;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener {
    final MPlayerActivity activity;

    EditorActionListener(MPlayerActivity mPlayerActivity) {
        this.activity = mPlayerActivity;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 4 is EditorInfo.IME_ACTION_SEND, and returning true consumes it. Other actions return
        // false and keep their default behaviour.
        if (actionId == 4) {
            MPlayerActivity.postComment(this.activity, view);
            return true;
        }
        return false;
    }
}
