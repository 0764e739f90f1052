/*
 * User feedback screen. On view creation it focuses the content box, posts SoftInputToggleRunnable
 * after 100 ms and attaches a CounterTextWatcher. It then posts feedback!reply with the saved
 * ltoken when one exists, showing no progress dialog. Tapping btnHome checks the content length
 * and the contact, then shows a progress dialog and sends content, contact and a request number on
 * a FeedbackThread. uiHandler is a FeedbackHandler bound to this fragment, separate from the
 * inherited handler.
 */
package cn.dalterex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.PrefUtils;
import cn.dalterex.utils.Validators;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FeedbackFragment extends BaseFragment {

	private EditText contentEdit;
	private EditText contactEdit;
	TextView hintView;

	Handler uiHandler = new FeedbackHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.feedback_frag, null);

		contentEdit = (EditText) view.findViewById(R.id.feedbackEdit);
		contentEdit.setFocusable(true);
		contentEdit.requestFocus();
		
		EditText editText = contentEdit;
		
		Handler handler = new Handler();
		handler.postDelayed(new SoftInputToggleRunnable(this, editText), 100L);
		
		contactEdit = (EditText) view.findViewById(R.id.contactEdit);
		hintView = (TextView) view.findViewById(R.id.hintPostLen);
		contentEdit.addTextChangedListener(new CounterTextWatcher(this));
		// Cleared before doPost so the initial load shows no progress dialog; it stays false for
		// later posts from this fragment.
		showProgress = false;
		List<NameValuePair> params = new ArrayList<NameValuePair>(4);
		String ltoken = PrefUtils.getString(getContext(), "ltoken");
		// A missing or empty token is left out rather than sent blank.
		if (ltoken != null && ltoken.length() > 0)
			params.add(new BasicNameValuePair("ltoken", ltoken));
		doPost("feedback!reply", params);

		return view;
	}
	
	@Override
	public int topBlannerDisplay() {
		return FLAG_TOP_WENHAO_ICON;
	}

	@Override
	public String topBlannerTitle() {
		return "用户反馈";
	}

	@Override
	public boolean viewOnClick(View view) {
		Integer vid = view.getId();
		AppNavigator.hideKeyboard(view);
		
		if (vid == R.id.btnHome) {
			String feedStr = contentEdit.getText().toString().trim();
			// The trimmed length must be between 5 and 120 inclusive: 4 characters are rejected
			// and 120 are accepted.
			if (feedStr.length() < 5 || feedStr.length() > 120) {
				DialogUtils.showToast("请认真填写反馈内容(5到120字)!");
				return true;
			}

			String phone = contactEdit.getText().toString().trim();
			// The contact must be non-empty and pass either the email check or the phone check.
			if ("".equals(phone)) {
				DialogUtils.showToast("请填写手机号或Email!");
				return true;
			} else if (!(Validators.isValidEmail(phone) || Validators
					.isValidPhone(phone))) {
				DialogUtils.showToast("您填写的手机号或Email不正确!");
				return true;
			}

			DialogUtils.showProgressDialog();

			List<NameValuePair> params = new ArrayList<NameValuePair>(2);
			params.add(new BasicNameValuePair("content", feedStr));
			params.add(new BasicNameValuePair("contact", phone));
			params.add(new BasicNameValuePair("reqNo", "9904"));

			new FeedbackThread(this, params).start();
			return true;
		}

		// Every click is reported as handled, including ids other than btnHome.
		return true;
	}
}
