/*
 * Binder that gives bound clients the DownApkService it was created with.
 */
package cn.dalterex.service;

import android.os.Binder;

public final class ServiceBinder extends Binder {
	final DownApkService service;

	public ServiceBinder(DownApkService service) {
		this.service = service;
	}

	public final DownApkService getService() {
		return this.service;
	}
}
