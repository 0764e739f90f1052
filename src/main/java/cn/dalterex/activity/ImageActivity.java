package cn.dalterex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;

import cn.dalterex.R;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.BitmapHelper;
import cn.dalterex.widget.DragImageView;
import cn.dalterex.widget.TouchListener;

/**
 * Full-screen picture viewer: shows the image of the extra "img" (a URL or a local path) in a view
 * that can be dragged and pinch-zoomed.
 */
public class ImageActivity extends Activity implements TouchListener {

	int statusBarHeight = 0;
	int windowHeight;
	int imageMargin;
	DragImageView layoutHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppNavigator.trackActivity(this);
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_show);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		windowHeight = dm.heightPixels;
		imageMargin = dm.widthPixels;

		layoutHelper = (DragImageView) findViewById(R.id.drag_image);
		layoutHelper.setActivity(this);
		layoutHelper.setListener(this);
		BitmapHelper.displayOriginal(getIntent().getStringExtra("img"), layoutHelper);
		// The drag bounds are set once the first layout gives the status bar height.
		layoutHelper.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppNavigator.trackActivity(this);
	}

	/**
	 * Touch actions need no response here.
	 */
	@Override
	public void onTouchAction(int action, int pointerCount) {
	}
}
