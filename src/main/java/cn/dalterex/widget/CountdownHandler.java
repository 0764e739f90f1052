/*
 * Runs a once-per-second countdown over ChoiceDialogHelper's static fields. Message 0 decrements
 * and redisplays the count and reschedules itself. At zero it dismisses the dialog and clears
 * pending ticks.
 */
package cn.dalterex.widget;

import android.os.Handler;
import android.os.Message;

final class CountdownHandler extends Handler {

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			if (ChoiceDialogHelper.countdownSeconds > 0) {
				ChoiceDialogHelper.countdownSeconds--;
				ChoiceDialogHelper.countdownLabel.setText(new StringBuilder().append(
						ChoiceDialogHelper.countdownSeconds).append(ChoiceDialogHelper.countdownSuffix).toString());
				ChoiceDialogHelper.countdownHandler.sendEmptyMessageDelayed(0, 1000);
			} else {
				ChoiceDialogHelper.countdownDialog.dismiss();
				ChoiceDialogHelper.countdownHandler.removeMessages(0);
			}
		} else {
			// Any other message code starts the tick loop one second later.
			ChoiceDialogHelper.countdownHandler.sendEmptyMessageDelayed(0, 1000);
		}

		super.handleMessage(msg);
	}

}
