package cn.dalterex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.utils.AppNavigator;

public class CopyrightFragment extends BaseFragment {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// With a null root, the container's layout params are not applied to the inflated view.
		View view = inflater.inflate(R.layout.copyright_frag, null);
		String vname = AppNavigator.getVersionName();
		TextView lbl = (TextView) view.findViewById(R.id.lblVersion);
		lbl.setText("V " + vname);

		return view;
	}
	
	@Override
	public int topBlannerDisplay() {
		return FLAG_TOP_PHONE_ICON;
	}

	@Override
	public String topBlannerTitle() {
		return "关于我们";
	}
}
