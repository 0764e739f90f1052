/*
 * Row of dot ImageViews marking the current page: setPageCount stores the count and hands a
 * PageControlResetRunnable to the current activity's UI thread, while selectPage restyles the
 * existing dots or rebuilds them when their number differs from the count.
 */
package cn.dalterex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.dalterex.utils.AppNavigator;

/**
 * 自定义的一个PageView
 */
public class PageControlView extends LinearLayout {
	/** 默认的LayoutParams */
	private static final android.widget.LinearLayout.LayoutParams dotLayoutParams = new android.widget.LinearLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

	/** 上下文 */
	private Context context;
	/** 总页数 */
	private int pageCount;

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/** 设置选中的页 */
	public final void selectPage(int currentPage) {
		// When the child count already matches pageCount the dots are reused and only their images
		// change; otherwise all children are removed and recreated.
		if (getChildCount() == pageCount) {
			// 页数相同, 只改变PageState
			for (int index = 0; index < pageCount; index++) {
				ImageView imageView = (ImageView) getChildAt(index);
				if (currentPage == index) {
					imageView.setImageResource(2130837874);
				} else {
					imageView.setImageResource(2130837873);
				}
			}
		} else {// 重置
			removeAllViews();
			// The params object is static, shared by every instance and every dot, so this 5 px
			// left margin applies to all of them.
			dotLayoutParams.setMargins(5, 0, 0, 0);
			for (int index = 0; index < pageCount; index++) {
				ImageView imageView = new ImageView(context);
				if (currentPage == index) {
					imageView.setImageResource(2130837874);
				} else {
					imageView.setImageResource(2130837873);
				}
				addView(imageView, dotLayoutParams);
			}
		}
	}

	/** 设置页数 */
	public final void setPageCount(int count) {
		pageCount = count;
		// pageCount is set first; runOnUiThread runs the runnable at once when already on the UI
		// thread and queues it otherwise.
		AppNavigator.getCurrentActivity().runOnUiThread(
				new PageControlResetRunnable(this));
	}

}
