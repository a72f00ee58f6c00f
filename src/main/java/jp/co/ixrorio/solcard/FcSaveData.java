/*
 * Save data for one game; identical to ScSaveDataBase except that the constructor sets gameName to
 * a fixed display name.
 */
package jp.co.ixrorio.solcard;

import java.io.Serializable;

/**
 * フリーセルのセーブデータクラス.
 *
 */
public class FcSaveData extends ScSaveDataBase implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * フリーセルのセーブデータコンストラクタ.
	 * gameNameの設定のみ行う.
	 */
	public FcSaveData() {
		gameName = "フリーセル";
	}
}
