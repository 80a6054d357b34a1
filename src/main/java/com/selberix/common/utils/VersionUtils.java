package com.selberix.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 版本信息: the app's version code and name from its PackageInfo.
 */
public class VersionUtils {

	/**
	 * The version code as text, e.g. "1"; "" if the package can't be read.
	 */
	public static String getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : String.valueOf(info.versionCode);
	}

	/**
	 * The version name, e.g. "1.0"; "" if the package can't be read.
	 */
	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			ZBLog.e("VersionUtils", e.toString());
			return null;
		}
	}

}
