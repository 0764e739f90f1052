/*
 * Handles the player activity's UI messages on the handler's thread, switching on the message
 * code. The codes cover hiding the control bars, opening the VIP purchase screen, refreshing the
 * position and seek bar, and reporting comment and action responses. They also drive the ad
 * countdown label and a load error that ends the activity. Codes that carry a response expect
 * msg.obj to hold the server text, and a missing object yields a failure toast or dialog.
 */
package cn.dalterex.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.dalterex.YunNanTV;
import cn.dalterex.bean.HttpResult;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.JsonParser;

final class PlayerEventHandler extends Handler {
    final MVtmPlayerActivity activity;

    PlayerEventHandler(MVtmPlayerActivity mVtmPlayerActivity) {
        this.activity = mVtmPlayerActivity;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                // 1001 hides the top bar, control bar and lock button, skipping any that are null.
                if (this.activity.topBar != null) {
                    this.activity.topBar.setVisibility(View.GONE);
                }
                if (this.activity.controlBar != null) {
                    this.activity.controlBar.setVisibility(View.GONE);
                }
                if (this.activity.lockButton != null) {
                    this.activity.lockButton.setVisibility(View.GONE);
                    return;
                }
                return;
            case 3001:
                // If the application is null, the purchase screen gets a fixed amount of 15
                // instead of highThreshold. The player finishes after starting that screen.
                YunNanTV app = (YunNanTV) this.activity.getApplication();
                Intent intent = new Intent(this.activity.getBaseContext(), VipApplyActivity.class);
                if (app != null) {
                    intent.putExtra("money", app.highThreshold);
                } else {
                    intent.putExtra("money", 15);
                }
                this.activity.startActivity(intent);
                this.activity.finish();
                return;
            case 4001:
                if (this.activity.videoView != null) {
                    // The current position is stored in startPosition and shown, formatted, in
                    // totalTimeText.
                    this.activity.startPosition = this.activity.videoView.getCurrentPosition();
                    if (this.activity.totalTimeText != null) {
                        String formatTime = MVtmPlayerActivity.formatTime(this.activity.startPosition);
                        this.activity.totalTimeText.setText(formatTime);
                    }
                    // Progress is a percentage of playPosition: at 30000 of 120000 it is 25. A
                    // playPosition of zero or less skips the update, so there is no division by
                    // zero.
                    if (this.activity.playPosition > 0 && this.activity.seekBar != null) {
                        long progress = (this.activity.startPosition * 100) / this.activity.playPosition;
                        this.activity.seekBar.setProgress((int) progress);
                        return;
                    }
                    return;
                }
                return;
            case 5001:
                // 5001 carries a comment response, and a missing object means the request failed.
                if (msg.obj == null) {
                    DialogUtils.showToast("评论失败");
                    return;
                }
                String commentResponse = msg.obj.toString();
                // A JSON object is a status result: code -99 shows the login prompt, otherwise the
                // server's info text or the fixed failure text appears. A JSON array counts as
                // success and shows nothing. Anything else is a failure.
                if (commentResponse.startsWith("{")) {
                    HttpResult commentResult = JsonParser.parseHttpResult(commentResponse);
                    if (commentResult == null) {
                        DialogUtils.showToast("评论失败");
                        return;
                    } else if (commentResult.getCode().intValue() == -99) {
                        DialogUtils.showToast(AppNavigator.getLoginPrompt());
                        return;
                    } else {
                        String info = commentResult.getInfo();
                        if (info == null) {
                            info = "评论失败";
                        }
                        DialogUtils.showToast(info);
                        return;
                    }
                } else if (!commentResponse.startsWith("[")) {
                    DialogUtils.showToast("评论失败");
                    return;
                } else {
                    return;
                }
            case 6011:
                if (this.activity.adLabel != null) {
                    // 6011 drives the ad countdown. At zero or below it switches to the pending
                    // episode with pendingId and pendingIndex and hides the label. Otherwise it
                    // shows the seconds left.
                    if (this.activity.adLength <= 0) {
                        this.activity.switchEpisode(this.activity.pendingId, this.activity.pendingIndex);
                        if (this.activity.adLabel != null) {
                            this.activity.adLabel.setVisibility(View.GONE);
                            return;
                        }
                        return;
                    } else if (this.activity.adLabel != null) {
                        this.activity.adLabel.setText("广告 " + this.activity.adLength + " 秒");
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 7001:
                if (msg.obj == null) {
                    DialogUtils.showToast("操作失败");
                    return;
                }
                String actionResponse = msg.obj.toString();
                // 7001 handles an action response like a JSON-object comment result, except that
                // an unparseable response is shown to the user as raw text.
                HttpResult actionResult = JsonParser.parseHttpResult(actionResponse);
                if (actionResult == null) {
                    DialogUtils.showToast(actionResponse);
                    return;
                } else if (actionResult.getCode().intValue() == -99) {
                    DialogUtils.showToast(AppNavigator.getLoginPrompt());
                    return;
                } else {
                    String actionInfo = actionResult.getInfo();
                    if (actionInfo == null) {
                        actionInfo = "操作失败";
                    }
                    DialogUtils.showToast(actionInfo);
                    return;
                }
            case 7002:
                Object error = msg.obj;
                String text;
                if (error == null) {
                    text = "影视数据获取失败";
                } else {
                    text = error.toString();
                }
                // 7002 shows the error text, or a fixed message when there is none, in a dialog
                // whose action finishes the activity through FinishActivityRunnable.
                DialogUtils.showDialog(text, new FinishActivityRunnable(this));
                return;
            default:
                return;
        }
    }
}
