/*
 * Click handler bound to one search-result video and action type. The adapter's startByType gets
 * the first try, and only when it returns false does this fall back to navigation chosen by the
 * type.
 */
package cn.dalterex.adapter;

import android.view.View;

import cn.dalterex.bean.VideoInfo;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.IntentRouter;

// 视频点击
final  class VideoClickListener implements android.view.View.OnClickListener {
	final SearchResultAdapter adapter;
	private final int type;
	private final VideoInfo video;
	VideoClickListener(final SearchResultAdapter adapter, final int actionType,
			final VideoInfo video) {
		this.adapter = adapter;
		this.type = actionType;
		this.video = video;
	}

	@Override
	public void onClick(View v) {
		if (!SearchResultAdapter.startByType(adapter, type, video)) {
			// Types 2 and 5 both open target 90008, 3201 opens 90013, and every other type starts
			// the video directly with the flag true.
			if (type==2) {
				AppNavigator.navigateTo(90008, video);
			} else if (type==5) {
				AppNavigator.navigateTo(90008, video);
			} else if (type==3201) {
				AppNavigator.navigateTo(90013, video);
			} else if (type!=2) {
				IntentRouter.startVideo(video, true);
			}
		}
		
	}
	
}
