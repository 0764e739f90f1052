/*
 * Sends a request carrying the target fid and the trimmed text of an EditText as msg. The stored
 * ltoken preference is attached when present. It then shows the fragment's loading state and posts
 * the fields to user/myWjsjInfo!frdadd through the fragment's doPost with 2 as the last argument.
 */
package cn.dalterex.fragment.wjsj;

import android.widget.EditText;

import cn.dalterex.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class WjsjFriendAddTask implements Runnable {
    private final Long fid;
    private final EditText text;
    final WjsjUserInfoFragment fragment;

    WjsjFriendAddTask(final WjsjUserInfoFragment wjsjUserInfoFragment, final EditText text, final Long l) {
        this.fragment = wjsjUserInfoFragment;
        this.text = text;
        this.fid = l;
    }

    @Override
    public final void run() {
        String trim = this.text.getText().toString().trim();
        List list = new ArrayList(4);
        // A null fid still produces a field, because string concatenation turns it into the text
        // "null".
        list.add(new BasicNameValuePair("fid", this.fid + ""));
        list.add(new BasicNameValuePair("msg", trim));
        String string = PrefUtils.getString(this.fragment.getContext(), "ltoken");
        // A missing or empty token is left out entirely instead of being sent as a blank field.
        if (string != null && string.length() > 0) {
            list.add(new BasicNameValuePair("ltoken", string));
        }
        // Loading is shown before the post is issued, so the UI reflects the pending request.
        this.fragment.showLoading();
        this.fragment.doPost("user/myWjsjInfo!frdadd", list, Integer.valueOf(2));
    }
}
