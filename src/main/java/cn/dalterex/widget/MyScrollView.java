/*
 * ScrollView with no fading edge that intercepts a touch only when ScrollView itself would and a
 * GestureDetector built on ScrollGestureListener also reports the event handled.
 */
package cn.dalterex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 自定义带有手势响应的ScrollView
 */
@SuppressWarnings("deprecation")
public class MyScrollView extends ScrollView {

	/** 手势检测 */
	private GestureDetector gestureDetector;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context,
				new ScrollGestureListener(this));
		this.setFadingEdgeLength(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The && short-circuits, so the detector is fed only events the ScrollView already wants
		// to intercept.
		return super.onInterceptTouchEvent(event)
				&& gestureDetector.onTouchEvent(event);
	}
}
