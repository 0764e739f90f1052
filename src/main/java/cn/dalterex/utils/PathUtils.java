/*
 * Turns a path into one flat name by replacing every slash with an underscore, first cutting
 * everything before the server's configured path if it appears.
 */
package cn.dalterex.utils;

import java.text.DecimalFormat;

import cn.dalterex.core.ServerConfig;

public final class PathUtils {

	private final static DecimalFormat twoDecimalFormat = new DecimalFormat("#0.00");

	public static String stripToRelativePath(String src) {

		int ix = src.indexOf(ServerConfig.getInstance().getPath());
		if (ix != -1) {
			return src.substring(ix).replaceAll("/", "_");
		} else {
			return src.replaceAll("/", "_");
		}
	}

}
