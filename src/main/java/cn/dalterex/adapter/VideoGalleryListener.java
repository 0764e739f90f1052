/*
 * Selection handler that opens HomeActivity for one video whatever index was picked. It copies the
 * action type and the video's id, title, remark, icon, hit count and creation time into intent
 * extras, then hands the intent to AppNavigator.startIntent.
 */
package cn.dalterex.adapter;

import android.content.Intent;

import cn.dalterex.activity.HomeActivity;
import cn.dalterex.bean.VideoInfo;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.IntentRouter;
import cn.dalterex.widget.IndexSelectionListener;

final class VideoGalleryListener implements IndexSelectionListener {
	final SearchResultAdapter adapter;
	private final int type;
	private final VideoInfo video;

	VideoGalleryListener(final SearchResultAdapter adapter, final int actionType, final VideoInfo video) {
		this.adapter = adapter;
		this.type = actionType;
		this.video = video;
	}

	@Override
	public void select(final int clickIndex_) {
		final Intent i = new Intent(adapter.context, HomeActivity.class);
		i.putExtra("type", type);
		i.putExtra("id", video.getId());
		// The displayed name is passed through IntentRouter.stripRedFont before being stored as
		// the title extra.
		i.putExtra("title", IntentRouter.stripRedFont(video.getName()));
		i.putExtra("remark", video.getRemark());
		i.putExtra("icon", video.getIcon());
		i.putExtra("hit", video.getHit());
		i.putExtra("createTime", video.getCreateTime());
		// The to_activity extra 90004 travels with the video fields for HomeActivity to read.
		i.putExtra("to_activity", 90004);
		
		AppNavigator.startIntent(i);
	}
}
