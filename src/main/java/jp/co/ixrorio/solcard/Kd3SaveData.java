/*
 * Save data for one game; identical to ScSaveDataBase except that the constructor sets gameName to
 * a fixed display name.
 */
package jp.co.ixrorio.solcard;

import java.io.Serializable;

/**
 * クロンダイク3のセーブデータクラス.
 *
 */
public class Kd3SaveData extends ScSaveDataBase implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * クロンダイク3のセーブデータを構築する.
	 * gameNameの設定のみ行う.
	 */
	public Kd3SaveData() {
		gameName = "クロンダイク３";
	}
}
