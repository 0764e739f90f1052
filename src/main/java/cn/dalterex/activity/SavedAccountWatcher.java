/*
 * Re-checks the remembered credentials after each edit. When the first constructor value is
 * non-blank and the edited text equals the second, the first is written into loginPassword and
 * remember is turned on. Every other edit clears loginPassword and turns remember off.
 */
package cn.dalterex.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class SavedAccountWatcher implements TextWatcher {

	SavedAccountWatcher(LoginActivity loginactivity, String s, String s1) {
		loginActivity = loginactivity;
		savedAccount = s;
		savedPassword = s1;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		// A null first value short-circuits before the comparison, so the text is not compared in
		// that case.
		if (savedAccount == null || savedAccount.trim().length() <= 0
				|| !savedPassword.equals(editable.toString())) {
			loginActivity.loginPassword.setText("");
			loginActivity.rememberBox.setChecked(false);
			loginActivity.rememberPassword = false;
		} else {
			loginActivity.loginPassword.setText(savedAccount);
			loginActivity.rememberBox.setChecked(true);
			loginActivity.rememberPassword = true;
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence charsequence, int i,
			int j, int k) {
	}

	@Override
	public final void onTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}

	private final String savedAccount;

	private final String savedPassword;

	final LoginActivity loginActivity;
}
