package cn.dalterex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;

import java.util.List;

import cn.dalterex.bean.AdvertiseImg;
import cn.dalterex.callback.ActionListener;
import cn.dalterex.utils.BitmapHelper;

/**
 * 轮播图控件: shows a list of advert images one after another, switching by itself while auto
 * play is on; a tap opens the advert of the image shown.
 */
public class ImageSwitcherWidget extends ImageSwitcher {
	Context context;
	boolean autoPlaying;
	boolean forward = true;
	int tickCount;
	int currentIndex;
	ActionListener loadListener;
	PageSelectListener pageSelectListener;
	private List<AdvertiseImg> images;
	private ImageSwitcherAutoPlayThread autoPlayThread;

	public ImageSwitcherWidget(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public ImageSwitcherWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * Sets the tap on the image and the fade between two images.
	 */
	public void init() {
		setOnClickListener(new ImageSwitcherClickListener(this));
		setInAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
		setOutAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
	}

	public void setPageSelectListener(PageSelectListener listener) {
		this.pageSelectListener = listener;
	}

	public void setActionListener(ActionListener listener) {
		this.loadListener = listener;
	}

	/**
	 * Shows the images from the first one; defaultImage (a drawable, or -1 for none) shows until
	 * the first image has loaded.
	 */
	public void setImages(List<AdvertiseImg> images, int defaultImage) {
		this.images = images;
		this.currentIndex = 0;
		this.tickCount = 0;
		// -1 keeps whatever image is already shown.
		if (defaultImage != -1) {
			setImageResource(defaultImage);
		}
		// With a null or empty list only the default image shows.
		if (images != null && images.size() > 0) {
			showImage(0);
		}
		// A running auto play restarts with the new number of images.
		if (autoPlaying) {
			// Restarted so the thread counts the new list; with fewer than two images it stays
			// stopped, though autoPlaying remains true.
			setAutoScroll(true);
		}
	}

	/**
	 * Shows the image at the index and tells the page listener; runs on the UI thread.
	 */
	public void showImage(int index) {
		if (images == null || index < 0 || index >= images.size()) {
			return;
		}
		currentIndex = index;
		// Loading is posted to the UI thread; the page listener hears of the change at once, on
		// the caller's thread.
		post(new ImageSwitcherUrlTask(this, images.get(index).getImg()));
		if (pageSelectListener != null) {
			pageSelectListener.onPageSelected(index);
		}
	}

	/**
	 * Switches to the image at the index from any thread.
	 */
	void switchTo(int index) {
		// The field is read once, so the check and the get use the same list even if setImages
		// runs meanwhile.
		List<AdvertiseImg> list = images;
		if (list == null || index < 0 || index >= list.size()) {
			return;
		}
		// Both steps are posted, as this may run off the UI thread.
		post(new ImageSwitcherImageTask(this, list.get(index)));
		if (pageSelectListener != null) {
			post(new ImageSwitcherIndexTask(this, index));
		}
	}

	AdvertiseImg getCurrentImage() {
		List<AdvertiseImg> list = images;
		// null when there are no images.
		if (list == null || currentIndex < 0 || currentIndex >= list.size()) {
			return null;
		}
		return list.get(currentIndex);
	}

	/**
	 * Loads the image at the url and shows it once loaded, after telling the listener.
	 */
	void loadImage(String url, ActionListener listener) {
		BitmapHelper.displayWithCallback(this, url, new ImageSwitcherLoadCallback(this, listener));
	}

	/**
	 * Starts (with two images or more) or stops switching images by itself.
	 */
	public void setAutoScroll(boolean auto) {
		// The old thread is asked to stop first, so only the new one keeps switching.
		if (autoPlayThread != null) {
			autoPlayThread.requestStop();
			autoPlayThread = null;
		}
		autoPlaying = auto;
		// One image has nothing to switch to.
		if (auto && images != null && images.size() > 1) {
			autoPlayThread = new ImageSwitcherAutoPlayThread(this, images.size());
			autoPlayThread.start();
		}
	}
}
