/*
 * Reports whether a service whose full class name equals the given one is among the services the
 * ActivityManager lists as running.
 */
package com.selberix.common.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 判断服务是否在运行
 */
public class JudgeServiceisRun {

	/**
	 * @param className
	 *            the service's full class name, e.g.
	 *            "com.selberix.common.service.NetworkStateService"
	 */
	public static boolean isRun(Context context, String className) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service, so no limit can cut off the one
		// sought.
		List<ActivityManager.RunningServiceInfo> services = manager
				.getRunningServices(Integer.MAX_VALUE);
		// A null list is taken to mean the service is not running.
		if (services == null) {
			return false;
		}
		for (ActivityManager.RunningServiceInfo info : services) {
			// The match is on the exact full name, so a simple name such as "NetworkStateService"
			// never matches.
			if (info.service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}

}
