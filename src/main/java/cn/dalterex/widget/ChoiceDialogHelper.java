/*
 * Builds a non-cancelable dialog, anchored at the bottom and full width, with one tappable row per
 * option string. Tapping a row dismisses the dialog and reports the row's index and text through
 * ChoiceCallback; the cancel view only dismisses. The class also holds static countdown state that
 * CountdownHandler reads and updates. The label, dialog and suffix must be assigned before the
 * handler's first message.
 */
package cn.dalterex.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ChoiceDialogHelper {
	
	/**
	 * Fields shared with CountdownHandler, which decrements countdownSeconds each second, shows it
	 * with countdownSuffix in countdownLabel, and dismisses countdownDialog at zero.
	 */
	static Dialog countdownDialog;
	static TextView countdownLabel;
	static int countdownSeconds;
	static String countdownSuffix;
	static Handler countdownHandler = new CountdownHandler();
	
	public static Dialog showChoiceDialog(Context context,
			String title, String[] options, final ChoiceCallback clickListener) {
		
		final Dialog dialog = new Dialog(context, cn.dalterex.R.style.MyDialog_NoTitle);
		dialog.setCancelable(false);
		
		View dialogView = LayoutInflater.from(context).inflate(
				cn.dalterex.R.layout.dialog_message_base, null);
		dialog.setContentView(dialogView);
		// A null or blank title hides both the title and the divider below it.
		if (title == null || title.trim().equals("")) {
			((TextView) dialogView.findViewById(cn.dalterex.R.id.dlg_title)).setVisibility(View.GONE);
			((TextView) dialogView.findViewById(cn.dalterex.R.id.dlg_divider)).setVisibility(View.GONE);
		} else {
			((TextView) dialogView.findViewById(cn.dalterex.R.id.dlg_title))
					.setText(title);
		}
		
		LinearLayout dialogLayout = (LinearLayout) dialogView
				.findViewById(cn.dalterex.R.id.dlg_layout);
		// Removes any children the inflated layout brought along, so only the generated rows and
		// dividers remain.
		dialogLayout.removeAllViews();
		
		int count = options.length;
		
		for (int i = 0; i < options.length; i++) {
			LinearLayout.LayoutParams optionParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			optionParams.rightMargin = 1;
			TextView option = new TextView(context);
			// The view id is the option's index, and ChoiceItemClickListener reports it as
			// optionId.
			option.setId(i);
			option.setLayoutParams(optionParams);
			option.setTextSize(18);
			option.setText(options[i]);
			option.setTextColor(context.getResources().getColor(cn.dalterex.R.color.black_common));
			int paddingDp = context.getResources().getDimensionPixelSize(cn.dalterex.R.dimen.size_8);
			option.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
			option.setSingleLine(true);
			option.setGravity(Gravity.CENTER);
			// A lone option gets the single style and the last of several gets the last style. The
			// first row gets the first style only when no title is shown; all other rows get the
			// plain style. For example, three options with no title give first, plain, last.
			if (i == count - 1) {
				if (count == 1) {
					option.setBackgroundResource(cn.dalterex.R.drawable.comm_dlg_btn_bg_single);
				} else {
					option.setBackgroundResource(cn.dalterex.R.drawable.comm_dlg_btn_bg_last);
				}
			} else {
				if (title != null && !title.trim().equals("") || i != 0) {
					option.setBackgroundResource(cn.dalterex.R.drawable.comm_dlg_btn_bg);
				} else {
					option.setBackgroundResource(cn.dalterex.R.drawable.comm_dlg_btn_bg_first);
				}
			}
			
			option.setOnClickListener(new ChoiceItemClickListener(dialog, clickListener, option));

			dialogLayout.addView(option);
			
			// Dividers are 1px rows placed between options, so n options get n-1 dividers.
			if (i != count - 1) {
				TextView divider = new TextView(context);
				LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 1);
				divider.setLayoutParams(dividerParams);
				divider.setBackgroundResource(android.R.color.darker_gray);
				dialogLayout.addView(divider);
			}
		}
		
		// The layout must contain dlg_cancel; it closes the dialog without calling the callback.
		dialogView.findViewById(cn.dalterex.R.id.dlg_cancel).setOnClickListener(new DismissClickListener(dialog));
		
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The context must be an Activity, or the cast below throws; its display width sets the
		// dialog width.
		DisplayMetrics d = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(d);
		lp.width = d.widthPixels;
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(cn.dalterex.R.style.BottomAnimBase);
		dialogWindow.setAttributes(lp);
		// Any exception from show() is swallowed, so callers still get the dialog back even if it
		// never appeared.
		try {
			dialog.show();
		} catch (Exception e) {
		}

		return dialog;
	}
}
