/*
 * Click handler for one option row: it dismisses the dialog first, then passes the row's id and
 * current text to the ChoiceCallback.
 */
package cn.dalterex.widget;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

final class ChoiceItemClickListener implements View.OnClickListener {
	
	private final Dialog dialog;
	private final ChoiceCallback listener;
	private final TextView itemView;

	ChoiceItemClickListener(Dialog dialog, ChoiceCallback clickListener, TextView option) {
		this.dialog = dialog;
		this.listener = clickListener;
		this.itemView = option;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		// The listener must be non-null, or this throws after the dialog is already gone.
		listener.onChoice(itemView.getId(), itemView.getText().toString());
	}

}
