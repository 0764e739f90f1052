/*
 * Handles UI messages for the RTMP player activity, keyed by msg.what. The cases cover video size,
 * switching to a new play URL, progress ticks, hiding the header, dialogs, schedule and comment
 * lists, comment posting, ad countdown ticks and 7001 results. Network results arrive as msg.obj
 * strings and go through JsonParser; a null obj or an unparseable result becomes a toast or tip
 * text. All state lives on the activity. The no-argument Handler constructor binds the handler to
 * the looper of the thread that creates it, so it must be created on the thread that owns these
 * views.
 */
package cn.dalterex.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.dalterex.adapter.detail.CommentAdapter;
import cn.dalterex.adapter.detail.LivePlayTimeAdapter;
import cn.dalterex.bean.HttpResult;
import cn.dalterex.bean.LivePlayTime;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.HistoryUtils;
import cn.dalterex.utils.JsonParser;

import java.util.List;

final class PlayerRtmpMessageHandler extends Handler {

	final PlayerRtmpActivity activity;

	PlayerRtmpMessageHandler(final PlayerRtmpActivity activity) {

		this.activity = activity;

	}

	@Override
	public final void handleMessage(final Message msg) {

		switch (msg.what) {

			case 3 :

				// arg2 的高16位为视频宽度，低16位为视频高度
				final int network_width = msg.arg1;
				// Example: arg2 0x050002D0 gives width 0x0500 = 1280 and height 0x02D0 = 720.
				int video_width = msg.arg2 & 0xffff0000;
				video_width = video_width >> 16;
				final int video_height = msg.arg2 & 0x0000ffff;

				activity.adjustLayout(video_width, video_height);

				break;

			case 8001 : // 更换播放地址

				// playUrl is overwritten before the null check, so a null result from resolveUrl
				// clears the field and skips the whole switch.
				activity.playUrl = activity.resolveUrl(activity.playUrl);

				if (activity.playUrl != null) {

					activity.titleText.setText(activity.videoName);

					// 切换直播、点播控制条及按钮

					if (activity.isLive) {

						activity.scheduleButton.setVisibility(View.VISIBLE);
						activity.liveListButton.setVisibility(View.VISIBLE);

						activity.topBar.setVisibility(View.GONE);

					} else {

						activity.progressBar.setMax(100);

						activity.scheduleButton.setVisibility(View.GONE);
						activity.liveListButton.setVisibility(View.GONE);

						activity.topBar.setVisibility(View.VISIBLE);

					}

					// 切换电视直播带收费逻辑

					if (activity.isLive || activity.fee > 0) {

						// Live and fee > 0 content show the bottom bar; only free on-demand
						// content shows the live list panel.
						activity.liveListPanel.setVisibility(View.GONE);
						activity.bottomBar.setVisibility(View.VISIBLE);

					} else {

						activity.liveListPanel.setVisibility(View.VISIBLE);
						activity.bottomBar.setVisibility(View.GONE);

					}

					try {

						// Clears the saved position and the pending-load flag before readyState
						// and togglePlayback run. Any exception in these steps is swallowed, which
						// also skips the history log.
						activity.positionTime = 0L;
						activity.pendingLoad = false;
						activity.readyState(); // 切换状态

						activity.togglePlayback();

						HistoryUtils.logVideoPlay(activity.videoId, activity.videoName, activity.videoType);

					} catch (final Exception e) {

					}

				}

				break;

			case 4001 :

				// positionTime and videoInfoTime must share a unit for the percentage. Example:
				// 30000 of 120000 gives 25. Integer division rounds down, and the > 0 guard avoids
				// dividing by zero.
				activity.positionTime = activity.mediaPlayer.getTime();

				final String totalTime = PlayerRtmpActivity.formatTime(activity.positionTime);
				activity.totalTimeText.setText(totalTime);

				if (activity.videoInfoTime > 0) {

					final long percentage = (100 * activity.positionTime) / activity.videoInfoTime;

					activity.progressBar.setProgress((int)percentage);

				}

				break;

			case 1001 : // 影藏顶部标题栏

				// The header is hidden only while controlsShown is true; otherwise a 1001 does
				// nothing.
				if (activity.controlsShown) {

					activity.headerBar.setVisibility(View.GONE);

				}

				break;

			case 333 : {

				final Object obj = msg.obj;

				// Shows msg.obj's text as the body under a fixed title; a null obj shows nothing.
				if (obj != null) {

					DialogUtils.showDialog("操作提示", obj.toString());

				}

				break;

			}
			case 334 : {

				final Object obj = msg.obj;

				if (obj != null) {

					// DialogUtils is given PlayerRtmpFinishActivityRunnable, which finishes the
					// activity when run.
					DialogUtils.showDialog(obj.toString(), new PlayerRtmpFinishActivityRunnable(this));

				}

				break;

			}

			case 2001 : // 更新节目表

				// A missing body and an unparseable one share the same fallback: tip text when it
				// is showing, otherwise a toast.
				if (msg.obj == null) {

					if (activity.tipText.getVisibility() == View.VISIBLE) {

						activity.tipText.setText("获取节目时间表失败");

					} else {

						DialogUtils.showToast("获取时间表失败");

					}

				} else {

					final List<LivePlayTime> playTimes = JsonParser.parseLivePlayTimes(msg.obj.toString());

					if (playTimes == null) {

						if (activity.tipText.getVisibility() == View.VISIBLE) {

							activity.tipText.setText("获取节目时间表失败");

						} else {

							DialogUtils.showToast("获取时间表失败");

						}

					} else {

						final LivePlayTimeAdapter adapter = new LivePlayTimeAdapter(activity.getBaseContext(), playTimes, activity.videoId);
						// The activity itself receives item selections from the schedule list.
						adapter.setOnItemSelectedListener(activity);

						activity.scheduleListView.setAdapter(adapter);
						activity.scheduleListView.setVisibility(View.VISIBLE);

						activity.tipText.setText("获取节目时间表失败");

						// An empty list hides the list view and shows the tip text; a non-empty
						// list does the reverse.
						if (playTimes.size() > 0) {

							activity.tipText.setVisibility(View.GONE);
							activity.scheduleListView.setVisibility(View.VISIBLE);

						} else {

							activity.scheduleListView.setVisibility(View.GONE);
							activity.tipText.setVisibility(View.VISIBLE);

						}

					}
				}

				break;

			case 3001 : {

				if (msg.obj == null) {

					if (activity.tipText.getVisibility() == View.VISIBLE) {

						activity.tipText.setText("获取评论列表失败");

					} else {

						DialogUtils.showToast("获取评论列表失败");

					}

				} else {

					final String resultStr = msg.obj.toString();

					// comments is stored on the activity before the null check, so a parse failure
					// leaves it null.
					activity.comments = JsonParser.parseComments(resultStr);

					if (activity.comments == null) {

						if (activity.tipText.getVisibility() == View.VISIBLE) {

							activity.tipText.setText("获取评论列表失败");

						} else {

							DialogUtils.showToast("获取评论列表失败");

						}

					} else {

						final CommentAdapter adapter = new CommentAdapter(activity.getBaseContext(), activity.comments);

						activity.scheduleListView.setAdapter(adapter);
						activity.scheduleListView.setVisibility(View.VISIBLE);

						// The empty-state text is set up front so it is ready if zero comments
						// leave the tip showing.
						activity.tipText.setText("暂无相关评论信息");

						if (activity.comments.size() > 0) {

							activity.tipText.setVisibility(View.GONE);
							activity.scheduleListView.setVisibility(View.VISIBLE);

						} else {

							activity.scheduleListView.setVisibility(View.GONE);
							activity.tipText.setVisibility(View.VISIBLE);

						}

					}

				}

				break;

			}

			case 5001 : {

				if (msg.obj == null) {

					DialogUtils.showToast("评论失败");

				} else {

					final String result = msg.obj.toString();

					// The response's first character picks the branch: an object is an error
					// result, an array is the refreshed comment list, and anything else is a
					// failure.
					if (result.startsWith("{")) {

						final HttpResult httpResult = JsonParser.parseHttpResult(result);

						if (httpResult == null) {

							DialogUtils.showToast("评论失败");

						} else {

							// Code -99 shows the login prompt instead of the server's info text.
							// Otherwise the info text is shown, or a generic failure when info is
							// null.
							if (httpResult.getCode() != null && httpResult.getCode().intValue() == -99) {

								DialogUtils.showToast(AppNavigator.getLoginPrompt());

							} else {

								final String info = httpResult.getInfo();

								DialogUtils.showToast(info == null ? "评论失败" : info);

							}

						}

					} else if (result.startsWith("[")) {

						DialogUtils.showToast("评论成功");

						// On success the adapter is rebuilt from the returned array and the input
						// box is cleared.
						activity.comments = JsonParser.parseComments(result);

						final CommentAdapter adapter = new CommentAdapter(activity.getBaseContext(), activity.comments);

						activity.scheduleListView.setAdapter(adapter);
						activity.commentInput.setText("");

					} else {

						DialogUtils.showToast("评论失败");

					}

				}

				break;
			}

			case 6011 : {
				// 倒计时

				if (activity.adText != null) {

					// Example: if the countdown thread starts adLength at 3, the ticks read 3, 2,
					// 1 and then 0, provided each is handled within its one-second sleep. The 0
					// tick clears adPlaying and restarts playback with true.
					if (activity.adLength <= 0) { // 广告结束

						// As for event 265, the ad flag is cleared before the content starts.
						activity.adPlaying = false;
						PlayerRtmpActivity.restartPlayback(activity, true);

					} else if (activity.adText != null) {

						activity.adText.setText("广告 " + activity.adLength + " 秒");

					}

				}

				break;

			}
			case 7001 : {

				// 7001 uses the same parsing as the object branch of 5001, with a generic
				// operation-failure text; code -99 again shows the login prompt.
				if (msg.obj == null) {

					DialogUtils.showToast("操作失败");

				} else {

					final String result = msg.obj.toString();

					final HttpResult httpResult = JsonParser.parseHttpResult(result);

					if (httpResult == null) {

						DialogUtils.showToast("操作失败");

					} else {

						if (httpResult.getCode() != null && httpResult.getCode().intValue() == -99) {

							DialogUtils.showToast(AppNavigator.getLoginPrompt());

						} else {

							final String info = httpResult.getInfo();

							DialogUtils.showToast(info == null ? "操作失败" : info);

						}

					}

				}

				break;

			}


		}

	}

}
