/*
 * Draws two horizontal lines with the wheel's linePaint, at the two y values from getItemBounds,
 * across the middle two thirds of viewWidth.
 */
package cn.dalterex.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

/**
 * Draws the two lines framing the selected item.
 */
final class WheelBackgroundDrawable extends Drawable {

	final WheelView wheelView;

	WheelBackgroundDrawable(WheelView wheelView) {
		this.wheelView = wheelView;
	}

	@Override
	public final void draw(Canvas canvas) {
		// With viewWidth 600, each line runs from x 100 to x 500.
		canvas.drawLine(this.wheelView.viewWidth * 1 / 6, this.wheelView.getItemBounds()[0], this.wheelView.viewWidth * 5 / 6, this.wheelView.getItemBounds()[0], this.wheelView.linePaint);
		canvas.drawLine(this.wheelView.viewWidth * 1 / 6, this.wheelView.getItemBounds()[1], this.wheelView.viewWidth * 5 / 6, this.wheelView.getItemBounds()[1], this.wheelView.linePaint);
	}

	@Override
	public final int getOpacity() {
		// Zero is PixelFormat.UNKNOWN, the opacity this drawable reports.
		return 0;
	}

	@Override
	public final void setAlpha(int alpha) {
	}

	@Override
	public final void setColorFilter(ColorFilter cf) {
	}
}
