/*
 * Forwards to android.util.Log, but each call first asks the shared DomainDetector whether logging
 * is suppressed and drops the message if so. Because the detector starts as production, nothing is
 * logged until detect has found the development package.
 */
package jp.co.ixrorio.alphaconnectapi;

/**
 * android.util.Log の代わりに使うログ出力。<br>
 * 本番環境(DomainDetector#isSuppressLog)では何も出力しない。
 */
public class Log {

	private static boolean isSuppressed() {
		// Read on every call rather than cached, so a later detect takes effect immediately.
		return DomainDetector.getInstance().isSuppressLog();
	}

	public static void d(String tag, String msg) {
		if (!isSuppressed()) android.util.Log.d(tag, msg);
	}

	public static void d(String tag, String msg, Throwable tr) {
		if (!isSuppressed()) android.util.Log.d(tag, msg, tr);
	}

	public static void e(String tag, String msg) {
		if (!isSuppressed()) android.util.Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (!isSuppressed()) android.util.Log.e(tag, msg, tr);
	}

	public static void i(String tag, String msg) {
		if (!isSuppressed()) android.util.Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		if (!isSuppressed()) android.util.Log.w(tag, msg);
	}
}
