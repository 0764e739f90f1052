/*
 * Binder holding an UpdateService, so whoever gets the binder can reach that service object
 * directly.
 */
package cn.dalterex.service;

import android.os.Binder;

public final class UpdateBinder extends Binder {
	final UpdateService service;

	public UpdateBinder(UpdateService service) {
		this.service = service;
	}

	public final UpdateService getService() {
		return this.service;
	}
}
