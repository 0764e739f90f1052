/*
 * Shows the photos of one album in a grid and lets the user tick entries up to a limit, driven by
 * a UgcSelPhotosVo passed in before the view is built. loadArguments copies the album items, the
 * already chosen paths and the media type from that value. onCreateView hands these to an
 * ImageAdapter together with the handler and listener objects, and labels the Done button from the
 * count of chosen paths. The chosen-path list is emptied and dropped when the fragment is
 * destroyed.
 */
package cn.dalterex.fragment.ugc;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import cn.dalterex.R;
import cn.dalterex.bean.UgcSelPhotosVo;
import cn.dalterex.fragment.BaseFragment;
import cn.dalterex.image.ImageAdapter;
import cn.dalterex.image.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>类描述: 显示相册相册的照片ugc信息
 */
public class PicAlbumPhotosFragment extends BaseFragment 
{

	/**
	 * 显示的照片
	 */
	private GridView photoGrid;

	/**
	 * 图片集合
	 */
	ArrayList<String> selectedPhotos = null;

	/**
	 * 图片适配器
	 */
	ImageAdapter photoAdapter;

	/**
	 * 照片资源
	 */
	private List<ImageItem> albumItems;

	UgcSelPhotosVo selectionVo;

	/**
	 * 完成按钮
	 */
	Button confirmButton;

	/**
	 * 0=图片 1=视频
	 */
	int selectionType = 0;

	/**
	 * 提供了接收线程的hanlder
	 */
	Handler uiHandler = new PicAlbumPhotosHandler(this);

	/**
	 * Must run before onCreateView, because the adapter is built from albumItems and selectionVo;
	 * vo must not be null. Chosen paths are appended rather than replacing the list, so calling
	 * this twice on one instance adds them twice.
	 */
	public final void loadArguments(UgcSelPhotosVo vo)
	{
		this.selectionVo = vo;
		albumItems = selectionVo.getList();
		if(selectedPhotos==null)
		{
			selectedPhotos = new ArrayList<String>();
		}
		List<String> selPhotos = selectionVo.getPhotos();
		if(selPhotos!=null && selPhotos.size()>0)
		{
			selectedPhotos.addAll(selPhotos);
		}
		selectionType = selectionVo.getType();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		if(selectedPhotos==null)
		{
			selectedPhotos = new ArrayList<String>();
		}

		View v = inflater.inflate(R.layout.ugc_sel_photo, null);
		photoGrid = (GridView) v.findViewById(R.id.photoGrid);
		// A selector of color 0 is fully transparent, so grid cells show no press highlight.
		photoGrid.setSelector(new ColorDrawable(0));
		
		photoAdapter = new ImageAdapter(this.getContext(),albumItems,this.uiHandler);
		// Without a selection value the adapter limit falls back to one item; otherwise the
		// value's own limit is passed on unchanged.
		Integer maxSel =null;
		if(this.selectionVo!=null)
		{
			maxSel = this.selectionVo.getMaxSel();
		}else
		{
			maxSel=Integer.valueOf(1);
		}
		photoAdapter.setMaxSelect(maxSel);
		photoAdapter.setMode(this.selectionType);	
		photoAdapter.setSelected(selectedPhotos);
		photoGrid.setAdapter(photoAdapter);
	
		photoAdapter.setListener(new PicAlbumSelectionListener(this));
		photoGrid.setOnItemClickListener(new PicAlbumGridClickListener(this)); 
		confirmButton = (Button) v.findViewById(R.id.confirmButton);
		confirmButton.setOnClickListener(new PicAlbumDoneClickListener(this));
		// The button is enabled only when at least one path is already chosen; for example, three
		// chosen paths give the label "完成(3)".
		if(selectedPhotos!=null && selectedPhotos.size() > 0)
		{
			confirmButton.setEnabled(true);
			confirmButton.setText("完成("+selectedPhotos.size()+")");
		}else
		{
			confirmButton.setEnabled(false);
			confirmButton.setText("完成");
		}
		return v;
	}

	@Override
	public int topBlannerDisplay() {
		return 14;
	}
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		if(selectedPhotos!=null)
		{
			selectedPhotos.clear();
			selectedPhotos =null;
		}
	}

	@Override
	public String topBlannerTitle() {
		return "相册";
	}

}
