/*
 * Decides whether the app talks to production or development servers by checking whether one
 * specific package is installed, and turns that choice into a touch host name and a
 * log-suppression flag. A single shared instance holds the result; until detect runs it reports
 * production.
 */
package jp.co.ixrorio.alphaconnectapi;

import android.content.Context;
import android.content.pm.PackageManager;

import jp.co.ixrorio.hangamelauncher.internal.URLs;

/**
 * 接続先が本番(REAL)か開発(ALPHA)かを判定する。<br>
 * 開発用ツールアプリ(jp.co.ixrorio.alphaconnect)がインストールされていれば ALPHA、それ以外(detect前も)は REAL。
 */
public class DomainDetector {

	private static final String ALPHA_CONNECT_PKG_NAME = "jp.co.ixrorio.alphaconnect";
	private static final String TOUCH_SERVER_NAME = "touch.ixrorio.co.jp";
	private static final DomainDetector singleton = new DomainDetector();

	/**
	 * Starts as true, so every caller sees production until detect is called.
	 */
	private boolean real = true;

	public static DomainDetector getInstance() {
		return singleton;
	}

	public void detect(Context context) {
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, so reaching
			// the next line means it is installed.
			context.getPackageManager().getPackageInfo(ALPHA_CONNECT_PKG_NAME, 0);
			real = false;
		} catch (PackageManager.NameNotFoundException e) {
			real = true;
		}
	}

	public boolean isReal() {
		return real;
	}

	public String getTouchServerName() {
		// Development host is the production host with URLs.PRE_ALPHA placed in front.
		return real ? TOUCH_SERVER_NAME : URLs.PRE_ALPHA + TOUCH_SERVER_NAME;
	}

	/** 本番ではログを出さない. */
	public boolean isSuppressLog() {
		return real;
	}
}
