/*
 * Badge TextView drawn as a red rounded rectangle with bold white text, "0" by default, placed in
 * a corner of an anchor view. The anchor constructor runs init, which applies text, colour, size,
 * gravity and background through the public setters, then swaps the anchor out of its parent for a
 * FrameLayout holding both the anchor and the badge. The two constructors taking an AttributeSet
 * skip init and keep the plain TextView setup.
 */
package cn.dalterex.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.dalterex.utils.AppNavigator;

public class RedPointView extends TextView {
	private ShapeDrawable badgeBackground;

	private int backgroundColor = Color.RED;
	private int textColor = Color.WHITE;
	private int textSize = 15;
	/**
	 * The radius starts at 1.5 times the text size: 15 * 1.5 = 22.5, truncated to 22 px.
	 */
	private int corner = (int) (textSize * 1.5d);
	private Context context;
	private int margin;
	private int padding;
	private int horizontalGravity = Gravity.RIGHT;
	private int verticalGravity = Gravity.TOP;

	private View anchorView;
	private String text = "0";

	public RedPointView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RedPointView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RedPointView(Context context, View anchor) {
		super(context);
		this.context = context;
		this.anchorView = anchor;
		init();
	}

	private void init() {
		// Margin and padding are both 5dp, for example 10 px at density 2; setPosition below reads
		// margin, so it must be set first.
		margin = dipToPx();
		this.setTypeface(Typeface.DEFAULT_BOLD);

		padding = dipToPx();
		setPadding(padding, 0, padding, 0);

		// Force container to use Frame Layout
		FrameLayout container = null;

		// Order matters: setBadgeTextSize updates corner before setBadgeColor builds the rounded
		// shape from it.
		setBadgeText(text);
		setBadgeTextColor(textColor);
		setBadgeTextSize(textSize);
		setPosition(horizontalGravity, verticalGravity);
		setBadgeColor(backgroundColor);
		if (this.anchorView != null) {
			View anchorView = this.anchorView;
			// The anchor's own layout params go to the new container so it takes the anchor's
			// place and size in the parent.
			ViewGroup.LayoutParams params = anchorView.getLayoutParams();
			ViewParent _container = anchorView.getParent();

			container = new FrameLayout(this.context);
			// The parent is cast to ViewGroup, and the index keeps the container at the anchor's
			// old position among its siblings.
			int index = ((ViewGroup) _container).indexOfChild(anchorView);

			// detach anchor from the screen
			((ViewGroup) _container).removeView(anchorView);
			// add frame layout as container on the screen, in the anchor's place
			((ViewGroup) _container).addView(container, index, params);
			// attach anchor to container
			container.addView(anchorView);

			// attach badge to continer
			container.addView(this);
			((ViewGroup) _container).invalidate();
		}
	}

	/**
	 * Converts a fixed 5dp to pixels, truncating any fraction.
	 */
	private int dipToPx() {
		Resources r = getResources();
		return (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, r
						.getDisplayMetrics());
	}

	/**
	 * set the color of badge text
	 * 
	 * @param color
	 */
	public final void setBadgeTextColor(int color) {
		this.textColor = color;
		setTextColor(color);
	}

	/**
	 * set badge position with a horizontal and a vertical gravity
	 * 
	 * @param horizontalGravity
	 * @param verticalGravity
	 */
	public final void setPosition(int horizontalGravity, int verticalGravity) {
		this.horizontalGravity = horizontalGravity;
		this.verticalGravity = verticalGravity;

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// Gravity is the OR of both values; the margin goes only on the two edges the badge is
		// pinned to, and any other gravity pair gets no margin.
		layoutParams.gravity = horizontalGravity | verticalGravity;

		switch (horizontalGravity) {
		case Gravity.LEFT:
			switch (verticalGravity) {
			case Gravity.TOP:
				int margin = this.margin;
				layoutParams.setMargins(margin, margin, 0, 0);
				break;
			case Gravity.BOTTOM:
				margin = this.margin;
				layoutParams.setMargins(margin, 0, 0, margin);
				break;
			}
			break;
		case Gravity.RIGHT:
			switch (verticalGravity) {
			case Gravity.TOP:
				int margin = this.margin;
				layoutParams.setMargins(0, margin, margin, 0);
				break;
			case Gravity.BOTTOM:
				margin = this.margin;
				layoutParams.setMargins(0, 0, margin, margin);
				break;
			}
			break;
		}
		setLayoutParams(layoutParams);
	}

	/**
	 * sets badge text
	 * 
	 * @param text
	 */
	public final void setBadgeText(String text) {
		this.text = text;
		setText(this.text);
	}

	/**
	 * sets badge background color
	 * 
	 * @param color
	 */
	public final void setBadgeColor(int color) {
		this.backgroundColor = color;

		int radius = this.corner;
		// Eight values: an x and a y radius for each of the four corners.
		float[] radii = { radius, radius, radius, radius, radius, radius,
				radius, radius };

		// Null inset and inner radii give a solid rounded rectangle with no hole.
		RoundRectShape r = new RoundRectShape(radii, null, null);
		ShapeDrawable bgDrawable = new ShapeDrawable(r);

		bgDrawable.getPaint().setColor(backgroundColor);
		badgeBackground = bgDrawable;
		AppNavigator.setViewBackground(this, this.badgeBackground);
	}

	/** sets Badge textsize in sp */
	public final void setBadgeTextSize(int sp) {
		this.textSize = sp;
		// The one-argument setTextSize reads the value as sp.
		setTextSize(this.textSize);

		// Only corner changes here; the drawn background keeps its old radius until setBadgeColor
		// rebuilds the shape.
		this.corner = (int) (sp * 1.5d);
	}
}
