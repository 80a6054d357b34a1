/*
 * Holds the app's custom push-message permission name as a constant.
 */
package com.selberix.xdet;

public final class Manifest {
	public static final class permission {
		/**
		 * 推送权限
		 */
		public static final java.lang.String JPUSH_MESSAGE = "com.selberix.xdet.permission.JPUSH_MESSAGE";
	}
}
