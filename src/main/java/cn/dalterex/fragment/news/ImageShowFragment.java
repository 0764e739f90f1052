/*
 * Shows one AdvertiseImg at full size. For ads it prefers an existing downloaded file, and
 * otherwise uses the image address. A tap goes to ImageShowClickListener with the path that was
 * shown. The image is saved under "YntvFragment:Imgurl" and read back from there after recreation.
 */
package cn.dalterex.fragment.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.dalterex.R;
import cn.dalterex.bean.AdvertiseImg;
import cn.dalterex.fragment.BaseFragment;
import cn.dalterex.utils.BitmapHelper;

import java.io.File;

public class ImageShowFragment extends BaseFragment {
	AdvertiseImg image;

	/**
	 * The image is set on the field rather than in arguments, so onSaveInstanceState is what
	 * carries it across recreation.
	 */
	public static ImageShowFragment newInstance(AdvertiseImg image) {
		ImageShowFragment f = new ImageShowFragment();
		f.image = image;
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the image saved by onSaveInstanceState under the same key.
		if (savedInstanceState != null && savedInstanceState.containsKey("YntvFragment:Imgurl")) {
			image = (AdvertiseImg) savedInstanceState.getSerializable("YntvFragment:Imgurl");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView view = (ImageView)inflater.inflate(R.layout.activity_image_show, null);
		
		String imgPath = null;
		// The local path is used only for an ad whose path is non-empty and whose file exists.
		if(image.isIsad()) {
			String local = image.getLocalPath();
			if (local != null && local.length() > 0) {
				File file = new File(local);
				if(file.exists()) {
					imgPath = local;
				}
			}
		}
		// 说明 图片没有下载成功 或者不是广告
		if(imgPath == null) {
			imgPath = image.getImg();
		}
		
		BitmapHelper.displayOriginal(imgPath, view);
		
		// A tap opens the advert for an ad page, else the same path that was displayed (local or
		// remote) in the image viewer.
		final String url =imgPath;
		view.setOnClickListener(new ImageShowClickListener(this, url));
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The image is stored as a Serializable under the key that onCreate reads.
		outState.putSerializable("YntvFragment:Imgurl", image);
	}
	
	@Override
	public int topBlannerDisplay() {
		return 0;
	}
	
	@Override
	public String topBlannerTitle() {
		return null;
	}
}
