/*
 * Carries the full Page<Feedback> type for Gson, whose generic argument survives erasure only
 * through a subclass like this.
 */
package cn.dalterex.activity;

import cn.dalterex.bean.Feedback;
import cn.dalterex.bean.Page;

import com.google.gson.reflect.TypeToken;

final class FeedbackPageTypeToken extends TypeToken<Page<Feedback>> {
    final FeedbackReplyActivity activity;

    FeedbackPageTypeToken(FeedbackReplyActivity feedbackReplyActivity) {
        this.activity = feedbackReplyActivity;
    }
}
