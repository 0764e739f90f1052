/*
 * Applies player UI changes sent as Message.what codes: surface resize, hiding the controls,
 * switching to the VIP application screen, progress refresh, the ad countdown, and toasts for
 * server replies. Progress (4001) depends on startTimeMark, which PlayerMessageHandler sets to the
 * media length, and on ProgressPollThread sending that code each second.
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

/**
 * 控制器消息处理处理器
 */
final class PlayerHandler extends Handler {

	PlayerHandler(MPlayerActivity mplayeractivity) {
		player = mplayeractivity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 3:
			// 改变尺寸：arg2 高16位和低16位分别为两个尺寸
			int j = (message.arg2 & 0xffff0000) >> 16;
			int k = message.arg2 & 0xffff;
			// For arg2 0x028001E0 the two values are 640 (0x0280) and 480 (0x01E0).
			MPlayerActivity.updateSurfaceSize(player, j, k);
			break;

		case 1001:
			player.playerOverlay.setVisibility(View.GONE);
			player.bottomBar.setVisibility(View.GONE);
			player.lockBtn.setVisibility(View.GONE);
			break;

		case 3001:
			YunNanTV app = (YunNanTV) player.getApplication();
			Intent intent = new Intent(player.getBaseContext(),
					VipApplyActivity.class);
			if(app != null){
				intent.putExtra("money", app.highThreshold);
			}else{
				// Without the application object the amount falls back to a fixed 15.
				intent.putExtra("money", 15);
			}
	        // The player is finished right after launching the VIP screen, so it is removed from
	        // the back stack.
	        player.startActivity(intent);
			player.finish();
			break;
			// 更新播放进度
		case 4001:
			if (player.mediaPlayer != null) {
				player.lastTimeMark = player.mediaPlayer.getTime();
				if (player.totalTxt != null) {
					String timeText = MPlayerActivity
							.formatTime(player.lastTimeMark);
					player.totalTxt.setText(timeText);
				}
				// startTimeMark holds the media length, and the guard avoids dividing by zero
				// before it is known. Example: a time of 30000 against a length of 120000 gives
				// progress 25.
				if (player.startTimeMark > 0L && player.progressBar != null) {
					long playProgress = player.lastTimeMark * 100L
							/ player.startTimeMark;
					player.progressBar.setProgress((int) playProgress);
				}
			}

			break;

		case 5001:
			// 评论
			if (message.obj == null) {
				DialogUtils.showToast("评论失败");
				return;
			}

			String str = message.obj.toString();
			// A JSON object carries a result to show, a reply starting with '[' is accepted with
			// no toast, and anything else counts as failure.
			if (str.startsWith("{")) {
				HttpResult httpResult = JsonParser.parseHttpResult(str);
				if (httpResult == null) {
					DialogUtils.showToast("评论失败");
					return;
				} else if (httpResult.getCode() == -99) {
					DialogUtils.showToast(AppNavigator.getLoginPrompt());
					return;
				}

				String info = httpResult.getInfo();
				if (info == null) {
					info = "评论失败";
				}
				DialogUtils.showToast(info);

			} else if (!str.startsWith("[")) {
				DialogUtils.showToast("评论失败");
			}
			break;
		case 6011:
			if (player.adText == null)
				return;
			if (player.adSeconds <= 0) {
				// 与事件 265 相同：先清除广告标记，再开始播放影片。
				MPlayerActivity.clearAdPlaying(player);
				MPlayerActivity.endAd(player, true);
				return;
			}
			// Otherwise the remaining adSeconds are shown; this case only displays the count and
			// never changes it.
			if (player.adText != null)
				player.adText.setText((new StringBuilder()).append("广告 ")
						.append(player.adSeconds).append(" 秒").toString());
			break;

		case 7001:
			if (message.obj == null) {
				DialogUtils.showToast("操作失败");
				return;
			}

			String obj = message.obj.toString();
			HttpResult httpresult1 = JsonParser.parseHttpResult(obj);
			if (httpresult1 == null) {
				// A reply that cannot be parsed is shown to the user as its raw text.
				DialogUtils.showToast(obj);
				return;
			}
			if (httpresult1.getCode().intValue() == -99) {
				DialogUtils.showToast(AppNavigator.getLoginPrompt());
				return;
			}

			String s2 = httpresult1.getInfo();
			if (s2 == null) {
				s2 = "操作失败";
			}

			DialogUtils.showToast(s2);
			break;
		}
	}

	final MPlayerActivity player;
}
