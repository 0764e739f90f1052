package cn.dalterex.utils;

import android.content.DialogInterface;

/**
 * Leaves the app from the network-failure dialog.
 */
final class ExitOnClickListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Closes the dialog first, then exits; it offers no retry.
		dialog.dismiss();
		AppNavigator.exitApp(false);
	}
}
