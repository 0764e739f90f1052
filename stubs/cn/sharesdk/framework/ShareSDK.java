// Stand-in for ShareSDK (cn.sharesdk): the social share and sign-in service. Nothing to start or
// stop; getPlatform gives a platform whose sign-in is refused (see Platform).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }

    public static void stopSDK() {
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform(context, name);
    }
}
