/*
 * Starts playback of an entry from the fragment's updates list. An entry with a fee above zero is
 * first checked against the app's state, which can send the user to VipApplyActivity instead of
 * playing. Playback opens the player activity with the entry's fields as intent extras.
 */
package cn.dalterex.fragment.video;

import android.content.Intent;

import cn.dalterex.YunNanTV;
import cn.dalterex.activity.VipApplyActivity;
import cn.dalterex.bean.Video;
import cn.dalterex.dao.LivePlayDao;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.IntentRouter;
import cn.dalterex.widget.IndexSelectionListener;

final class VideoPlayClickListener 
		implements IndexSelectionListener {
	
	final VideoFragment fragment;
	
	VideoPlayClickListener(VideoFragment fr) {
		this.fragment = fr;
	}

	@Override
	public final void select(int position) {
		final Video video = fragment.updates.get(position);
		// A null entry is ignored, with no message.
		if (video == null) {
			return;
		}
		if (video.getFee() != null
				&& video.getFee() > 0) {
			// If getApp returns null, a paid entry skips every check below and plays.
			YunNanTV app = AppNavigator.getApp();
			if (app != null) {
				if (!app.isLowThresholdReached()) {
					// No free time (selectedIndex zero or less) opens the membership page and stops.
					if (app.selectedIndex <= 0) {
						AppNavigator.openActivity(VipApplyActivity.class);
						return;
					} else if (app.selectedIndex > 0) { 
						if (LivePlayDao.shouldSavePlay(video.getId())) {
							AppNavigator.openActivity(VipApplyActivity.class);
							return;
						} else {
							// The fee tip is shown and execution falls through, so playback still
							// starts.
							DialogUtils.showVideoFeeTip(
									app.selectedIndex);
						}
						
					} 
				}
			}
		}
		
		// Only entries with an id are played. Others show the same please-wait toast as the other
		// listeners.
		if (video != null && video.getId() != null) {
			String url = video.getUrl();
			
			
			Intent intent = new Intent(AppNavigator.getContext(), 
					IntentRouter.getPlayerClass());
			intent.putExtra("id", video.getId());
			intent.putExtra("url", url);
			intent.putExtra("fee", video.getFee());
			intent.putExtra("videoName", video.getName());
			intent.putExtra("icon", video.getIcon());
			Integer type = video.getType();
			// A null type is sent as 0, so the player always receives an Integer extra under
			// "type".
			intent.putExtra("type", type == null ? Integer.valueOf(0) : type);
			
			AppNavigator.getCurrentActivity().startActivity(intent); 
			
			
		} else {
			DialogUtils.showToast("正在加载，请稍等！");
		}

	}
	
	
}
