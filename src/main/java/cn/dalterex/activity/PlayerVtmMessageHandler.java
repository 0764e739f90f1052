/*
 * Dispatches messages for PlayerVtmActivity by message.what, and each case returns at once. 1000
 * drives a self-repeating clock and seek bar, 6011 advances the ad countdown and prepares the main
 * video, and 8001 swaps the video view to a new URL. 8002 and 8003 lead into initViews or
 * openRtmpPlayer. The rest turn network strings in message.obj into dialogs, toasts or list
 * adapters through JsonParser. All state lives on the activity, and the explicit super() binds the
 * handler to the looper of the thread that creates it.
 */
package cn.dalterex.activity;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import cn.dalterex.YunNanTV;
import cn.dalterex.adapter.detail.CommentAdapter;
import cn.dalterex.adapter.detail.LivePlayTimeAdapter;
import cn.dalterex.bean.HttpResult;
import cn.dalterex.bean.LivePlayTime;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.HistoryUtils;
import cn.dalterex.utils.JsonParser;

import java.util.List;

final class PlayerVtmMessageHandler extends Handler {
    final PlayerVtmActivity activity;

    PlayerVtmMessageHandler(PlayerVtmActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch(message.what) {
            case 333:
                // Shows message.obj's text as the body under a fixed title; a null obj shows
                // nothing.
                if(message.obj != null) {
                    DialogUtils.showDialog("操作提示", message.obj.toString());
                }

                return;
            case 334:
                if(message.obj != null) {
                    // DialogUtils is given PlayerVtmFinishActivityRunnable, which finishes the
                    // activity when run.
                    DialogUtils.showDialog(message.obj.toString(), new PlayerVtmFinishActivityRunnable(this));
                }

                return;
            case 1000:
                long position = this.activity.videoView.getCurrentPosition();
                // Seek bar progress is set in raw milliseconds, cast to int, so the bar's maximum
                // needs the same unit.
                this.activity.seekBar.setProgress(((int)position));
                // Example: position 3725000 ms gives 3725 seconds and 62 minutes, so the text
                // reads 01:02:05.
                long seconds = position / 1000;
                long minutes = seconds / 60;
                String time = String.format("%02d:%02d:%02d", Long.valueOf((minutes / 60)), Long.valueOf((minutes % 60)), Long.valueOf((seconds % 60)));
                this.activity.timeText.setText(time);
                // Re-posts itself every second, so the clock refreshes until the handler's queue
                // is cleared.
                this.sendEmptyMessageDelayed(1000, 1000L);
                return;
            case 1001:
                // The control bar is hidden only while controlsVisible is true.
                if(this.activity.controlsVisible) {
                    this.activity.controlBar.setVisibility(View.GONE);
                }

                return;
            case 2001:
                // A null body and an unparseable one share one fallback: tip text if it is
                // showing, else a toast.
                if(message.obj == null) {
                    if(this.activity.tipText.getVisibility() == View.VISIBLE) {
                        this.activity.tipText.setText("获取节目时间表失败");
                    }
                    else {
                        DialogUtils.showToast("获取时间表失败");
                    }
                }
                else {
                    List<LivePlayTime> playTimes = JsonParser.parseLivePlayTimes(message.obj.toString());
                    if(playTimes == null) {
                        if(this.activity.tipText.getVisibility() == View.VISIBLE) {
                            this.activity.tipText.setText("获取节目时间表失败");
                        }
                        else {
                            DialogUtils.showToast("获取时间表失败");
                        }
                    }
                    else {
                        LivePlayTimeAdapter playTimeAdapter = new LivePlayTimeAdapter(this.activity.getBaseContext(), playTimes, this.activity.videoId);
                        // The activity itself receives item selections from the schedule adapter.
                        playTimeAdapter.setOnItemSelectedListener(this.activity);
                        // Schedule and comments share the commentList view, so whichever message
                        // arrives last decides its adapter.
                        this.activity.commentList.setAdapter(playTimeAdapter);
                        this.activity.commentList.setVisibility(View.VISIBLE);
                        this.activity.tipText.setText("获取节目时间表失败");
                        // An empty list hides the view and shows the tip text; otherwise the tip
                        // is hidden.
                        if(playTimes.size() > 0) {
                            this.activity.tipText.setVisibility(View.GONE);
                            this.activity.commentList.setVisibility(View.VISIBLE);
                        }
                        else {
                            this.activity.commentList.setVisibility(View.GONE);
                            this.activity.tipText.setVisibility(View.VISIBLE);
                        }
                    }
                }

                return;
            case 3001:
                if(message.obj == null) {
                    if(this.activity.tipText.getVisibility() == View.VISIBLE) {
                        this.activity.tipText.setText("获取评论列表失败");
                    }
                    else {
                        DialogUtils.showToast("获取评论列表失败");
                    }
                }
                else {
                    String body = message.obj.toString();
                    // Stored before the null check, so a parse failure leaves comments null on the
                    // activity.
                    this.activity.comments = JsonParser.parseComments(body);
                    if(this.activity.comments == null) {
                        if(this.activity.tipText.getVisibility() == View.VISIBLE) {
                            this.activity.tipText.setText("获取评论列表失败");
                        }
                        else {
                            DialogUtils.showToast("获取评论列表失败");
                        }
                    }
                    else {
                        CommentAdapter commentAdapter = new CommentAdapter(this.activity.getBaseContext(), this.activity.comments);
                        this.activity.commentList.setAdapter(commentAdapter);
                        this.activity.commentList.setVisibility(View.VISIBLE);
                        // The empty-state text is set first so it is ready if zero comments leave
                        // the tip showing.
                        this.activity.tipText.setText("暂无相关评论信息");
                        if(this.activity.comments.size() > 0) {
                            this.activity.tipText.setVisibility(View.GONE);
                            this.activity.commentList.setVisibility(View.VISIBLE);
                        }
                        else {
                            this.activity.commentList.setVisibility(View.GONE);
                            this.activity.tipText.setVisibility(View.VISIBLE);
                        }
                    }
                }

                return;
            case 5001:
                if(message.obj == null) {
                    DialogUtils.showToast("评论失败");
                }
                else {
                    String response = message.obj.toString();
                    // The first character picks the branch: '{' is an error object, '[' is the
                    // refreshed comment list, and anything else gets a failure toast.
                    if(response.startsWith("{")) {
                        HttpResult result = JsonParser.parseHttpResult(response);
                        if(result == null) {
                            DialogUtils.showToast("评论失败");
                        }
                        else {
                            // Code -99 shows the login prompt and returns. Otherwise the info text
                            // is shown, or a generic failure text if info is null.
                            if(result.getCode() != null && result.getCode().intValue() == -99) {
                                DialogUtils.showToast(AppNavigator.getLoginPrompt());
                                return;
                            }

                            String info = result.getInfo();
                            String toastText = info;
                            if(info == null) {
                                toastText = "评论失败";
                            }

                            DialogUtils.showToast(toastText);
                        }
                    }
                    else if(response.startsWith("[")) {
                        DialogUtils.showToast("评论成功");
                        // The adapter is rebuilt from the returned array and the input box is
                        // cleared.
                        this.activity.comments = JsonParser.parseComments(response);
                        CommentAdapter newCommentAdapter = new CommentAdapter(this.activity.getBaseContext(), this.activity.comments);
                        this.activity.commentList.setAdapter(newCommentAdapter);
                        this.activity.commentInput.setText("");
                    }
                    else {
                        DialogUtils.showToast("评论失败");
                    }
                }

                return;
            case 6011:
                // Ticks are ignored once adCountdownText is null. While adLength is 3, 2 or 1,
                // each tick calls prepareVideo(false) and shows the remaining seconds. At zero or
                // below, each tick calls prepareVideo(true) and hides the text. Example: ticks 5,
                // 4, 3, 2, 1, 0 give three false calls and then one true call.
                if(this.activity.adCountdownText != null) {
                    if(this.activity.adLength <= 0) {
                        this.activity.prepareVideo(true);
                        if(this.activity.adCountdownText != null) {
                            this.activity.adCountdownText.setVisibility(View.GONE);
                        }
                    }
                    else {
                        if(this.activity.adLength < 4) {
                            this.activity.prepareVideo(false);
                        }

                        if(this.activity.adCountdownText != null) {
                            this.activity.adCountdownText.setText("广告 " + this.activity.adLength + " 秒");
                        }
                    }
                }

                return;
            case 7001:
                if(message.obj == null) {
                    DialogUtils.showToast("操作失败");
                }
                else {
                    // Same handling as the '{' branch of 5001, with a generic operation-failure
                    // text.
                    HttpResult operationResult = JsonParser.parseHttpResult(message.obj.toString());
                    if(operationResult == null) {
                        DialogUtils.showToast("操作失败");
                    }
                    else {
                        if(operationResult.getCode() != null && operationResult.getCode().intValue() == -99) {
                            DialogUtils.showToast(AppNavigator.getLoginPrompt());
                            return;
                        }

                        String operationInfo = operationResult.getInfo();
                        String operationText = operationInfo;
                        if(operationInfo == null) {
                            operationText = "操作失败";
                        }

                        DialogUtils.showToast(operationText);
                    }
                }

                return;
            case 8001:
                // videoUrl is overwritten before the null check, so a null result from resolveUrl
                // clears the field and skips the whole switch.
                this.activity.videoUrl = this.activity.resolveUrl(this.activity.videoUrl);
                if(this.activity.videoUrl != null) {
                    this.activity.titleText.setText(this.activity.videoName);
                    if(this.activity.isLive) {
                        this.activity.scheduleButton.setVisibility(View.VISIBLE);
                        this.activity.channelButton.setVisibility(View.VISIBLE);
                        this.activity.topPanel.setVisibility(View.GONE);
                    }
                    else {
                        this.activity.seekBar.setMax(100);
                        this.activity.scheduleButton.setVisibility(View.GONE);
                        this.activity.channelButton.setVisibility(View.GONE);
                        this.activity.topPanel.setVisibility(View.VISIBLE);
                    }

                    // Live or fee > 0 content uses the bottom panel; only free on-demand content
                    // shows the side control.
                    if(this.activity.isLive || this.activity.fee > 0) {
                        this.activity.sideControl.setVisibility(View.GONE);
                        this.activity.bottomPanel.setVisibility(View.VISIBLE);
                    }
                    else {
                        this.activity.sideControl.setVisibility(View.VISIBLE);
                        this.activity.bottomPanel.setVisibility(View.GONE);
                    }

                    try {
                        // The old video is released and the player state cleared before the view
                        // is touched. playing is read after clearPlayerState, so the pause depends
                        // on what that call leaves in the flag.
                        this.activity.releaseVideo();
                        this.activity.started = false;
                        this.activity.clearPlayerState();
                        if(this.activity.playing) {
                            this.activity.videoView.pause();
                        }

                        // Layout params are saved before removal so the view returns at index 0,
                        // beneath its siblings, with the same layout. Any exception in these steps
                        // is swallowed, which also skips the history log.
                        this.activity.savedLayoutParams = this.activity.videoView.getLayoutParams();
                        ViewGroup parent = (ViewGroup) this.activity.videoView.getParent();
                        if(parent != null) {
                            parent.removeView(this.activity.videoView);
                        }

                        this.activity.videoView.setVideoURI(Uri.parse(this.activity.videoUrl));
                        // seekTo(0) before start makes every new URL play from its beginning.
                        this.activity.videoView.seekTo(0);
                        this.activity.videoView.start();
                        parent.addView(this.activity.videoView, 0, this.activity.savedLayoutParams);
                        HistoryUtils.logVideoPlay(this.activity.videoId, this.activity.videoName, this.activity.videoType);
                    }
                    catch(Exception e) {
                    }
                }

                return;
            // Turns off the application's live mode and calls markHomeReady before initViews runs.
            case 8002:
                ((YunNanTV) this.activity.getApplication()).setLiveMode(false);
                AppNavigator.markHomeReady();
                this.activity.initViews();
                return;
            // Hands playback to openRtmpPlayer; unlike 8003 in the MVtm handler, no dialog is
            // closed here.
            case 8003:
                this.activity.openRtmpPlayer();
                return;
            // Any other code is ignored.
            default:
                return;
        }
    }
}
