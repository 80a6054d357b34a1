package com.selberix.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 偏好设置存取. Two stores that don't mix: the "secure" values (save/readSecure...) are kept
 * AES-encrypted in the app's default preferences; save/getConfigInfo keep plain text in a named
 * preferences file. Writes are committed at once, since the app may exit right after.
 */
public class PerferencesUtils {

	private static final String TAG = "PerferencesUtils";

	/**
	 * Saves value encrypted under key; a null value removes the key.
	 */
	public static void saveSecure(Context context, String key, String value) {
		getSecurePreferences(context).edit()
				.putString(key, value == null ? null : encrypt(context, value))
				.commit();
	}

	/**
	 * The value saved under key, or defValue when there is none or it can't be decrypted.
	 */
	public static String readSecureString(Context context, String key,
			String defValue) {
		String stored = getSecurePreferences(context).getString(key, null);
		if (stored == null) {
			return defValue;
		}
		String value = decrypt(context, stored);
		return value == null ? defValue : value;
	}

	public static void saveSecureBoolean(Context context, String key,
			boolean value) {
		saveSecure(context, key, String.valueOf(value));
	}

	public static boolean readSecureBoolean(Context context, String key,
			boolean defValue) {
		String value = readSecureString(context, key, null);
		return value == null ? defValue : Boolean.parseBoolean(value);
	}

	/**
	 * Saves plain text under key in the preferences file fileName.
	 */
	public static void save(Context context, String fileName, String key,
			String value) {
		context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}

	/**
	 * The text saved by save, or "" when there is none.
	 */
	public static String getConfigInfo(Context context, String fileName,
			String key) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
				.getString(key, "");
	}

	private static SharedPreferences getSecurePreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * The AES key: the MD5 digest of the package name.
	 */
	private static Cipher getCipher(Context context, int mode) throws Exception {
		byte[] key = MessageDigest.getInstance("MD5").digest(
				context.getPackageName().getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"));
		return cipher;
	}

	private static String encrypt(Context context, String value) {
		try {
			byte[] bytes = getCipher(context, Cipher.ENCRYPT_MODE).doFinal(
					value.getBytes("UTF-8"));
			return Base64.encodeToString(bytes, Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String decrypt(Context context, String stored) {
		try {
			byte[] bytes = getCipher(context, Cipher.DECRYPT_MODE).doFinal(
					Base64.decode(stored, Base64.NO_WRAP));
			return new String(bytes, "UTF-8");
		} catch (Exception e) {
			ZBLog.e(TAG, e.toString());
			return null;
		}
	}

}
