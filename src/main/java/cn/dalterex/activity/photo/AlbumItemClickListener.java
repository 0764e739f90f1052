/*
 * Opens the picking screen for the album tapped in the album grid. It packs that album's items,
 * the activity's media type, the selection cap when selection settings were supplied, and the
 * paths already chosen into one serializable value, then starts PicAlbumPhotosActivity for a
 * result.
 */
package cn.dalterex.activity.photo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.dalterex.bean.UgcSelPhotosVo;
import cn.dalterex.image.ImageFolder;
import cn.dalterex.image.ImageItem;

import java.util.List;

final class AlbumItemClickListener implements AdapterView.OnItemClickListener {
	  final PicAlbumSelActivity activity;

	  AlbumItemClickListener(PicAlbumSelActivity activity)
	  {
	    this.activity = activity;
	  }

	  @Override
	  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	  {
		  
		// 获得对应的相册数据
	    List<ImageItem> images = ((ImageFolder)this.activity.albums.get(position)).images;
	    
	    UgcSelPhotosVo selVo=new UgcSelPhotosVo();
	    selVo.setType(this.activity.mediaType);
	    selVo.setList(images);
	    if(this.activity.selectInfo != null){
	    	selVo.setMaxSel(this.activity.selectInfo.getMaxSel());
	    }
	    selVo.setPhotos(this.activity.selectedPaths);	
	    
	    Intent intent=new Intent(this.activity.getBaseContext(),PicAlbumPhotosActivity.class);
	    intent.putExtra("selectphoto", selVo);
	    
	    // The request code is not checked by PicAlbumSelActivity.onActivityResult, which acts on
	    // any OK result that carries a selection.
	    this.activity.startActivityForResult(intent, 8899);
	  }
	}
