/*
 * Formats a numeric count with commas every three digits and passes other text through.
 */
package jp.co.ixrorio.hangamelauncher.internal;

/**
 * RTA(同時プレイ人数)の表示用変換.
 */
public class ConvertRta {

	/**
	 * 3桁区切りにする. "12345" は "12,345"。null はそのまま、空文字列(保存済みリストの人数なし)は null、
	 * 数字でない文字列は変換しない.
	 */
	public static String convertRta(String rta) {
		if (rta == null || rta.length() == 0) {
			return null;
		}
		if (!rta.matches("\\d+")) {
			return rta;
		}
		StringBuilder sb = new StringBuilder(rta);
		// Inserting from the right keeps earlier indexes valid. For "1234567", i=4 gives
		// "1234,567" and i=1 gives "1,234,567". For "123" the loop never runs.
		for (int i = sb.length() - 3; i > 0; i -= 3) {
			sb.insert(i, ',');
		}
		return sb.toString();
	}
}
