package jp.co.ixrorio.hangamelauncher.internal;

import java.util.HashMap;

/**
 * PatchGameStartは,以下のゲームの起動情報(起動場所・ストアURL)をサービスIDごとに保持します.<br>
 * 
 * <ul>
 * <li>フリーセル：S-FREECELL</li>
 * <li>１枚引き：S-KD</li>
 * <li>３枚引き：S-KD3</li>
 * <li>クッキング：S-COOK</li>
 * <li>おなじおなじ：S-SAME</li>
 * <li>大富豪　：S-DAIFUGO</li>
 * <li>WEB五目並べ：WEBOMOK</li>
 * <li>WEBオセロ：WEBOTHELLO</li>
 * <li>みんなで作ろう！ハンバーガー：J_REST</li>
 * <li>Sengoku:00171</li>
 * </ul>
 * 
 */
public class PatchGameStart {

	/**
	 * Returns null for any ID that is not a key of `patchs`, including a null ID, so callers must
	 * check the result before reading its fields.
	 */
	public static GameInfo getPatchGame(String serviceId) {
		return patchs.get(serviceId);
	}

	/**
	 * Searches only `patchsBg`, so an ID such as "S-KD" that lives in the other table gives null
	 * here.
	 */
	public static GameInfo getPatchBrowserGame(String serviceId) {
		return patchsBg.get(serviceId);
	}

	/**
	 * An anonymous `HashMap` subclass whose instance initializer runs the puts once, when the
	 * static field is assigned.
	 */
	private static final HashMap<String, GameInfo> patchs = new HashMap<String, GameInfo>() {
		{
			put("S-FREECELL", new GameInfo("S", "jp.co.ixrorio.solcard.ScFreeCellActivity", "market://details?id=jp.co.ixrorio.solcard"));
			put("S-KD", new GameInfo("S", "jp.co.ixrorio.solcard.ScKlondikeActivity", "market://details?id=jp.co.ixrorio.solcard"));
			put("S-KD3", new GameInfo("S", "jp.co.ixrorio.solcard.ScKlondike3Activity", "market://details?id=jp.co.ixrorio.solcard"));
			put("S-COOK", new GameInfo("S", "jp.co.ixrorio.toycook.ToyCookActivity", "market://details?id=jp.co.ixrorio.toycook"));
			put("S-SAME", new GameInfo("S", "jp.co.ixrorio.petitsamepuzzle.SamePuzzleActivity", "market://details?id=jp.co.ixrorio.petitsamepuzzle"));
			put("S-DAIFUGO", new GameInfo("S", "jp.co.ixrorio.daifugo.DaifugoActivity", "market://details?id=jp.co.ixrorio.daifugo"));
		}
	};
	/**
	 * Browser-game table, built the same way; the value for "00171" uses a different package in
	 * its start string than in its store URI.
	 */
	private static final HashMap<String, GameInfo> patchsBg = new HashMap<String, GameInfo>() {
		{
			put("WEBOMOK", new GameInfo("S", "jp.co.ixrorio.webomok.MainActivity", "market://details?id=jp.co.ixrorio.webomok"));
			put("WEBOTHELLO", new GameInfo("S", "jp.co.ixrorio.webothello.MainActivity", "market://details?id=jp.co.ixrorio.webothello"));
			put("J_REST", new GameInfo("S", "jp.co.ixrorio.j_rest.MainActivity", "market://details?id=jp.co.ixrorio.j_rest"));
			put("00171", new GameInfo("S", "jp.co.ixrorio.s_emaki.MainActivity", "market://details?id=jp.co.ixrorio.sengokue"));
		}
	};

	/**
	 * Plain holder with public fields that the constructor fills in the order type, start string,
	 * store URL.
	 */
	public static class GameInfo {

		public GameInfo(String type, String startstring, String storeUrl) {
			this.type = type;
			this.startString = startstring;
			this.storeUrl = storeUrl;
		}

		/** Sba or Browser(S or B) */
		public String type;
		/** 起動場所文字列 */
		public String startString;
		/** ストアURL */
		public String storeUrl;

	}

}
