/*
 * Receives the outcome of a JPush tag and alias request made for the index activity, as a response
 * code, the alias and the tag set.
 */
package cn.dalterex.activity;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

final class JPushTagAliasCallback implements TagAliasCallback {
    final IndexActivity activity;

    JPushTagAliasCallback(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void gotResult(int responseCode, String alias, Set<String> tags) {
        new StringBuilder("===jpush:").append(responseCode).append(" arg1:").append(alias);
    }
}
