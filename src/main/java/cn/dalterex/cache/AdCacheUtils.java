package cn.dalterex.cache;

import cn.dalterex.bean.YrtAdInfo;

import java.io.File;

/**
 * Where a downloaded ad file is kept (see {@link YrtAdInfo#getLocalFilePath()}); the players
 * play an ad only when this file exists.
 */
public final class AdCacheUtils {

	/**
	 * @return the local file of the ad, which may not exist yet; null for a null ad
	 */
	public static File getCachedFile(YrtAdInfo adInfo) {
		if (adInfo == null) {
			return null;
		}
		// Only builds the File; whether it exists is left to the caller.
		return new File(adInfo.getLocalFilePath());
	}
}
