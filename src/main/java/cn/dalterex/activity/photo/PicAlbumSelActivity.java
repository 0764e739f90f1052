/*
 * Lists the media albums of one type and relays the user's final pick back to its caller. onCreate
 * reads the optional selection settings, shows a progress dialog and starts AlbumLoadThread. That
 * thread fills albums and signals AlbumSelHandler, which calls showAlbums on the main thread.
 * Tapping an album opens PicAlbumPhotosActivity, and onActivityResult forwards its returned
 * selection as this activity's own result.
 */
package cn.dalterex.activity.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.activity.UserInfoCompleteActivity;
import cn.dalterex.bean.PhotoSelVo;
import cn.dalterex.bean.UgcSelPhotosVo;
import cn.dalterex.image.FolderAdapter;
import cn.dalterex.image.ImageFolder;
import cn.dalterex.image.MediaFolderLoader;
import cn.dalterex.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选择页面
 */
public class PicAlbumSelActivity extends Activity {

	private GridView gridView;

	private TextView emptyView;

	// 相册列表
	List<ImageFolder> albums;

	private FolderAdapter adapter;

	/** 已经选择的图片的路径 */
	ArrayList<String> selectedPaths;

	/** 加载文件列表 */
	MediaFolderLoader scanner;

	/** 文件选择控制参数 */
	PhotoSelVo selectInfo;

	/**
	 * Taken from the selection settings when present; 0 means images and anything else means
	 * videos.
	 */
	int mediaType = 0;

	/** 主界面消息处理器 */
	protected Handler handler = new AlbumSelHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		} else {

			selectInfo = (PhotoSelVo) intent
					.getSerializableExtra("photosel");
			if (selectInfo != null) {
				mediaType = selectInfo.getType();
			}
			setContentView(R.layout.photo_folder_main);

			TextView title = (TextView) findViewById(R.id.activity_pubuser_title);
			if (mediaType == 0) {
				title.setText("图片相册");

			} else {
				title.setText("视频相册");
			}

			// The dialog stays up until AlbumSelHandler closes it once loading has finished.
			DialogUtils.showProgressDialog();
			// 启动线程，读取当前手机中的相册及其数据
			new AlbumLoadThread(this).start();

		}
	}

	/** 获得相册数据后显示到界面上 */
	public final void showAlbums() {
		gridView = (GridView) findViewById(R.id.photo_folder_grid);
		emptyView = (TextView) findViewById(R.id.photo_empty_view);

		// A null or empty folder list shows the empty text and hides the grid; the adapter is
		// still attached below.
		if (albums == null || albums.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			if (mediaType == 0) {
				emptyView.setText("暂时没有图片相册记录");
			} else {
				emptyView.setText("暂时没有视频相册记录");
			}

			gridView.setVisibility(View.GONE);

		} else {
			emptyView.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
		}

		adapter = new FolderAdapter(this, albums);
		adapter.setMode(mediaType);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AlbumItemClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any OK result that carries a "selphoto" value also closes this screen, so the picked
		// paths travel straight on to whoever started album selection.
		if (resultCode == RESULT_OK && data != null) {
			UgcSelPhotosVo selInfo = (UgcSelPhotosVo) data
					.getSerializableExtra("selphoto");
			if (selInfo != null) {
				Intent intent = new Intent(getBaseContext(),
						UserInfoCompleteActivity.class);
				intent.putExtra("selphoto", selInfo);
				setResult(RESULT_OK, intent);
				finish();

			}

		}

	}

	public void viewOnClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_backact) {
			finish();
		}
	}

}
