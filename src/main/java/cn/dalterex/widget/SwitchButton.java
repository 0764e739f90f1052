/*
 * Checkbox drawn as a sliding switch: track, a mask drawn with SRC_IN at the thumb, a frame and
 * the thumb, all inset by a vertical margin inside one alpha layer. A short tap posts a
 * ClickRunnable or calls performClick, a drag moves thumbX between checkedX and uncheckedX and
 * records which half it is in, and releasing a drag starts animateToggle. The animation steps
 * animatedX by animVelocity and, at either end, schedules a ScrollAnimationTask. The checked state
 * lives in this class's own field, which setChecked updates along with the thumb and any
 * listeners.
 */
package cn.dalterex.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * android自定义控件之按钮开关_Checkbox
 */
public class SwitchButton extends CheckBox {

	/** 触摸触发间隔 */
	private int pressDuration;
	/** 触摸启动的 */
	private int touchSlop;
	/** 前面的蒙版 */
	private Bitmap maskBitmap;
	/** 按下的 */
	private Bitmap pressedThumb;
	/** 正常的 */
	private Bitmap normalThumb;
	private Bitmap frameBitmap;
	/** 背景 */
	private Bitmap trackBitmap;
	/** 当前的滑块 */
	private Bitmap currentThumb;

	private ClickRunnable clickTask;
	private CompoundButton.OnCheckedChangeListener checkedChangeListener;
	private ViewParent parentView;
	private RectF bounds;
	private Paint paint;
	private float startPosition;
	private PorterDuffXfermode xfermode;

	/** 触摸按下的X */
	private float touchDownX;
	/** 触摸按下的Y */
	private float touchDownY;

	float checkedX;
	float uncheckedX;
	/** 滑动的距离 */
	private float swipeDistancePx;
	/** 边框的 */
	private float marginPx;

	float thumbX;
	float thumbLeft;
	private float thumbWidth;
	private float trackWidth;
	private float trackHeight;

	boolean animating;
	float animatedX;
	float animVelocity;
	private boolean targetChecked;

