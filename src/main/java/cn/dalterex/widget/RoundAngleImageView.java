/*
 * ImageView whose four corners are cut to quarter-ellipses of cornerRadiusX by cornerRadiusY. draw
 * renders the normal view into an offscreen ARGB bitmap, erases the area outside each rounded
 * corner with a DST_OUT paint, then copies the bitmap onto the real canvas. Radii come from the
 * styled attributes, or, when none are given, are 5 scaled by screen density.
 */
package cn.dalterex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.dalterex.R;

public class RoundAngleImageView extends ImageView {

	// 圆角大小
	private int cornerRadiusX = 5;
	private int cornerRadiusY = 5;

	// 画筆
	private Paint mPaint, mPaintC;

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(context, attrs);
	}

	public RoundAngleImageView(Context context) {
		super(context);
		initAttrs(context, null);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initAttrs(context, attrs);
	}

	private void initAttrs(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.RoundAngleImageView);
			// Indexes 0 and 1 of the styleable are the x and y radii; a missing attribute keeps
			// the 5 px default without density scaling.
			cornerRadiusX = a.getDimensionPixelSize(0, cornerRadiusX);
			cornerRadiusY = a.getDimensionPixelSize(1, cornerRadiusY);
		} else {
			float density = context.getResources().getDisplayMetrics().density;
			// Without attributes the 5 default is treated as dp: at density 3 it becomes 15 px.
			cornerRadiusX = (int) (cornerRadiusX * density);
			cornerRadiusY = (int) (density * cornerRadiusY);
		}
		mPaintC = new Paint();
		mPaintC.setColor(0xffffffff);
		mPaintC.setAntiAlias(true);
		// DST_OUT clears destination pixels wherever this paint draws, and the opaque colour makes
		// the erase complete.
		mPaintC.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		mPaint = new Paint();
		mPaint.setXfermode(null);
	}

	@Override
	public void draw(Canvas canvas) {
		// A fresh bitmap is allocated on every draw and recycled at the end; a zero width or
		// height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		super.draw(c);
		// 左上角
		Path p1 = new Path();
		// Each path runs from the edge along the corner's two sides and back along the arc,
		// enclosing only the area outside the rounded corner.
		p1.moveTo(0, cornerRadiusY);// 此点为多边形的起点
		p1.lineTo(0, 0);
		p1.lineTo(cornerRadiusX, 0);
		// The arc starts at the top of the oval (-90 degrees) and sweeps 90 degrees
		// counter-clockwise to its left side.
		p1.arcTo(new RectF(0, 0, cornerRadiusX * 2, cornerRadiusY * 2), -90,
				-90);
		p1.close(); // 使这些点构成封闭的多边形
		c.drawPath(p1, mPaintC);

		// 右上角
		Path p2 = new Path();
		p2.moveTo(getWidth(), cornerRadiusY);// 此点为多边形的起点
		p2.lineTo(getWidth(), 0);
		p2.lineTo(getWidth() - cornerRadiusX, 0);
		p2.arcTo(new RectF(getWidth() - cornerRadiusX * 2, 0, getWidth(),
				cornerRadiusY * 2 + (0)), -90, 90);
		p2.close(); // 使这些点构成封闭的多边形
		c.drawPath(p2, mPaintC);

		// 左下角
		Path p3 = new Path();
		p3.moveTo(0, getHeight() - cornerRadiusY);// 此点为多边形的起点
		p3.lineTo(0, getHeight());
		p3.lineTo(cornerRadiusX, getHeight());
		p3.arcTo(new RectF(0, getHeight() - cornerRadiusY * 2, cornerRadiusX
				* 2 + (0), getHeight()), 90, 90);
		p3.close(); // 使这些点构成封闭的多边形
		c.drawPath(p3, mPaintC);

		// 右下角
		Path p4 = new Path();
		p4.moveTo(getWidth() - cornerRadiusX, getHeight());// 此点为多边形的起点
		p4.lineTo(getWidth(), getHeight());
		p4.lineTo(getWidth(), getHeight() - cornerRadiusY);
		p4.arcTo(new RectF(getWidth() - cornerRadiusX * 2, getHeight()
				- cornerRadiusY * 2, getWidth(), getHeight()), 0, 90);
		p4.close(); // 使这些点构成封闭的多边形
		c.drawPath(p4, mPaintC);

		// mPaint has no transfer mode, so the finished bitmap is drawn over the canvas normally.
		canvas.drawBitmap(bitmap, 0, 0, mPaint);
		bitmap.recycle();
	}

}
