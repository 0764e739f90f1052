/*
 * Gson type token for UgcTopicData that also holds the topic fragment passed to its constructor.
 */
package cn.dalterex.fragment.ugc;

import cn.dalterex.bean.UgcTopicData;

import com.google.gson.reflect.TypeToken;

final class UgcTopicDataToken extends TypeToken<UgcTopicData> {

    final UgcTopicFragment topicFragment;

    UgcTopicDataToken(UgcTopicFragment fragment) {
        topicFragment = fragment;
    }
}
