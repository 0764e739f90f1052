/*
 * Draws the page_index_item bitmap under the current page of a ViewPager, centred in that page's
 * slot, instead of a line. Its own fields track the pager, page, scroll offset and scroll state
 * from the pager callbacks. onDraw reads only these fields, so the bitmap slides between slots
 * during a scroll. Nothing shows until setViewPager has been given a pager with an adapter.
 */
package cn.dalterex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import cn.dalterex.R;

import com.viewpagerindicator.UnderlinePageIndicator;

/*
 * 用图片绘制当前页标记的下划线指示器
 */
public class UnderlinePageIndicatorEx extends UnderlinePageIndicator {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager mViewPager;
	private int mCurrentPage;
	private float mPositionOffset;
	private int mScrollState;

	public UnderlinePageIndicatorEx(Context context) {
		super(context, null);
	}

	public UnderlinePageIndicatorEx(Context context,
			AttributeSet attrs) {
		super(context, attrs, 0x7f010005);
	}

	public UnderlinePageIndicatorEx(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected void onDraw(Canvas canvas) {
		this.mPaint.setColor(Color.WHITE);
		// Nothing is drawn before a pager is set or while its adapter has no pages.
		if (this.mViewPager == null) {
			return;
		}
		int j = this.mViewPager.getAdapter().getCount();
		if (j == 0) {
			return;
		}
		// A page index past the end, e.g. after pages were removed, is clamped to the last page;
		// setCurrentItem then triggers a redraw.
		if (this.mCurrentPage >= j) {
			setCurrentItem(j - 1);
			return;
		}
		int k = getPaddingLeft();
		// f is one page slot's width, the content width over the page count: 300 px over 3 pages
		// gives 100. f2 is the slot's left edge plus the scroll offset, so page 1 at offset 0.5
		// gives padding + 150.
		float f = (getWidth() - k - getPaddingRight()) / (1.0F * j);
		float f2 = k + f * (this.mCurrentPage + this.mPositionOffset);
		int paddingTop = getPaddingTop();
		Bitmap bitmap = ((BitmapDrawable) this.getResources().getDrawable(
				R.drawable.page_index_item)).getBitmap();
		// The bitmap's left edge sits 15 px left of the slot's centre, e.g. slot left 100 with
		// width 100 gives x = 135.
		float f4 = f2 + f / 2.0F - 15;
		float f3 = paddingTop;
		canvas.drawBitmap(bitmap, f4, f3, this.mPaint);
	}

	/**
	 * 设置ViewPager，并在post中再次刷新指示器
	 */
	public void setViewPager(ViewPager viewPager) {
		if (this.mViewPager == viewPager) {
			return;
		}
		if (viewPager.getAdapter() == null) {
			throw new IllegalStateException(
					"ViewPager does not have adapter instance.");
		}
		this.mViewPager = viewPager;
		invalidate();
		// The posted IndicatorRefreshTask refreshes the indicator again after the current UI work
		// finishes.
		post(new IndicatorRefreshTask(this));
	}

	@Override
	public void setCurrentItem(int item) {
		// Requires a pager from setViewPager first; it moves the pager and the marker together.
		this.mViewPager.setCurrentItem(item);
		this.mCurrentPage = item;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Stored so onPageSelected can tell a selection made while idle from one made during a
		// drag or settle.
		this.mScrollState = state;
		super.onPageScrollStateChanged(state);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		this.mCurrentPage = position;
		this.mPositionOffset = positionOffset;
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		// While scrolling, onPageScrolled already tracks position and offset, so a selection is
		// applied directly only when idle.
		if (this.mScrollState == ViewPager.SCROLL_STATE_IDLE) {
			this.mCurrentPage = position;
			this.mPositionOffset = 0;
			invalidate();
		}
		super.onPageSelected(position);
	}
}
