/*
 * Opens the tapped list entry by looking it up at that position in the fragment's videos list and
 * passing it to IntentRouter.startVideo.
 */
package cn.dalterex.fragment.video;

import android.view.View;
import android.widget.AdapterView;

import cn.dalterex.bean.VideoInfo;
import cn.dalterex.utils.IntentRouter;

final class VideoItemClickListener 
		implements AdapterView.OnItemClickListener {
	
	final LiveVideoFragment fragment;
	
	VideoItemClickListener(LiveVideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, 
			int position, long id) {
		// The tap position is used directly as the index, with no offset for header rows.
		final VideoInfo video = fragment.videos.get(position);
		
		IntentRouter.startVideo(video);
		

	}
	
	
}
