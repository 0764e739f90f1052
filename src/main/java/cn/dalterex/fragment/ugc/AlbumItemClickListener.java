/*
 * Opens the photo grid for a tapped album by wrapping the folder's images, the fragment's media
 * type and the photos already picked in a UgcSelPhotosVo, then navigating to page 90017. When the
 * fragment already has a selection, its form fields and selection limit are carried over.
 */
package cn.dalterex.fragment.ugc;

import android.view.View;
import android.widget.AdapterView;

import cn.dalterex.bean.UgcSelPhotosVo;
import cn.dalterex.image.ImageFolder;
import cn.dalterex.image.ImageItem;
import cn.dalterex.utils.AppNavigator;

import java.util.List;

final class AlbumItemClickListener implements AdapterView.OnItemClickListener{

	final PicAlbumSelFragment fragment;
	AlbumItemClickListener(PicAlbumSelFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes albumItems directly, and each entry is cast to ImageFolder.
		ImageFolder folder = (ImageFolder)fragment.albumItems.get(position);
		List<ImageItem> images = folder.images;
		UgcSelPhotosVo selectionVo = new UgcSelPhotosVo();
		selectionVo.setType(fragment.type);
		selectionVo.setList(images);
		if(fragment.selection!=null){
			selectionVo.setTag(fragment.selection.getTag());
			selectionVo.setTopicId(fragment.selection.getTopicId());
			selectionVo.setTopicName(fragment.selection.getTopicName());
			selectionVo.setTitle(fragment.selection.getTitle());
			selectionVo.setContact(fragment.selection.getContact());
			selectionVo.setRemark(fragment.selection.getRemark());
			selectionVo.setFromPage(fragment.selection.getFromPage());
			selectionVo.setMaxSel(fragment.selection.getMaxSel());
		}else{
			// Without an earlier selection, the limit depends on the type: type 0 allows 5 picks
			// and any other type allows 1.
			if(fragment.type==0) selectionVo.setMaxSel(5);
			else
				selectionVo.setMaxSel(1);
		}
		selectionVo.setPhotos(fragment.photos);
		AppNavigator.navigateTo(90017,selectionVo);
	}
}
