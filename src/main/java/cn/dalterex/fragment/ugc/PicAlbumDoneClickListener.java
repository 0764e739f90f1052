/*
 * Confirms the pick by storing the selected photos in the shared selection object and navigating
 * to the page it came from.
 */
package cn.dalterex.fragment.ugc;

import android.view.View;

import cn.dalterex.utils.AppNavigator;

final class PicAlbumDoneClickListener implements View.OnClickListener{

	final PicAlbumPhotosFragment fragment;
	PicAlbumDoneClickListener(PicAlbumPhotosFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.selectionVo.setPhotos(fragment.selectedPhotos);
		int page_id = fragment.selectionVo.getFromPage();
		// A fromPage of 0 falls back to page 90014.
		if(page_id==0)
			page_id=90014;
		AppNavigator.navigateTo(page_id,fragment.selectionVo);
	}
}