	/** 最大alpha的时候 */
	private final int maxAlpha = 255;
	private int alpha = maxAlpha;
	private boolean checked = false;
	private boolean notifying;
	/** 滑动距离 */
	private final float swipeDistanceDp = 350;
	/** 边框距离 */
	private final float marginDp = 15;
	private OnCheckedChangeListener extraCheckedChangeListener;

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.checkboxStyle);
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
		paint.setColor(Color.WHITE);

		final Resources res = context.getResources();
		// A tap must finish within the pressed-state duration plus the tap timeout, both in
		// milliseconds.
		pressDuration = ViewConfiguration.getPressedStateDuration()
				+ ViewConfiguration.getTapTimeout();
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		maskBitmap = BitmapFactory.decodeResource(res, 2130837571);
		pressedThumb = BitmapFactory.decodeResource(res, 2130837591);
		normalThumb = BitmapFactory.decodeResource(res, 2130837595);
		frameBitmap = BitmapFactory.decodeResource(res, 2130837740);
		trackBitmap = BitmapFactory.decodeResource(res, 2130837823);
		currentThumb = normalThumb;

		thumbWidth = pressedThumb.getWidth();
		trackWidth = trackBitmap.getWidth();
		trackHeight = trackBitmap.getHeight();
		// With a 100 px track and a 40 px thumb, checkedX is 20 and uncheckedX is 80.
		checkedX = thumbWidth / 2;
		uncheckedX = trackWidth - thumbWidth / 2;

		// Thumb positions are centers: checkedX is half a thumb from the left edge, uncheckedX
		// half a thumb from the right.
		thumbX = checked ? checkedX : uncheckedX;
		thumbLeft = computeThumbLeft(thumbX);

		final float density = getResources().getDisplayMetrics().density;
		// Rounded to whole pixels: 350dp at density 2 gives 700, and each animation step then
		// moves 700 * 16 / 1000 = 11.2 px.
		swipeDistancePx = (int) ((swipeDistanceDp * density) + 0.5f);
		marginPx = (int) ((marginDp * density) + 0.5f); // 15dp

		// bounds covers just the track, shifted down by the margin, and limits the alpha layer
		// drawn in onDraw.
		bounds = new RectF(0, this.marginPx, trackBitmap.getWidth(),
				trackBitmap.getHeight() + this.marginPx);
		xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

	}

	/**
	 * Turns a thumb centre into the left edge the bitmaps are drawn at.
	 */
	private float computeThumbLeft(float thumbCenterX) {
		return thumbCenterX - thumbWidth / 2;
	}

	private void scheduleAnimation(boolean quick) {
		// Posts the task after 10 ms; quick is true when the thumb stopped at checkedX.
		postDelayed(new ScrollAnimationTask(this, quick), 10);
	}

	/** 动画前进一帧, 到达一端时停止 */
	static void stepAnimation(SwitchButton button) {
		// Advances as if 16 ms had passed: a negative velocity moves toward checkedX, a positive
		// one toward uncheckedX.
		button.animatedX += button.animVelocity * 16.0f / 1000.0f;
		// Reaching either end clamps the position and stops animating; between the ends only the
		// position and the redraw are updated.
		if (button.animatedX <= button.checkedX) {
			button.animating = false;
			button.animatedX = button.checkedX;
			button.scheduleAnimation(true);
		} else if (button.animatedX >= button.uncheckedX) {
			button.animating = false;
			button.animatedX = button.uncheckedX;
			button.scheduleAnimation(false);
		}
		button.thumbX = button.animatedX;
		button.thumbLeft = button.computeThumbLeft(button.thumbX);
		button.invalidate();
	}

	private void animateToggle(boolean quick) {
		animating = true;
		// quick gives a negative velocity, so the thumb heads toward checkedX.
		animVelocity = quick ? -swipeDistancePx : swipeDistancePx;
		animatedX = thumbX;

		// start animating
		new ToggleAnimationTask(this, (byte) 0).run();
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	/**
	 * 绘制
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// The layer applies alpha to everything drawn inside it: 255 when enabled, 127 when
		// disabled.
		canvas.saveLayerAlpha(bounds, alpha, Canvas.MATRIX_SAVE_FLAG
				| Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
				| Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

		canvas.drawBitmap(trackBitmap, 0, marginPx, paint); // background

		// SRC_IN keeps the mask only where the track has pixels, then the mode is cleared so the
		// frame and thumb draw normally.
		paint.setXfermode(xfermode);
		canvas.drawBitmap(maskBitmap, thumbLeft, marginPx, paint);
		paint.setXfermode(null);

		canvas.drawBitmap(frameBitmap, 0, marginPx, paint);
		canvas.drawBitmap(currentThumb, thumbLeft, marginPx, paint);
		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Size is fixed by the track bitmap plus the margin above and below; the incoming specs
		// are ignored.
		setMeasuredDimension((int) trackWidth, (int) (trackHeight + 2 * marginPx));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled())
			return false;
		int action = event.getAction();
		float eventX = event.getX();
		float eventY = event.getY();
		// These distances are measured from the previous down point and matter only on ACTION_UP.
		float xDiff = Math.abs(eventX - touchDownX);
		float yDiff = Math.abs(eventY - touchDownY);

		switch (action) {
		case MotionEvent.ACTION_DOWN:

			// Asks the parent not to intercept, so a scrolling container does not take over the
			// horizontal drag.
			parentView = getParent();
			if (parentView != null)
				parentView.requestDisallowInterceptTouchEvent(true);

			touchDownX = eventX;
			touchDownY = eventY;
			currentThumb = pressedThumb;
			// The drag starts from the settled position for the checked state, not from the
			// current thumbX.
			startPosition = checked ? checkedX : uncheckedX;
			break;

		case MotionEvent.ACTION_UP:
			currentThumb = normalThumb;
			final float eventDuration = event.getEventTime() - event.getDownTime();

			// A tap stays within the touch slop on both axes and ends before pressDuration;
			// anything else is handled as a drag.
			if ((yDiff < touchSlop) && (xDiff < touchSlop)
					&& eventDuration < pressDuration) {
				if (clickTask == null)
					clickTask = new ClickRunnable(this, (byte) 0);
				// If the runnable cannot be queued, the click runs immediately.
				if (!post(clickTask))
					performClick();
				break;
			} else {
				// !targetChecked is passed as quick: a thumb left in the checkedX half gives
				// targetChecked false, so it animates toward checkedX.
				animateToggle(!targetChecked);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			final long moveDuration = event.getEventTime()
					- event.getDownTime();

			float move = event.getX() - touchDownX;
			float newPos = startPosition + move;
			thumbX = newPos;

			if (thumbX >= uncheckedX) {
				thumbX = uncheckedX;
			}
			if (thumbX <= checkedX) {
				thumbX = checkedX;
			}
			// Midpoint test: with ends at 20 and 80, a thumb past 50 sets targetChecked.
			targetChecked = thumbX > (checkedX + (uncheckedX - checkedX) / 2);
			thumbLeft = computeThumbLeft(thumbX);
			break;

		}
		invalidate();
		return isEnabled();
	}

	@Override
	public boolean performClick() {
		// Animates to the other end: an unchecked switch sits at uncheckedX, gets quick = true and
		// heads to checkedX.
		animateToggle(!checked);
		return true;
	}

	@Override
	public void setChecked(boolean checked) {
		if (this.checked != checked) {
			this.checked = checked;
			thumbX = checked ? checkedX : uncheckedX;
			thumbLeft = computeThumbLeft(thumbX);
			invalidate();

			// The notifying flag stops re-entrant notification when a listener calls setChecked;
			// the field and thumb still update.
			if (!notifying) {
				notifying = true;
				if (checkedChangeListener != null)
					checkedChangeListener.onCheckedChanged(this, this.checked);
				if (extraCheckedChangeListener != null)
					extraCheckedChangeListener
							.onCheckedChanged(this, this.checked);
				notifying = false;
			}
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		// A disabled switch draws at half alpha, 255 / 2 = 127.
		this.alpha = enabled ? maxAlpha : maxAlpha / 2;
		super.setEnabled(enabled);
	}

	@Override
	public void setOnCheckedChangeListener(
			CompoundButton.OnCheckedChangeListener listener) {
		// The listener is kept here and not handed to the superclass; setChecked is what calls it.
		this.checkedChangeListener = listener;
	}

	@Override
	public void toggle() {
		// Goes straight through setChecked, so the thumb jumps without animation and the listeners
		// are notified.
		setChecked(!checked);
	}
}
