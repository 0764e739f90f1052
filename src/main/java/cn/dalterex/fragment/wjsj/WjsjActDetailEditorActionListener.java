/*
 * Handles editor actions from the comment input of WjsjActDetailFragment. The send action hands
 * the text view to the fragment's static postComment.
 */
package cn.dalterex.fragment.wjsj;

import android.view.KeyEvent;
import android.widget.TextView;

final class WjsjActDetailEditorActionListener implements TextView.OnEditorActionListener {
    final WjsjActDetailFragment fragment;

    WjsjActDetailEditorActionListener(final WjsjActDetailFragment wjsjActDetailFragment) {
        this.fragment = wjsjActDetailFragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int n, KeyEvent keyEvent) {
        boolean bl;
        // 4 is the IME "send" action
        if (n == 4) {
            WjsjActDetailFragment.postComment(this.fragment, textView);
            bl = true;
        } else {
            // Returning false leaves any other action to the default editor handling, while
            // returning true above marks the send action as consumed.
            bl = false;
        }
        return bl;
    }
}
