/*
 * Collects the settings of a dialog through chained setters, then builds it in create. create
 * inflates R.layout.alert_dialog into a Dialog with the MyDialog_NoTitle style and hides each part
 * that was not set. It wires each set button through DialogButtonClickListener and finally sizes
 * the window. Each call to create inflates a new layout and returns a new Dialog.
 */
package cn.dalterex.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalterex.R;

/**
 * Builds the app's styled alert dialog: a title, a message or a view of the caller's, and up to
 * two buttons. Each button hands its listener the dialog and -1 (positive) or -2 (negative); the
 * listener closes the dialog.
 */
public class CustomDialogBuilder {
	/**
	 * Used both for the Dialog and for inflating its layout and reading the screen width.
	 */
	private final Context context;
	private String title;
	private String message;
	/**
	 * A caller's view added below the message; null hides that area.
	 */
	private View contentView;
	/**
	 * A null text hides the button; the button's listener may also be null.
	 */
	private String positiveText;
	private String negativeText;
	private DialogInterface.OnClickListener positiveListener;
	private DialogInterface.OnClickListener negativeListener;
	/**
	 * Has effect only when a title is set as well.
	 */
	private boolean dividerVisible;
	private boolean fullWidth;

	public CustomDialogBuilder(Context context) {
		this.context = context;
	}

	public CustomDialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public CustomDialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	public CustomDialogBuilder setView(View view) {
		this.contentView = view;
		return this;
	}

	public CustomDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		this.positiveText = text;
		this.positiveListener = listener;
		return this;
	}

	public CustomDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		this.negativeText = text;
		this.negativeListener = listener;
		return this;
	}

	/** Shows the line under the title. */
	public CustomDialogBuilder setDividerVisible() {
		this.dividerVisible = true;
		return this;
	}

	/** Makes the dialog as wide as the screen. */
	public CustomDialogBuilder setFullWidth() {
		this.fullWidth = true;
		return this;
	}

	public Dialog create() {
		Dialog dialog = new Dialog(context, R.style.MyDialog_NoTitle);
		View root = LayoutInflater.from(context).inflate(R.layout.alert_dialog, null);

		TextView titleView = (TextView) root.findViewById(R.id.title);
		View divider = root.findViewById(R.id.title_divider);
		// A null title hides the title row, while an empty string keeps it visible and blank.
		if (title == null) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(title);
		}
		// The divider needs both setDividerVisible and a non-null title, so the line never shows
		// under a hidden title.
		divider.setVisibility(dividerVisible && title != null ? View.VISIBLE : View.GONE);

		TextView messageView = (TextView) root.findViewById(R.id.message);
		if (message == null) {
			messageView.setVisibility(View.GONE);
		} else {
			messageView.setText(message);
		}

		LinearLayout content = (LinearLayout) root.findViewById(R.id.dialogLayout);
		// The view is added to the layout of this dialog; a view that is already in another parent
		// cannot be added again.
		if (contentView != null) {
			content.addView(contentView);
		} else {
			content.setVisibility(View.GONE);
		}

		// The codes passed are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE, so a shared
		// listener can tell the two buttons apart.
		bindButton(dialog, (Button) root.findViewById(R.id.ok), positiveText, positiveListener,
				DialogInterface.BUTTON_POSITIVE);
		bindButton(dialog, (Button) root.findViewById(R.id.cancel), negativeText, negativeListener,
				DialogInterface.BUTTON_NEGATIVE);

		dialog.setContentView(root);
		// Full width sets only the width, in pixels of the whole display, and leaves the height
		// the style gives; otherwise the window is as wide as its parent allows and as tall as its
		// content.
		if (fullWidth) {
			Window window = dialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = context.getResources().getDisplayMetrics().widthPixels;
			window.setAttributes(lp);
		} else {
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		return dialog;
	}

	/**
	 * Hides the button when it has no text. Otherwise it hands the click to
	 * DialogButtonClickListener, which calls the listener with the dialog and the code, or
	 * dismisses the dialog when the listener is null.
	 */
	private static void bindButton(Dialog dialog, Button button, String text,
			DialogInterface.OnClickListener listener, int which) {
		if (text == null) {
			button.setVisibility(View.GONE);
			return;
		}
		button.setText(text);
		button.setOnClickListener(new DialogButtonClickListener(dialog, listener, which));
	}
}
