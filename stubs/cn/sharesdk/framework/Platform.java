// Stand-in for ShareSDK (cn.sharesdk): a share/sign-in platform (QZone, Wechat ...). There is no
// third-party service here: asking for the user (sign-in) is refused, through the listener's
// onError.
package cn.sharesdk.framework;

import android.content.Context;

public class Platform {
    /** Action code of a user-info request (sign-in). */
    private static final int ACTION_USER_INFOR = 8;

    private final Context context;
    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void showUser(String account) {
        if (listener != null) {
            listener.onError(this, ACTION_USER_INFOR, new Throwable("third-party sign-in is not available"));
        }
    }

    /** What is shared, as set for one platform. */
    public static class ShareParams {
        private int shareType;
        private String imageUrl;
        private String title;
        private String titleUrl;
        private String text;
        private String url;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
