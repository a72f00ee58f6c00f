/*
 * Base64-encodes bytes as a single line, with NO_WRAP adding no line breaks.
 */
package jp.co.ixrorio.sdk.util;

import android.util.Base64;

/**
 * KPI送信用の変換.
 */
public class Tools {

	public static String encodeBase64(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
