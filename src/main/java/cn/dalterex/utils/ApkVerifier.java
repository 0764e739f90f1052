/*
 * Checks that an APK file on disk can be parsed and that its version code equals an expected
 * value, returning 1 on a match and -1 otherwise. It parses the file through the hidden
 * PackageParser class by reflection. If the parsed package carries application info, it registers
 * the path with a fresh AssetManager and reads the version through the current activity's
 * PackageManager. A file whose version differs, or whose checking throws at any step, is deleted
 * from disk.
 */
package cn.dalterex.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.lang.reflect.Field;

/**
 * APK文件校验工具类
 */
public final class ApkVerifier {
	/**
	 * 检查APK文件是否完整
	 * @param apkFilePath APK文件
	 * @param versionCode 版本号
	 */
	public static int checkApkVersion(String apkFilePath, String versionCode) {
		// Stays -1 unless every step succeeds and the versions match.
		int version = -1;
		File file = new File(apkFilePath);
		// The extension check ignores case, so a name ending in ".APK" passes.
		if (!file.exists() || !apkFilePath.toLowerCase()
			.endsWith(".apk")) {
			/**
			 * 文件不存在或者不是 APK 文件
			 */
			return version;
		}
		try {
			final String _PackageParser = "android.content.pm.PackageParser";
			// Binds to an internal platform class by name; where the String constructor or the
			// four-argument parsePackage is absent, the call throws and the catch below deletes
			// the file.
			final Class<?> pkgParserCls = Class.forName(_PackageParser);
			// 反射得到pkgParserCls对象并实例化,有参数
			final Object pkgParser = pkgParserCls.getConstructor(String.class)
				.newInstance(apkFilePath);
			final DisplayMetrics metrics = new DisplayMetrics();
			metrics.setToDefaults();
			// 使用getDeclaredMethod来反射方法parsePackage(),该方法锁定在PackageParser
			final String _parsePackage = "parsePackage";
			// 类、方法参数
			final Class<?>[] tupe = { File.class, String.class,
				DisplayMetrics.class, int.class };
			// 执行方法parsePackage()需要的参数
			final Object[] obj = { new File(apkFilePath), apkFilePath,
				metrics, 0 };
			// 执行获取返回Package类执行结果
			final Object pkgParserPkg = pkgParserCls.getDeclaredMethod(
				_parsePackage, tupe)
				// 执行该方法
				.invoke(pkgParser, obj);
			if (null != pkgParserPkg) {
				// 使用getDeclaredField()查看返回的Package对象是否有applicationInfo
				final Field _packageInfo = pkgParserPkg.getClass()
					.getDeclaredField("applicationInfo");
				// A parsed package without application info keeps the file and returns -1.
				if (null != _packageInfo.get(pkgParserPkg)) {
					/**
					 * 通过完整性校验
					 */
					final String whichClass = "android.content.res.AssetManager";
					final Class<?> _AssetManager = Class.forName(whichClass);
					final Object assetMag = _AssetManager.newInstance();
					final String whichMethod = "addAssetPath";
					_AssetManager.getDeclaredMethod(whichMethod, String.class)
						.invoke(assetMag, apkFilePath);
					// 读取APK文件版本号
					final PackageManager manager = AppNavigator.getCurrentActivity()
						.getPackageManager();
					// A null result leaves the file in place and returns -1.
					final PackageInfo info = manager.getPackageArchiveInfo(
						apkFilePath,
						PackageManager.GET_ACTIVITIES);
					/**
					 * 检查版本信息
					 */
					if (info != null) {
						// versionCode must be a decimal integer; a non-numeric value throws
						// NumberFormatException, which the catch turns into deletion of the file.
						if (Integer.parseInt(versionCode) == info.versionCode) {
							version = 1;
						} else {
							/**
							 * 删除该无效APK文件
							 */
							file.delete();
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure removes the file, so callers must not pass a file they need to keep.
			if (file.exists()) {
				file.delete();
			}
		}
		return version;
	}
}
