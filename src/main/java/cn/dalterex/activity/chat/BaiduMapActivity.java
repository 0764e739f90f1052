package cn.dalterex.activity.chat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cn.dalterex.R;

/**
 * Shows the place of a chat location message: its address and coordinates (extras "address",
 * "latitude", "longitude"). No map is drawn.
 */
public class BaiduMapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_baidumap);
		// Missing coordinates are shown as 0.0.
		double latitude = getIntent().getDoubleExtra("latitude", 0);
		double longitude = getIntent().getDoubleExtra("longitude", 0);
		// A missing address shows as blank.
		String address = getIntent().getStringExtra("address");
		((TextView) findViewById(R.id.address)).setText(address == null ? "" : address);
		((TextView) findViewById(R.id.location)).setText("纬度:" + latitude + "  经度:" + longitude);
	}
}
