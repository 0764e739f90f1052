/*
 * Attached to searchEdit. When that field gains focus, the comment field is hidden and the submit
 * button is shown, so the button acts as search.
 */
package cn.dalterex.fragment;

import android.view.View;

final class FirstFieldFocusListener implements View.OnFocusChangeListener{
	
	final TvmsgItemFragment fragment;

	FirstFieldFocusListener(TvmsgItemFragment fragment3){
		this.fragment = fragment3;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
			fragment.commentEdit.setVisibility(View.GONE);
			fragment.submitButton.setVisibility(View.VISIBLE);
		}
	}
};
