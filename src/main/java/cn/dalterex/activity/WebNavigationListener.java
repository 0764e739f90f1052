/*
 * Opens the page for the chosen item of a home-screen menu. Items 0 to 3 open WebActivity with a
 * fixed title and a question?html= link, and any other item opens UserReMailActivity; the key
 * argument is not used.
 */
package cn.dalterex.activity;

import android.content.Intent;

import cn.dalterex.widget.ChoiceCallback;

final class WebNavigationListener implements ChoiceCallback {
    final HomeActivity activity;

    WebNavigationListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void onChoice(int item, String key) {
        Intent intent;
        if (item == 0) {
            intent = new Intent(this.activity.getBaseContext(), WebActivity.class);
            intent.putExtra("title", "视频包月订购详情");
            // The t parameter is the current time in milliseconds, so each open builds a distinct
            // link, for example question?html=order&t= followed by that count.
            intent.putExtra("link", "question?html=order&t=" + System.currentTimeMillis());
        } else if (item == 1) {
            intent = new Intent(this.activity.getBaseContext(), WebActivity.class);
            intent.putExtra("title", "影视包月订购详情");
            intent.putExtra("link", "question?html=morder&t=" + System.currentTimeMillis());
        } else if (item == 2) {
            intent = new Intent(this.activity.getBaseContext(), WebActivity.class);
            intent.putExtra("title", "视频包月常见问题");
            intent.putExtra("link", "question?html=question&t=" + System.currentTimeMillis());
        } else if (item == 3) {
            intent = new Intent(this.activity.getBaseContext(), WebActivity.class);
            intent.putExtra("title", "影视包月常见问题");
            intent.putExtra("link", "question?html=mquestion&t=" + System.currentTimeMillis());
        } else {
            // Any item outside 0 to 3, negative values included, opens the re-mail screen with no
            // extras.
            intent = new Intent(this.activity.getBaseContext(), UserReMailActivity.class);
        }
        this.activity.startActivity(intent);
    }
}
