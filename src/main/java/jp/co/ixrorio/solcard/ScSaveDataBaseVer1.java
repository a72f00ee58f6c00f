/*
 * Serializable save data holding user records in a map keyed by string. The constructor stores one
 * new ScUserRecord, so a fresh object starts with one record.
 */
package jp.co.ixrorio.solcard;

import java.io.Serializable;
import java.util.HashMap;

/**
 * セーブデータの基本クラス.
 *
 */
public class ScSaveDataBaseVer1 implements Serializable {

	private static final long serialVersionUID = 1L;

	// 各ゲーム共用のフィールド
	protected HashMap<String, ScUserRecord> dataMap = null;

	/**
	 * コンストラクタ.
	 */
	public ScSaveDataBaseVer1() {
		dataMap = new HashMap<String, ScUserRecord>();
		dataMap.put("", new ScUserRecord());
	}

	public HashMap<String, ScUserRecord> getDataMap() {
		return dataMap;
	}
	
}
