/*
 * Keeps the feedback character counter current: after each edit it writes the text length over 120
 * into the fragment's hintView.
 */
package cn.dalterex.fragment;

import android.text.Editable;
import android.text.TextWatcher;

final class CounterTextWatcher implements TextWatcher{
	
	final FeedbackFragment feedbackFragment;

	CounterTextWatcher(FeedbackFragment feedbackFragment2){
		this.feedbackFragment = feedbackFragment2;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Length counts chars. For example, 45 typed characters show as 45/120字.
		feedbackFragment.hintView.setText(s.toString().length()+"/120字");
	}
}
