/*
 * Starts the recommend page's search when the keyboard's search action fires.
 */
package cn.dalterex.fragment.asys;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class RecommendEditorActionListener implements TextView.OnEditorActionListener {
    final AsysRecommendFragment fragment;

    RecommendEditorActionListener(AsysRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Returning true consumes only the search action; any other action returns false, so the
        // default editor handling still runs.
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            fragment.search(textView);
            return true;
        }
        return false;
    }
}
