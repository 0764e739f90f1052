/*
 * HTTP callback that stores 1 under "unicom_user_phone" only when the reply is exactly the text
 * {"code":0}. Any extra whitespace, any other reply or an error changes nothing.
 */
package cn.dalterex.activity;

import cn.dalterex.core.HttpCallback;
import cn.dalterex.utils.PrefUtils;

final class UnicomPhoneCallback implements HttpCallback {
    final IndexActivity activity;

    UnicomPhoneCallback(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void httpSuccess(String response, Object tag) {
        if (response != null && response.equals("{\"code\":0}")) {
            PrefUtils.saveInt("unicom_user_phone", 1);
        }
    }

    @Override
    public final void httpError(int code, String msg, Object tag) {
    }
}
