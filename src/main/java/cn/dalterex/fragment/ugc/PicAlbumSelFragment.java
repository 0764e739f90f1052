/*
 * Shows a list of ImageFolder items in a grid, or an empty-state text naming images or videos by
 * type when there are none. onCreateView inflates the layout, opens a progress dialog and starts
 * an AlbumLoadThread on this fragment. initView then closes the dialog, chooses between the grid
 * and the empty text, and attaches a FolderAdapter and an item click listener. applySelection sets
 * the type and current selection beforehand, and reloadPage copies that state from another
 * instance and loads folders itself when the copied list is null.
 */
package cn.dalterex.fragment.ugc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.bean.UgcSelVo;
import cn.dalterex.fragment.BaseFragment;
import cn.dalterex.image.FolderAdapter;
import cn.dalterex.image.ImageFolder;
import cn.dalterex.image.MediaFolderLoader;
import cn.dalterex.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>类描述: 显示图片的ugc信息选择界面
 *  view = R.layout.ugc_media_albums
 */
public class PicAlbumSelFragment extends BaseFragment 
{
	/**
	 * 相册列表
	 */
	private GridView gridView;

	/**
	 * 暂无相册的View
	 */
	private TextView emptyView; 

	/**
	 * 列表适配器 
	 */
	private FolderAdapter adapter;

	/**
	 * 相册数据
	 */
	List<ImageFolder> albumItems;

	/**
	 * 媒体选择器
	 */
	MediaFolderLoader photoManager;

	/**
	 * 选择的内容
	 */
	ArrayList<String> photos;
	UgcSelVo selection;

	/**
	 * 0=图片 1=视频
	 */
	int type = 0;

	public final UgcSelVo getSelection()
	{
		return this.selection;
	}
	/**
	 * The type argument is kept only when vo is null; a non-null vo overrides it with its own type
	 * and photos. Passing null clears photos but keeps any earlier selection.
	 */
	public final void applySelection(int type ,UgcSelVo vo)
	{
		this.type = type;
		this.photos = null;
		if(vo!=null)
		{
			this.selection = vo;
			this.type = selection.getType();
			this.photos = selection.getPhotos();			
		}
	}

	// 查看相册队列
	@Override
	public void initView(boolean isFirstRun,Object object) 
	{
		// Closes the progress dialog opened in onCreateView before the grid is filled.
		DialogUtils.closeDialog();
		View v = this.getView();
		gridView = (GridView)v.findViewById(R.id.photoGrid);
		emptyView = (TextView)v.findViewById(R.id.emptyView);
		if(this.albumItems==null ||
				this.albumItems.size() == 0 
				)
		{
			emptyView.setVisibility(View.VISIBLE);
			// Type 0 picks the image-album message; any other value picks the video one.
			if(type == 0)
			{
				emptyView.setText("暂时没有图片相册记录");
			}else
			{
				emptyView.setText("暂时没有视频相册记录");
			}
			gridView.setVisibility(View.GONE);
		}else
		{
			emptyView.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE); 
		}
		// The adapter is attached even when the list is null or empty, so the grid always has one
		// after this call.
		adapter = new FolderAdapter(this.getContext(),albumItems);
		adapter.setMode(type);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AlbumItemClickListener(this));
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View v = inflater.inflate(R.layout.ugc_media_albums, null);
		DialogUtils.showProgressDialog();
		AlbumLoadThread t = new AlbumLoadThread(this);
		t.start();
		return v;
	}
	
	@Override
	public void reloadPage(BaseFragment frg) 
	{ 
		// frg must be a PicAlbumSelFragment, or the cast throws ClassCastException. All four
		// fields are copied first, so a null list in frg is loaded here using frg's type.
		PicAlbumSelFragment sel  = (PicAlbumSelFragment)frg;
		this.type = sel.type;
		this.selection = sel.selection;
		this.photos = sel.photos;
		this.albumItems = sel.albumItems;		
		if(
				albumItems==null
				 
				)
		{
			if(photoManager == null)
			{
				// The loader is fetched and given a context once, then reused by later reloads.
				photoManager = MediaFolderLoader.getInstance();
				photoManager.setContext(this.getContext());
			}
			albumItems = photoManager.loadFolders(type);
		}
		if(this.albumItems==null ||
				this.albumItems.size() == 0  
				)
		{
			// This path relies on emptyView and gridView having been set by initView, and leaves
			// the empty text as initView last set it.
			emptyView.setVisibility(View.VISIBLE); 
			gridView.setVisibility(View.GONE);
		}else
		{
			emptyView.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE); 
			// An existing adapter keeps its mode and only receives the new folder list; a new
			// adapter gets the current type.
			if(adapter==null)
			{
				adapter = new FolderAdapter(this.getContext(),albumItems);
				adapter.setMode(type);
			}else
			{
				adapter.setFolders(albumItems);
			}
			gridView.setAdapter(adapter);
		} 
	}
	
	@Override
	public int topBlannerDisplay() {
		return 14;
	}
	@Override
	public String topBlannerTitle() {
		return "相册";
	}

	@Override
	public boolean viewOnClick(View v) 
	{    
		boolean handled = super.viewOnClick(v);
		return handled; 
	}
}
