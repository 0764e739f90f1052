/*
 * Opens the one-key share dialog for an item identified by type and id. Both overloads normalise
 * the image URL and text, build a share link, fill the OnekeyShare fields, add the app's location
 * when one is known, and attach a customizer that reshapes the content for Wechat. The second
 * overload differs only in argument order, forcing a type of at least 1, and using
 * ShareCustomizerAlt.
 */
package cn.dalterex.utils;

import android.content.Context;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.dalterex.R;
import cn.dalterex.YunNanTV;
import cn.dalterex.core.ServerConfig;

public final class ShareUtils {

	/**
	 * Filled from AppNavigator when the class is first loaded and appended to every share link as
	 * ver.
	 */
	private static int versionCode = 1;
	static {
		versionCode = AppNavigator.getVersionCode();
	}

	public static void showShare(int type, Long oid, String title, String text, String shareImageUrl) {
		
		final OnekeyShare oks = new OnekeyShare();
		if (shareImageUrl != null && !shareImageUrl.startsWith("http://")) {
			shareImageUrl = ServerConfig.getInstance().getServerUrl() + shareImageUrl;
		}
		if (text != null) {
			text = text.replace("\r", "");
			text = text.replace("\n", "");
		}
		// Text is flattened to one line and cut to 30 characters plus two dots, e.g. a
		// 40-character text becomes its first 30 characters followed by ..
		if (text != null && text.length() > 30) {
			text = text.substring(0, 30) + "..";
		}
		Context context = AppNavigator.getContext();
		// With type 2, oid 15 and version 7 this gives <server>share?type=2&id=15&ver=7; a null
		// oid appears as null.
		String shareurl = ServerConfig.getInstance().getServerUrl()
				+ "share?type=" + type + "&id=" + oid + "&ver=" + versionCode;
		
		oks.setTitle(title);
		oks.setTitleUrl(shareurl);
		oks.setText(text);
		oks.setUrl(shareurl);
		oks.setComment(text);
		oks.setImageUrl(shareImageUrl);
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl(shareurl);
		oks.setVenueName("中国");
		oks.setVenueDescription(title);
		//当前应用已保存地理位置  
		YunNanTV tsz = AppNavigator.getApp();
		// Only a positive latitude is taken as a known location.
		if (tsz != null && tsz.getLatitude() > 0.0d) {
			oks.setLatitude((float) tsz.getLatitude());
			oks.setLongitude((float) tsz.getLongitude());
		}
		oks.setSilent(true);
		oks.setShareContentCustomizeCallback(new ShareCustomizer(shareImageUrl,
				title, shareurl, text));

		try {
			//启动分享GUI  
			oks.show(context);
		} catch (Exception e) {
			DialogUtils.showToast("分享功能调用失败");
		}

	}
	
	public static void showShare(Long oid, String title, int type, String text, String shareImageUrl) {
		
		final OnekeyShare oks = new OnekeyShare();
		if (shareImageUrl != null && !shareImageUrl.startsWith("http://")) {
			shareImageUrl = ServerConfig.getInstance().getServerUrl() + shareImageUrl;
		}
		// Zero or negative types fall back to 1 before the link is built.
		if (type <= 0) type = 1;
		if (text != null) {
			text = text.replace("\r", "");
			text = text.replace("\n", "");
		}
		if (text != null && text.length() > 30) {
			text = text.substring(0, 30) + "..";
		}
		Context context = AppNavigator.getContext();
		String shareurl = ServerConfig.getInstance().getServerUrl()
				+ "share?type=" + type + "&id=" + oid + "&ver=" + versionCode;
		
		oks.setTitle(title);
		oks.setTitleUrl(shareurl);
		oks.setText(text);
		oks.setUrl(shareurl);
		oks.setComment(text);
		oks.setImageUrl(shareImageUrl);
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl(shareurl);
		oks.setVenueName("中国");
		oks.setVenueDescription(title);
		//当前应用已保存地理位置  
		YunNanTV tsz = AppNavigator.getApp();
		if (tsz != null && tsz.getLatitude() > 0.0d) {
			oks.setLatitude((float) tsz.getLatitude());
			oks.setLongitude((float) tsz.getLongitude());
		}
		oks.setSilent(true);
		oks.setShareContentCustomizeCallback(new ShareCustomizerAlt(shareImageUrl,
				title, shareurl, text));

		try {
			//启动分享GUI  
			oks.show(context);
		} catch (Exception e) {
			DialogUtils.showToast("分享功能调用失败");
		}
	}

}
