/*
 * Parses the reply into UserInitData; a failed parse is treated like a network error. Non-null
 * fields overwrite the application's addresses, thresholds and flags, and the settings go to
 * preferences through save. The server version and running flag are then set on the service before
 * either path to launchMain. The first path runs launchMain directly on this thread. The second,
 * when an upgrade is offered, runs it from a new thread inside the callback given to the update
 * dialog, which is shown on the UI thread.
 */
package cn.dalterex.service;

import android.app.Activity;

import cn.dalterex.YunNanTV;
import cn.dalterex.bean.UserInitData;
import cn.dalterex.core.HttpCallback;
import cn.dalterex.core.UpdateManager;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.utils.PrefUtils;

import com.google.gson.Gson;

/**
 * Reply of the start-up request 9906: applies the server settings to the app and the "app"
 * preferences, offers an upgrade when the tip names a newer version, then lets the service
 * start the main screens. Runs on the request's worker thread.
 */
final class UpdateResponseHandler implements HttpCallback {
	final UpdateService service;
	/**
	 * May be null; the dialog then goes through AppNavigator's UI thread instead.
	 */
	private final Activity activity;

	UpdateResponseHandler(UpdateService service, Activity activity) {
		this.service = service;
		this.activity = activity;
	}

	@Override
	public void httpError(int code, String msg, Object tag) {
		// Runs on the worker thread, which has no Looper: the dialog gets its own.
		DialogUtils.netConnLocalFail(msg, true);
	}

	@Override
	public void httpSuccess(String result, Object tag) {
		UserInitData data = JsonParser.parseUserInitData(result);
		if (data == null) {
			// An unparsable reply is reported like a network failure, with a null message.
			httpError(0, null, tag);
			return;
		}
		YunNanTV app = (YunNanTV) service.getApplication();
		if (data.getApi() != null) {
			app.setBaseUrl(data.getApi());
		}
		if (data.getLive() != null) {
			app.setSecondaryUrl(data.getLive());
		}
		if (data.getVideo() != null) {
			app.setAlternateUrl(data.getVideo());
		}
		// Set unconditionally, unlike the fields around it.
		app.setPageCount(data.getFee());
		// Each override is applied only when present, so absent fields keep the application's
		// current value.
		if (data.getVfee() != null) {
			app.lowThreshold = data.getVfee();
		}
		if (data.getMfee() != null) {
			app.highThreshold = data.getMfee();
		}
		if (data.getVfreeTime() != null) {
			app.selectedIndex = data.getVfreeTime();
		}
		if (data.getMfreeTime() != null) {
			app.selectedPage = data.getMfreeTime();
		}
		if (data.getFeeFlag() != null) {
			// Any non-zero flag, for example 2, turns the requirement on; 0 turns it off.
			app.setMovieFeeRequired(data.getFeeFlag() != 0);
		}

		if (data.getAdlist() != null) {
			// The ad list is stored as JSON under local_ad_info; an empty list is still saved.
			save("local_ad_info", new Gson().toJson(data.getAdlist()));
		}
		if (data.getAds() != null && data.getAds().size() > 0) {
			// Only the first ad's delay is kept.
			save("welcome_delay_time", data.getAds().get(0).getDelayTime());
		}
		save("bplayer_lib", data.getBplayer());
		save("qq_user_comment", data.getQqUserComment());
		save("show_qq_login", data.getShowQQLogin());
		save("news_html_body_css", data.getBodyCss());
		save("news_nav_types", data.getNewsNavTypes());
		save("search_keys", data.getSearch());
		save("video_compress_arg", data.getVideoCompress());
		save("wjsj_login_limit", data.getWjsjLoginLimit());
		save("wjsj_act_create_limit", data.getWjsjActLimit());
		save("wjsj_sign_hint", data.getSign());
		save("vip_m_tip_display", data.getMtip());
		save("hasFeedbackReply", data.getReply());

		// Upgrade tip: "true/false:text:url:notes"; true forces the upgrade.
		int version = 0;
		try {
			// A missing or non-numeric ver leaves version at 0, so no upgrade is offered for any
			// positive installed version code.
			version = Integer.parseInt(data.getVer().trim());
		} catch (Exception e) {
		}
		// Both are set before either launch path, so the service sees the server version on every
		// branch.
		service.versionCode = version;
		service.running = true;
		String tip = data.getUpgadetip();
		// The tip is shown only when non-blank and the server version is higher, for example 120
		// against an installed 118.
		if (tip != null && tip.trim().length() > 0 && version > AppNavigator.getVersionCode()) {
			String[] parts = tip.split(":");
			// Only the word true, in any case, forces the upgrade; any other first part makes it
			// optional.
			final boolean force = "true".equalsIgnoreCase(parts[0].trim());
			final String text = parts.length > 1 ? parts[1] : null;
			String link = data.getUrl();
			// Example: "true:Update:u1:u2:notes" splits into five parts, and the loop joins parts
			// two and three back into "u1:u2", leaving the notes out. With exactly three or four
			// parts the third is taken whole. With fewer, the reply's url field is used.
			if (parts.length > 2) {
				// the url holds colons of its own: it is everything up to the notes
				StringBuilder sb = new StringBuilder(parts[2]);
				for (int i = 3; i < parts.length - 1; i++) {
					sb.append(':').append(parts[i]);
				}
				link = sb.toString();
			}
			final String url = link;
			final int ver = version;
			Runnable show = new Runnable() {
				@Override
				public void run() {
					new UpdateManager().showUpdateDialog(force, ver, text, url, new Runnable() {
						@Override
						public void run() {
							// launchMain runs on a new thread, off the UI thread, as it does on
							// the worker thread in the no-upgrade path.
							new Thread() {
								@Override
								public void run() {
									service.launchMain(false);
								}
							}.start();
						}
					});
				}
			};
			if (activity != null) {
				activity.runOnUiThread(show);
			} else {
				AppNavigator.runOnUiThread(show);
			}
			// Returning here means launchMain runs only through the dialog's callback.
			return;
		}
		service.launchMain(false);
	}

	/**
	 * Nulls are skipped, so a setting missing from the reply keeps its earlier stored value.
	 */
	private void save(String key, Object value) {
		if (value != null) {
			PrefUtils.saveValue(service, key, value);
		}
	}
}
