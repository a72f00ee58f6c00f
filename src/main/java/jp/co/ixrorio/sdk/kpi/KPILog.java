/*
 * Logs KPI events: debug messages only after IxrorioKpiSingleton#logStart, warnings and errors
 * always.
 */
package jp.co.ixrorio.sdk.kpi;

import android.util.Log;

/**
 * KPIのログ. d は IxrorioKpiSingleton#logStart の後だけ出力する.
 */
public class KPILog {

	private static final String TAG = "KPI";
	/**
	 * Package-private so logStart can switch it on; nothing here switches it off.
	 */
	static boolean debug = false;

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (debug) {
			Log.d(tag, msg);
		}
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void w(String msg) {
		Log.w(TAG, msg);
	}
}
