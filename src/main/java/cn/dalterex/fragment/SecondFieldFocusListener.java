/*
 * Attached to commentEdit. When that field gains focus, the search field is hidden and the submit
 * button is shown, so the button posts a comment.
 */
package cn.dalterex.fragment;

import android.view.View;

final class SecondFieldFocusListener implements View.OnFocusChangeListener{
	
	final TvmsgItemFragment fragment;

	SecondFieldFocusListener(TvmsgItemFragment fragment5){
		this.fragment = fragment5;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
			fragment.searchEdit.setVisibility(View.GONE);
			fragment.submitButton.setVisibility(View.VISIBLE);
		}
	}
};
