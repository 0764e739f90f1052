/*
 * Shows or hides the soft keyboard for one EditText when run: a focused field toggles the
 * keyboard, and an unfocused one has it hidden from its window.
 */
package cn.dalterex.fragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class SoftInputToggleRunnable implements Runnable {
	private final EditText editText;
	final FeedbackFragment feedbackFragment;
	
	SoftInputToggleRunnable(FeedbackFragment feedbackFragment, EditText editText){
		this.feedbackFragment = feedbackFragment;
		this.editText = editText;
	}
	
	@Override
	public void run(){
		InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the current state rather than forcing it open, so two runs on a
		// focused field restore the earlier state.
		if (editText.isFocused())
			inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		else {
			inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}
}
