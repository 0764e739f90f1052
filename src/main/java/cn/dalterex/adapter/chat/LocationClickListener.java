/*
 * Opens BaiduMapActivity for a location message, passing latitude, longitude and address as intent
 * extras. The intent is built from the adapter's context but started through the adapter's
 * activity.
 */
package cn.dalterex.adapter.chat;

import android.content.Intent;
import android.view.View;

import cn.dalterex.activity.chat.BaiduMapActivity;

import com.easemob.util.LatLng;

/**
 * 位置信息的点击事件
 */
final class LocationClickListener implements View.OnClickListener
{

	final ChatAdapter adapter;
	LatLng location;
	String address;

	public LocationClickListener(ChatAdapter adapter, LatLng loc, String address)
	{
		this.adapter = adapter;
		this.location = loc;
		this.address = address;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(adapter.context, BaiduMapActivity.class);
		intent.putExtra("latitude", location.latitude);
		intent.putExtra("longitude", location.longitude);
		intent.putExtra("address", address);
		adapter.activity.startActivity(intent);
	}
}
