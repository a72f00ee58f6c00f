/*
 * Process-wide flag that lets only one KPI send run at a time.
 */
package jp.co.ixrorio.sdk.kpi;

/**
 * KPI送信の排他制御. 同時に1つの送信だけを許す.
 */
public class Exclusive {

	/**
	 * Static, so every caller shares it. unsetWork must follow each send, or every later setWork
	 * returns false.
	 */
	private static boolean working = false;

	/**
	 * @return 送信中でなければ true(以後送信中)、送信中なら false
	 */
	public static synchronized boolean setWork() {
		if (working) {
			return false;
		}
		working = true;
		return true;
	}

	public static synchronized void unsetWork() {
		working = false;
	}
}
