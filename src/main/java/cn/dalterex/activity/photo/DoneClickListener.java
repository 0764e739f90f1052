/*
 * Ends photo picking. It writes the current selected paths into the selection value received at
 * start, returns it as extra "selphoto" with RESULT_OK and closes the screen, so
 * PicAlbumSelActivity.onActivityResult can pass it on.
 */
package cn.dalterex.activity.photo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class DoneClickListener implements View.OnClickListener {
	  final PicAlbumPhotosActivity activity;

	  DoneClickListener(PicAlbumPhotosActivity activity)
	  {
	    this.activity = activity;
	  }

	  @Override
	  public final void onClick(View v)
	  {
	    // 完成按钮被点击后，返回上一个activity，并传值
	    activity.selectData.setPhotos(activity.selectedPaths);
	    
	    Intent intent = new Intent(activity.getBaseContext(),PicAlbumSelActivity.class);
	    intent.putExtra("selphoto", activity.selectData);
	    this.activity.setResult(Activity.RESULT_OK, intent);
	    
	    this.activity.finish();
	  }
}
