/*
 * Vertical ScrollView picker that shows strings as stacked TextViews and highlights the row in the
 * middle of its window. setItems pads the list with padCount blank entries at each end and builds
 * the rows. The first row's measured height becomes itemHeight and sizes the view to padCount*2+1
 * rows. Scrolling recolours the rows; lifting a finger records scrollY and posts
 * scrollCheckRunnable after scrollCheckDelay ms, and selectItem posts WheelSelectTask. Indices
 * passed to the listener exclude the padding.
 */
package cn.dalterex.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import cn.dalterex.R;
import cn.dalterex.utils.AppNavigator;

/**
 * Wheel style list
 * 
 */
public class WheelView extends ScrollView {
	
	private Context context;
	
	public WheelView(Context context) {
		super(context);
		init(context);
	}
	
	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public WheelView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
    
	private LinearLayout container;
	Paint linePaint;
	IndexedTextListener listener;
	int padCount = 1;										// 前后空白项的数量
	int visibleCount;										// 总共显示的项的数量
	/**
	 * Computed once in getItemBounds and reused after that.
	 */
	int[] itemBounds;
	public static final String TAG = WheelView.class.getSimpleName();
	int scrollCheckDelay = 50;								// 检查滚动的定位延迟ms数
	Runnable scrollCheckRunnable;							// 检查滚动的定位
	int scrollPosition;										// 当前的滚动位置Y
	List<String> items;										// 源数据
	int selectedIndex = 1;									// 当前选择的项
	int viewWidth;											// 当前View的宽度
	int itemHeight = 0;										// 每项的高度
	
	/*
	 * 通知监听器当前选择的项
	 */
	static void onSelectionChanged(WheelView view) {
		if (view.listener != null) {
			// selectedIndex counts the padding items: it indexes the padded list, and the listener
			// gets the index in the caller's list.
			view.listener.onItemSelected(view.selectedIndex - view.padCount, view.items.get(view.selectedIndex));
		}
	}
	
	/*
	 * 选中区域的上下边界，首次调用时计算
	 */
	int[] getItemBounds() {
		if (itemBounds == null) {
			itemBounds = new int[2];
			// Top and bottom Y of the middle row within the window: itemHeight 60 with padCount 1
			// gives 60 and 120.
			itemBounds[0] = itemHeight * padCount;
			itemBounds[1] = itemHeight * (padCount + 1);
		}
		return itemBounds;
	}
	
	/*
	 * 把整数项的颜色设置为主题的蓝色
	 */
	private void highlightItem(int scrollY) {
		// k is the child index shown in the middle row: the row at the top edge, or the next one
		// once more than half of it has scrolled past, plus padCount. With itemHeight 60 and
		// padCount 1, scrollY 70 has remainder 10 and gives k = 2, while scrollY 100 has remainder
		// 40 and gives k = 3.
		int i = scrollY / itemHeight + padCount;
		int j = scrollY % itemHeight;
		int k = scrollY / itemHeight;
		if (j == 0) {
			k += padCount;
		} else if (j > itemHeight / 2) {
			k = k + padCount + 1;
		} else {
			k = i;
		}
		
		int l = container.getChildCount();
		// Every row other than k, padding rows included, is greyed.
		for (int i1 = 0; i1 < l; i1++) {
			TextView view = (TextView)container.getChildAt(i1);
			if (view == null) {
				break;
			}
			if (k == i1) {
				view.setTextColor(Color.parseColor("#0288ce"));
			} else {
				view.setTextColor(Color.parseColor("#bbbbbb"));
			}
		}
	}
	
	private void init(Context context) {
		this.context = context;
		setVerticalScrollBarEnabled(false);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		addView(container);
		scrollCheckRunnable = new WheelScrollTask(this);
	}

