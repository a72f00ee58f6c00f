/*
 * Reads this app's version name from the package manager and can shorten it to its first two
 * dot-separated parts.
 */
package jp.co.ixrorio.launcher.util;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AppVersion {

	public static String getVersionName(Context context) {
		String version = "";
		try {
			String packageName = context.getPackageName();
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			version = info.versionName;
		} catch (Exception e) {
			// pass
		}
		return version;
	}

	public static String getShortVersionName(Context context) {
		String version = getVersionName(context);
		// Example: "2.10.3" splits into three parts and gives "2.10"; "5" or "" split into one
		// part and come back unchanged.
		String[] rev = version.split("\\.");
		if (2 <= rev.length) {
			return rev[0] + "." + rev[1];
		}
		return version;
	}
}
