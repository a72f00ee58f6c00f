/*
 * Save data for one game; identical to ScSaveDataBase except that the constructor sets gameName to
 * a fixed display name.
 */
package jp.co.ixrorio.solcard;

import java.io.Serializable;

/**
 * クロンダイクのセーブデータクラス.
 *
 */
public class KdSaveData extends ScSaveDataBase implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * クロンダイクのセーブデータを構築する.
	 * gameNameの設定のみ行う.
	 */
	public KdSaveData() {
		gameName = "クロンダイク";
	}
}
