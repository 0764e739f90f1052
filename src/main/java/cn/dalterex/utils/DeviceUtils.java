/*
 * Classifies the device from the Hardware line of /proc/cpuinfo. A stored preference flag can
 * override the result, and the hardware result is cached for the life of the process.
 */
package cn.dalterex.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 一些与设备相关的设置
 */
public final class DeviceUtils {
	/**
	 * Null until the first hardware check; afterwards it holds that result, and the file is not
	 * read again.
	 */
	private static Boolean cachedLowEnd = null;

	/**
	 * 根据设备硬件判断，不读取本地设置
	 * @return
	 * @see #isLowEndDeviceChecked(boolean)
	 */
	public static boolean isLowEndDevice() {
		return isLowEndDeviceChecked(false);
	}

	/**
	 * 根据/proc/cpuinfo中的Hardware判断：列出的机型返回false，
	 * 其余机型或读取失败时返回true，结果会被缓存<br>
	 * checked为true时先读取本地设置：设置为1时直接返回false，未设置时写入1
	 * @return
	 * @see #isLowEndDevice()
	 */
	public static boolean isLowEndDeviceChecked(boolean checked) {
		// With checked true, a stored flag of 1 returns false at once. A flag of -1 first stores
		// 1: this call still runs the hardware check, and later checked calls return false. Any
		// other value falls through.
		if (checked) {
			Context appContext = AppNavigator.getContext();
			int lowEnd = PrefUtils.getLowEndFlag(appContext);
			if (lowEnd == 1) {
				return false;
			}
			if (lowEnd == -1) {
				PrefUtils.setLowEndFlag(appContext, 1);
			}
		}
		if (cachedLowEnd != null) {
			return cachedLowEnd.booleanValue();
		}
		boolean bool = false;
		BufferedReader bufferedReader = null;
		try {
			bufferedReader = new BufferedReader(new FileReader(new File(
					"/proc/cpuinfo")));
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				if (line.trim().equals("")) {
					continue;
				}
				String[] datas = line.split(":");
				// Lines are split on ":". A line such as "Hardware : XYZ" matches the key
				// case-insensitively, and its value is upper-cased before the prefix tests.
				if (datas.length > 1
						&& datas[0].trim().equalsIgnoreCase("hardware")) {
					String hardware = datas[1].trim().toUpperCase();
					if (hardware.startsWith("HUAWEI S8600")
							|| hardware.startsWith("GT-S5830")
							|| hardware.startsWith("BLADE ZTE HANDSET")) {
						cachedLowEnd = Boolean.valueOf(false);
						bool = false;
						return bool;
					}
				}
			}
		}
		catch (Exception ex) {
			// 读取失败时按未列出的机型处理
		}
		finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				}
				catch (IOException ex) {
				}
			}
		}
		// Any unlisted hardware, a missing Hardware line or a read error all end here as true.
		cachedLowEnd = Boolean.valueOf(true);
		bool = true;
		return bool;
	}

}
