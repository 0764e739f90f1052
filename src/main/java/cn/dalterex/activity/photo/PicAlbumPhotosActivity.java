/*
 * Shows one album's photos or videos in a grid and lets the user pick up to a limit. onCreate
 * unpacks the value sent by AlbumItemClickListener and builds the image adapter over the
 * selectedPaths list. The adapter gets this activity's handler for limit warnings and
 * DoneButtonUpdater for count changes. DoneClickListener later writes that same list back into the
 * value and returns it.
 */
package cn.dalterex.activity.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.bean.UgcSelPhotosVo;
import cn.dalterex.image.ImageAdapter;
import cn.dalterex.image.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class PicAlbumPhotosActivity extends Activity {

	/**
	 * Value received as extra "selectphoto"; DoneClickListener writes the chosen paths into this
	 * same object and sends it back.
	 */
	UgcSelPhotosVo selectData;

	/** 已经选择的图片的路径 */
	ArrayList<String> selectedPaths = null;

	/** 相册中的文件数据 */

	private List<ImageItem> photoList;

	/** 最多选择文件数量 */
	int maxSelect = 1;

	/**
	 * 0 means images and any other value means videos; it picks the title, the adapter mode and
	 * the warning wording.
	 */
	int mediaType = 0;

	ImageAdapter adapter;

	private GridView gridView;

	Button doneButton;

	/**
	 * Created as a field, so it is bound to the main thread and the messages the adapter posts are
	 * handled there.
	 */
	Handler handler = new PhotosHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		} else {
			selectData = (UgcSelPhotosVo) intent
					.getSerializableExtra("selectphoto");
			if (selectData != null) {
				photoList = selectData.getList();
				maxSelect = selectData.getMaxSel();
				mediaType = selectData.getType();
				selectedPaths = selectData.getPhotos();
			}

			setContentView(R.layout.photo_album_list);
			try {

				TextView title = (TextView) findViewById(R.id.activity_pubuser_title);
				if (mediaType == 0) {
					title.setText("图片选择");
				} else {
					title.setText("视频选择");
				}

				// The list is created here, before the adapter receives it, so the adapter, the
				// updater and the done listener all share one list object.
				if (selectedPaths == null) {
					selectedPaths = new ArrayList<String>();
				}

				// gridView是每个相册中的图片
				gridView = (GridView) findViewById(R.id.photo_folder_grid);

				gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
				// 设置adapter
				adapter = new ImageAdapter(this, photoList, handler);
				adapter.setMode(mediaType);
				adapter.setSelected(selectedPaths);
				gridView.setAdapter(adapter);
				adapter.setListener(new DoneButtonUpdater(this));

				gridView.setOnItemClickListener(new PhotoItemClickListener(this));
				this.doneButton = (Button) findViewById(R.id.done_btn_album_zone);
				this.doneButton.setOnClickListener(new DoneClickListener(this));

				// Sets the starting button state for paths carried over from an earlier pick, the
				// same way DoneButtonUpdater does.
				if (selectedPaths != null && selectedPaths.size() > 0) {
					this.doneButton.setEnabled(true);
					this.doneButton.setText("完成(" + selectedPaths.size() + ")");
				} else {
					this.doneButton.setEnabled(false);
					this.doneButton.setText("完成");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/** 
     * 销毁时清空所有选择 
     */  
    @Override  
    public void onDestroy(){
        super.onDestroy();
        if(this.selectedPaths != null){
        	this.selectedPaths.clear();
        	this.selectedPaths = null;
        }
    } 
    
	
	public void viewOnClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_backact) {
			finish();
		}
	}
	
	
}
