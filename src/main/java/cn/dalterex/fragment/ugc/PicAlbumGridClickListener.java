/*
 * Redraws the whole photo grid through the adapter's notifyDataSetChanged whenever any cell is
 * tapped. The tapped position and id are not used.
 */
package cn.dalterex.fragment.ugc;

import android.view.View;
import android.widget.AdapterView;

final class PicAlbumGridClickListener implements AdapterView.OnItemClickListener{

	final PicAlbumPhotosFragment fragment;
	PicAlbumGridClickListener(PicAlbumPhotosFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.photoAdapter.notifyDataSetChanged();
	}
}
