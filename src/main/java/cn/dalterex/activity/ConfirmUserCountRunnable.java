/*
 * Turns a typed head-count into a ListSelItem result for ListSelActivity, then closes that
 * activity.
 */
package cn.dalterex.activity;

import android.content.Intent;
import android.widget.EditText;

import cn.dalterex.bean.ListSelItem;

final class ConfirmUserCountRunnable implements Runnable {

	final ListSelActivity activity;

	private final EditText text;

	ConfirmUserCountRunnable(ListSelActivity listSelActivity, EditText et) {
		activity = listSelActivity;
		text = et;
	}

	public final void run() {
		String s = text.getText().toString().trim();
		if (s.length() == 0)
			return;
		// Unparsable text leaves l at 0, which fails the check below. Only counts of two or more
		// are accepted: "3" gives id 3 and the name "3人".
		long l = 0L;
		try {
			l = Long.parseLong(s);
		} catch (Exception e) {
		}
		if (l >= 2) {
			ListSelItem listSelItem = new ListSelItem();
			listSelItem.setId(Long.valueOf(l));
			listSelItem.setName(l + "人");
			Intent intent = new Intent();
			intent.putExtra("users", listSelItem);
			// -1 is Activity.RESULT_OK, and the "users" extra carries the item back to the caller.
			activity.setResult(-1, intent);
			activity.finish();
		}
	}
}
