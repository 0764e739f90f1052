package cn.dalterex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text with an icon on its left, used as a two-way selector (male/female).
 */
public class IconTextView extends TextView {

	public IconTextView(Context context) {
		super(context);
	}

	public IconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IconTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Shows the drawable on the left of the text and sets the text colour.
	 */
	public void setIcon(int drawableRes, int textColor) {
		// 0 means no drawable, so the other sides are cleared and drawableRes 0 removes the icon;
		// the drawable keeps its own size.
		setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
		setTextColor(textColor);
	}
}
