/*
 * Adds pull-to-refresh to the paging list by growing a header row whose layout height starts at 0.
 * Moves at the top of the list stretch the header through updateHeaderHeight. A release past the
 * content's natural height sets refreshing and calls onRefresh; resetHeaderHeight then animates
 * the header to its full height while refreshing, or back to 0 otherwise. computeScroll steps that
 * Scroller and writes each frame's height. stopRefresh clears the flag and collapses the header,
 * so callers must call it when their refresh ends.
 */
package cn.dalterex.widget.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import cn.dalterex.R;

/**
 * An {@link XListView} that is also refreshed by pulling its top down past the header: the
 * listener's onRefresh is called and the header shows progress until {@link #stopRefresh()}.
 */
public class XXListView extends XListView {
	private static final String HINT_NORMAL = "下拉刷新";
	private static final String HINT_READY = "松开刷新数据";
	private static final String HINT_REFRESHING = "正在加载...";
	/** The header follows the finger at this fraction of its move. */
	private static final float OFFSET_RADIO = 1.8f;
	private static final int SCROLL_DURATION = 400;

	private ListLoadListener listLoadListener;
	private View headerView;
	private View headerContent;
	private View headerArrow;
	private View headerProgress;
	private TextView headerHint;
	private TextView headerTime;
	private Scroller scroller;
	/**
	 * -1 means no touch is being tracked; onTouchEvent then takes the next event's raw Y as the
	 * start, so a move that arrives without its down does not jump.
	 */
	private float lastY = -1;
	private boolean refreshing;

	public XXListView(Context context) {
		super(context);
		initHeader(context);
	}

	public XXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}

	public XXListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHeader(context);
	}

	private void initHeader(Context context) {
		scroller = new Scroller(context);
		headerView = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		// Height 0 keeps the header out of sight until pulled; from here on the layout height is
		// the visible height, while headerContent keeps its natural height.
		headerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		headerContent = headerView.findViewById(R.id.xlistview_header_content);
		headerArrow = headerView.findViewById(R.id.xlistview_header_arrow);
		headerProgress = headerView.findViewById(R.id.xlistview_header_progressbar);
		headerHint = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
		addHeaderView(headerView, null, false);
	}

	public void setListLoadListener(ListLoadListener listener) {
		this.listLoadListener = listener;
		// The same listener also gets the next-page calls of the footer row.
		setOnLoadMoreListener(listener);
	}

	/**
	 * Ends a refresh: the header slides back.
	 */
	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			showHint(HINT_NORMAL, false);
			resetHeaderHeight();
		}
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	private int getVisibleHeight() {
		ViewGroup.LayoutParams lp = headerView.getLayoutParams();
		return lp == null ? 0 : lp.height;
	}

	private void setVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = headerView.getLayoutParams();
		lp.height = Math.max(0, height);
		headerView.setLayoutParams(lp);
	}

	private int getHeaderHeight() {
		int height = headerContent.getHeight();
		// Before the first layout the content reports 0, so it is measured unconstrained to get
		// its natural height.
		if (height == 0) {
			headerContent.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = headerContent.getMeasuredHeight();
		}
		return height;
	}

	private void showHint(String hint, boolean progress) {
		headerHint.setText(hint);
		headerProgress.setVisibility(progress ? View.VISIBLE : View.GONE);
		headerArrow.setVisibility(progress ? View.GONE : View.VISIBLE);
	}

	private void updateHeaderHeight(float delta) {
		setVisibleHeight((int) delta + getVisibleHeight());
		// While refreshing, the hint stays on the refreshing text; otherwise it switches to the
		// ready hint once the header is pulled past its full height.
		if (!refreshing) {
			showHint(getVisibleHeight() > getHeaderHeight() ? HINT_READY : HINT_NORMAL, false);
		}
		// Keeps the list scrolled to its first row so the growing header stays on top.
		setSelection(0);
	}

	private void resetHeaderHeight() {
		int height = getVisibleHeight();
		if (height == 0) {
			return;
		}
		// While refreshing the whole header stays in view.
		if (refreshing && height <= getHeaderHeight()) {
			return;
		}
		// Example: refreshing, with the header pulled to 150 px over 100 px of content, the scroll
		// runs from 150 by -50 and rests at 100; not refreshing, it runs to 0.
		int finalHeight = refreshing ? getHeaderHeight() : 0;
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			setVisibleHeight(scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Only while the header row is the first visible one, and either partly shown or
			// pulled down, so an upward drag shrinks the header before the list itself scrolls.
			if (getFirstVisiblePosition() == 0 && (getVisibleHeight() > 0 || deltaY > 0)) {
				// A 90 px finger move grows the header by 50 px.
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			}
			break;
		default:
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (!refreshing && getVisibleHeight() > getHeaderHeight()) {
					refreshing = true;
					showHint(HINT_REFRESHING, true);
					if (listLoadListener != null) {
						listLoadListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			break;
		}
		// The list still gets every event, so its own scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}
}
