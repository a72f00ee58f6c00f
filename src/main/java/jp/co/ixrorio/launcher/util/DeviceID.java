/*
 * Builds the device ID as the MD5 digest of the Android ID.
 */
package jp.co.ixrorio.launcher.util;

import android.content.Context;
import android.provider.Settings;

/**
 * 端末ID(tidパラメータ): Android ID の MD5.
 */
public class DeviceID {

	public static String get(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A missing Android ID is hashed as an empty string instead of passing null to MD5.
		return MD5.digest(androidId == null ? "" : androidId);
	}
}
