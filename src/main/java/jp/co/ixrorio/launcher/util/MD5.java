/*
 * Computes an MD5 digest over one or more strings, fed in order into a single MessageDigest, and
 * renders the digest bytes as uppercase hexadecimal with two characters per byte.
 */
package jp.co.ixrorio.launcher.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <pre>
 * MD5 ダイジェストユーティル
 * </pre>
 *
 */
public class MD5 {
	/**
	 * ダイジェスト化
	 *
	 * @param texts ダイジェスト化する文字列
	 * @return 16進数文字列のダイジェスト。MD5が使えない場合は空文字列
	 */
	public static String digest(String ... texts) {

		String s = "";

		try {
			MessageDigest algorithm = MessageDigest.getInstance("MD5");
			for (String text : texts)
				algorithm.update(text.getBytes());
			// The 16-byte MD5 result becomes a 32-character string; if the algorithm is
			// unavailable, the empty string set above is returned.
			s = toHexString(algorithm.digest());
		} catch (NoSuchAlgorithmException ex) {
		}
		return s;
	}

	/**
	 * 16進数文字列に変換
	 *
	 * @param bytes バイト配列
	 * @return 指定されたバイト配列を16進数文字列にして返す。
	 */
    public static String toHexString(final byte[] bytes) {
    	return toHexString(bytes, 0, bytes.length);
    }

	public static String toHexString(final byte[] bytes, int offset, int length) {
		// Each byte needs exactly two characters, so this capacity fits the output without
		// regrowing.
		StringBuilder s = new StringBuilder(length * 2);
		for (int i = 0; i < length; i++, offset++)
			s.append(String.format("%02X", bytes[ offset ] & 0xff));
		return s.toString();
	}

}
