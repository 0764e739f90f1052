package cn.dalterex.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.utils.AppNavigator;

public final class LoadingDialog extends Dialog {

	/**
	 * Holds the dialog last made by newInstance. The static helpers act on it, so a new call
	 * replaces their target.
	 */
	static LoadingDialog instance = null;

	private LoadingDialog(Context context) {
		super(context, R.style.dialog);
	}

	/**
	 * Creates a new centered dialog and keeps it as the current instance.
	 */
	public static LoadingDialog newInstance() {
		Context context = AppNavigator.getContext();
		instance = new LoadingDialog(context);
		instance.setContentView(R.layout.dialog_loading);
		instance.getWindow().getAttributes().gravity = Gravity.CENTER;
		// Failing to set the transparent background is ignored, and the dialog is still returned.
		try {
			instance.getWindow().setBackgroundDrawableResource(R.drawable.drawable_transparent);
		} catch (Exception e) {
		}
		return instance;
	}
	
	public static LoadingDialog setMessage(String msg) {
		// Call newInstance first: instance is read here without a null check.
		TextView text = (TextView) instance.findViewById(R.id.title);
		if (text != null) {
			text.setText(msg);
		}
		return instance;
	}

	/**
	 * Hides the close button of the current instance.
	 */
	public static void hideCancel() {
		if (instance != null) {
			View close = instance.findViewById(R.id.close);
			if (close != null) {
				close.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		if (instance == null) {
			return;
		}
	}

	/**
	 * Shows the close button of the current instance and wires its click handler.
	 */
	public final void enableCancel() {
		if (instance != null) {
			View close = instance.findViewById(R.id.close);
			if (close != null) {
				// The click listener gets this dialog, which is not instance if newInstance has
				// run again since.
				close.setOnClickListener(new CancelClickListener(this));
				close.setVisibility(View.VISIBLE);
			}
		}
	}
}
