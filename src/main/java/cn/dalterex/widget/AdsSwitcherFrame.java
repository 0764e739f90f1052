/*
 * Shows a list of ad images in an ImageSwitcherWidget, with a PageControlView page indicator,
 * inside this FrameLayout. initLayout must run after the children exist, because it looks both up
 * by id. It must also run before setAds, showPage or the auto-switch methods, which use the
 * switcher without a null check. The frame serves as the switcher's view factory, action listener
 * and page-select listener. Page changes from the switcher are mirrored onto the indicator, and
 * onTrigger reveals both children.
 */
package cn.dalterex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;

import cn.dalterex.R;
import cn.dalterex.bean.AdvertiseImg;
import cn.dalterex.callback.ActionListener;
import cn.dalterex.utils.AppNavigator;

import java.util.List;

/**
 * 
 * 广告图片列表切换组件
 * 
 * 
 */
public class AdsSwitcherFrame extends FrameLayout implements
		ViewSwitcher.ViewFactory, ActionListener, PageSelectListener {
	private ImageSwitcherWidget mImageSwitcher;
	/**
	 * Starts at 1, so showPage and the indicator stay inert until setAds supplies a real count.
	 */
	private int mPageCount = 1;
	private PageControlView mPageControl;
	private Context mContext;
	private ProgressBar mProgressBar;
	private int mHeight = 120;

	public static void clearState() {
	}

	public AdsSwitcherFrame(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdsSwitcherFrame(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
	}

	@Override
	public final void onTrigger() {
		mImageSwitcher.setVisibility(VISIBLE);
		mPageControl.setVisibility(VISIBLE);

		// The progress bar view and its reference are dropped only if one is held, so a later
		// trigger only shows the children again.
		if (mProgressBar != null) {
			mProgressBar.setVisibility(GONE);
			removeView(mProgressBar);
			mProgressBar = null;
		}
	}

	@Override
	public final void onPageSelected(int iSelectedPage) {
		// Indices wrap by page count: page 7 of 3 marks indicator page 1. With one page, the
		// indicator is left alone.
		if (mPageCount > 1) {
			mPageControl.selectPage(iSelectedPage % mPageCount);
		}
	}

	public final void setAds(List<AdvertiseImg> _list) {
		mImageSwitcher.setImages(_list, R.drawable.default_banner);

		// A null list counts as zero pages; with zero or one page the indicator is hidden.
		if (_list != null)
			mPageCount = _list.size();
		else
			mPageCount = 0;

		if (mPageCount < 2) {
			mPageControl.setVisibility(GONE);
		} else {
			mPageControl.setVisibility(VISIBLE);
			mPageControl.setPageCount(mPageCount);
			mPageControl.selectPage(0);
		}
	}

	public final void initLayout() {
		int[] screenSize = AppNavigator.getScreenSize();
		// The height bucket follows screen height: below 960 px gives small, above gives large,
		// and exactly 960 gives mid.
		if (screenSize[1] < 960) {
			mHeight = (int) mContext.getResources().getDimension(
					R.dimen.ad_height_small);
		} else if (screenSize[1] > 960) {
			mHeight = (int) mContext.getResources().getDimension(
					R.dimen.ad_height_large);
		} else {
			mHeight = (int) mContext.getResources().getDimension(
					R.dimen.ad_height_mid);
		}
		setMinimumHeight(mHeight);

		// Set layout size.
		ViewGroup.LayoutParams params = getLayoutParams();
		// Without layout params, for example when the frame is not yet attached, new ones are made
		// at full width and mHeight tall.
		if (params == null) {
			params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, mHeight);
		} else {
			params.height = mHeight;
		}
		setLayoutParams(params);

		mImageSwitcher = (ImageSwitcherWidget) findViewById(R.id.imageSwitcher);
		mImageSwitcher.setMinimumHeight(mHeight);

		mPageControl = (PageControlView) findViewById(R.id.pageIndex);
		if (mPageControl != null) {
			mPageControl.setVisibility(VISIBLE);
		}

		mImageSwitcher.init();
		mImageSwitcher.setActionListener(this);
		mImageSwitcher.setFactory(this);
		mImageSwitcher.setClickable(true);

		mImageSwitcher.setPageSelectListener((PageSelectListener) this);
	}

	public final void showPage(int iPageIndex) {
		// Acts only with two or more pages, and wraps the index: page 5 of 3 shows image 2.
		if (mImageSwitcher != null && mPageCount != 0 && mPageCount > 1) {
			mImageSwitcher.showImage(iPageIndex % mPageCount);
			mPageControl.selectPage(iPageIndex % mPageCount);
		}
	}

	public final void startAutoSwitch() {
		// Auto scrolling is turned off for a single image or none.
		if (mPageCount > 1) {
			mImageSwitcher.setAutoScroll(true);
		} else {
			mImageSwitcher.setAutoScroll(false);
		}
	}

	public final void stopAutoSwitch() {
		mImageSwitcher.setAutoScroll(false);
	}

	@Override
	public View makeView() {
		ImageView iv = new ImageView(mContext);
		AppNavigator.setViewBackground(iv, null);
		// FIT_XY stretches each ad over the whole frame without keeping its aspect ratio.
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return iv;
	}

}