	private void buildItems() {
		// The selected row plus padCount rows above and below: 3 by default, 5 after
		// enableExtraPadding.
		visibleCount = padCount * 2 + 1;
		Iterator<String> itor = items.iterator();
		while (itor.hasNext()) {
			String text = itor.next();
			LinearLayout layout = container;
			TextView text2 = new TextView(context);
			FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(-1, -2);
			text2.setLayoutParams(textParams);
			text2.setSingleLine(true);
			text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			text2.setText(text);
			Resources res = context.getResources();
			text2.setTextColor(res.getColor(R.color.list_normal_text));
			text2.setGravity(Gravity.CENTER);
			text2.setClickable(true);
			// Each row gets its own WheelTouchListener.
			text2.setOnTouchListener(new WheelTouchListener(this));
			
			/*
			 * 计算每项的高度
			 */
			int paddingH = AppNavigator.dpToPx(context, 15);
			text2.setPadding(paddingH, paddingH, paddingH, paddingH);

			if (itemHeight == 0) {
				// measure
				int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				// An unspecified width and a large AT_MOST height let the TextView report its
				// natural height.
				int heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
				text2.measure(widthMeasureSpec, heightMeasureSpec);
				itemHeight = text2.getMeasuredHeight(); 
				ViewGroup.LayoutParams containerParams = new FrameLayout.LayoutParams(-1, visibleCount * itemHeight);
				container.setLayoutParams(containerParams);
				// Casts the existing params, so the view must already sit in a LinearLayout with
				// params set. Its height becomes visibleCount rows, e.g. 3 × 60 = 180 px.
				LinearLayout.LayoutParams thisParams = (LinearLayout.LayoutParams) getLayoutParams();
				LinearLayout.LayoutParams thisLayoutParams = new LinearLayout.LayoutParams(thisParams.width, visibleCount * itemHeight);
				setLayoutParams(thisLayoutParams);
			}
			
			layout.addView(text2);
	    }
		/*
		 * 根据滚动定位把整数项的颜色设置为主题的蓝色
		 */
		this.highlightItem(0);
	}
	
    /*
     * 前后各填充两个空白项
     */
	public final void enableExtraPadding() {
		// Takes effect only if called before setItems, since the padding entries and sizes are
		// built there.
		padCount = 2;
	}
	
	public final void selectItem(int index) {
		// selectedIndex indexes the padded list, e.g. index 0 with padCount 2 becomes 2.
		selectedIndex = (index + padCount);
		Runnable runnable = new WheelSelectTask(this, index);
		// The scroll is done by the posted task after the current UI work rather than here.
		post(runnable);
	}
	
	public final void setListener(IndexedTextListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 设置数据，特别注意这个方法只能调用一次
	 * 
	 * @param list
	 */
	public final void setItems(List<String> list) {
		if (items == null) {
			items = new ArrayList<String>();
		}
		// The caller's strings are copied in, then wrapped with padCount empty strings on each
		// side: [a, b] with padCount 1 becomes ["", a, b, ""].
		items.clear();
		items.addAll(list);

		for (int i = 0; i < padCount; i++) {
			items.add(0, "");
			items.add("");
		}
		this.buildItems();
	}
	
    /**
     * 记录当前滚动位置并延迟执行滚动定位检测
     */
	public final void scheduleScrollCheck() {
		this.scrollPosition = getScrollY();
		this.postDelayed(scrollCheckRunnable, scrollCheckDelay);
	}
	
	public final String getSelectedItem() {
		return (String) items.get(selectedIndex);
	}
	
    /**   
     * 降低惯性滚动的速度
     *   
     */
	public void fling(int velocityY) {
		// For example, 3000 px/s becomes 1000.
		super.fling(velocityY / 3);
	}
    
    /*
     * ScrollView滚动事件处理，高亮显示当前滚动位置对应的项
     */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// t is the new scrollY, so the highlight follows the scroll live.
		highlightItem(t);
	}
    
    /*
     * 记录宽度并重新设置背景
     */
	@Override
	protected void onSizeChanged(int w, int h, int old_w, int old_h) {
		super.onSizeChanged(w, h, old_w, old_h);
		viewWidth = w;
		// Passing null still installs a fresh WheelBackgroundDrawable, since the override ignores
		// its argument, and that drawable is rebuilt after the new width is recorded.
		setBackgroundDrawable(null);
	}
    
    /*
     * 手指抬起时开始滚动定位检测
     */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Scheduled on ACTION_UP so the check runs after the finger leaves, using the scroll
			// position at that moment.
			scheduleScrollCheck();
		}
		return super.onTouchEvent(event);
	}
	
    /*
     * 自定义绘制背景方法
     */
	@Override
	public void setBackgroundDrawable(final Drawable background) {
		if (viewWidth == 0) {
			// Before the first size change the display width is used instead, which needs
			// getContext() to be an Activity.
			viewWidth = AppNavigator.getDisplayWidth(((Activity) getContext()).getWindowManager().getDefaultDisplay());
		}
		// The line paint is created once and reused for every later background.
		if (linePaint == null) {
			linePaint = new Paint();
			linePaint.setColor(Color.parseColor("#83cde6"));
			linePaint.setStrokeWidth(AppNavigator.dpToPx(getContext(), 1));
		}
		WheelBackgroundDrawable gradientDrawable = new WheelBackgroundDrawable(this);
		super.setBackgroundDrawable(gradientDrawable);
	}
}
