/*
 * Lazily created singleton holding the server base URLs. Defaults come from host, port and path. A
 * yntv.server system property replaces all three bases at construction. switchToAltServer rebuilds
 * the main base with another host, and getServerUrl returns a base URL set on the application
 * object ahead of its own.
 */
package cn.dalterex.core;

import cn.dalterex.YunNanTV;
import cn.dalterex.utils.AppNavigator;

public class ServerConfig {
	private static ServerConfig instance = null;
	private boolean serverOverridden = false;
	private String path = "ynapp";
	private String ugcUrl;
	private String ugcBackupUrl;
	private String host = "203.0.113.10";
	private int port = 88;
	/**
	 * Field initializers run in declaration order, so host, port and path are already set here.
	 */
	private String baseUrl = "http://" + host + ":" + port + "/" + path + "/";

	public static ServerConfig getInstance() {
		if (instance == null) {
			// Creation is guarded by the class lock, so concurrent first calls create a single
			// instance.
			synchronized (ServerConfig.class) {
				if (instance == null) {
					instance = new ServerConfig();
				}
			}
		}
		return instance;
	}

	public final String getPath() {
		return this.path;
	}

	private ServerConfig() {
		serverOverridden = false;
		ugcUrl = "http://203.0.113.11:88/ynugc/";
		ugcBackupUrl = "http://203.0.113.12:88/ynugc/";
		// The setting yntv.server ("http://host:port/") points all three bases at another machine.
		String server = System.getProperty("yntv.server");
		if (server != null) {
			baseUrl = server + path + "/";
			ugcUrl = server + "ynugc/";
			ugcBackupUrl = server + "ynugc/";
		}
	}

	public final String getUgcUrl() {
		return ugcUrl;
	}

	public final String getUgcBackupUrl() {
		return ugcBackupUrl;
	}

	public final String getServerUrl() {
		YunNanTV application = AppNavigator.getApp();
		if (application != null) {
			if (application.getBaseUrl() != null) {
				return application.getBaseUrl();
			}
		}
		return baseUrl;
	}


	/**
	 * Only the main base changes; the UGC URLs keep their values. While the application supplies a
	 * base URL, getServerUrl still returns that one.
	 */
	public final void switchToAltServer() {
		host = "203.0.113.13";
		baseUrl = "http://" + host + ":" + port + "/" + path + "/";
		serverOverridden = true;
	}
}
