/*
 * Builds the avatar URL from the configured data URL, the user id and type, a key that KeyUtils
 * derives from the uid, and the app version name.
 */
package com.selberix.common.utils;

import android.content.Context;

import com.selberix.xdet.GlobalParameters;

/**
 * 给用户头像加密了.
 */
public class AvatarUriUtils {

	public static String getUri(Context mContext, String uid, int type) {
		KeyUtils keyUtils = new KeyUtils();
		String key = keyUtils.getKey(uid);
		String uri =
				GlobalParameters.getInstance().getDataURL() + "/account"
						+ "/avatar/getavatar?" + "uid=" + uid + "&type="
						+ type + "&key=" + key + "&version="
						+ VersionUtils.getVersionName(mContext);

		return uri;

	}
}
