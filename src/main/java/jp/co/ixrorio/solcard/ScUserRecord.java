/*
 * Statistics record for one user. It has the same fields and seed-list rules as ScSaveDataBase,
 * plus adders that take a count, a long bonus setter and setters for both lists. The no-argument
 * constructor runs resetRecord, which sets every field to its starting value and creates new
 * lists. The copy constructor copies the numbers but shares both seed lists with the source
 * record.
 */
package jp.co.ixrorio.solcard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * セーブデータの中のユーザレコードクラス.
 * 
 *
 */
public class ScUserRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Newest first, and at most ten one-entry maps from seed to win flag when changed only through
	 * addRecentlySeed.
	 */
	private ArrayList<HashMap<Long, Boolean>> recentlySeedList = null;	// 最近プレイしたシード値リスト
	private ArrayList<Long> bookmarkSeedList = null;	// お気に入りのシード値リスト
	private int backFaceIndex;	// カードの背面番号
	private int backFaceRow;	// カードの背面用マス番号
	private int backFaceCol;	// カードの背面用マス番号
	private int playCount;	// プレイ回数
	private int winCount;	// 勝利回数
	private int straightVictories;	// 連勝記録
	private long totalBonus;	// トータルボーナス
	
	/**
	 * コンストラクタ.
	 */
	public ScUserRecord() {
		resetRecord();
	}
	
	/**
	 * コンストラクタ
	 * 
	 * @param record ユーザレコード
	 */
	public ScUserRecord(ScUserRecord record) {
		this.backFaceIndex		= record.getBackFaceIndex();
		this.backFaceRow		= record.getBackFaceRow();
		this.backFaceCol		= record.getBackFaceCol();
		this.playCount			= record.getPlayCount();
		this.winCount			= record.getWinCount();
		this.straightVictories	= record.getStraightVictories();
		this.totalBonus			= record.getTotalBonus();
		this.recentlySeedList	= record.getRecentlySeedList();
		this.bookmarkSeedList	= record.getBookmarkSeedList();
	}
	
	/**
	 * New lists replace the old ones rather than clearing them, so lists obtained earlier or
	 * shared with a copy keep their contents.
	 */
	public void resetRecord() {
		backFaceIndex = 0;
		backFaceRow = -1;
		backFaceCol = -1;
		playCount = 0;
		winCount = 0;
		straightVictories = 0;
		totalBonus = 0;
		recentlySeedList = new ArrayList<HashMap<Long, Boolean>>();
		bookmarkSeedList = new ArrayList<Long>();
	}

	/**
	 * 最近プレイしたシード値を追加する.
	 * @param seed	シード値
	 * @param isWin	勝利時ならtrue
	 */
	public void addRecentlySeed(long seed, boolean isWin) {

		pushSeed(seed, recentlySeedList, isWin);
	}

	/**
	 * お気に入りシード値を追加する.
	 * @param seed	シード値
	 */
	public void addBookMarkSeed(long seed) {

		pushSeed(seed, bookmarkSeedList);
	}

	/**
	 * 引数の seed を 引数のリストに積む.
	 *
	 * 1. すでにリスト内にあった場合削除
	 * 2. 引数の seed を リストの先頭に追加.
	 * 3. リストの最大値は10件とする.
	 * @param seed	シード値
	 * @param seedList	追加するリスト
	 */
	private void pushSeed(long seed, ArrayList<HashMap<Long, Boolean>> seedList, boolean isWin) {
		// Seeds below 1 and null lists are ignored. An existing entry for the seed is removed
		// first, so seed 42 replayed after an earlier loss moves to the front with the new win
		// flag.
		if (seed < 1 || seedList == null) {
			return;
		}
		for (int i = 0; i < seedList.size(); ++i) {
			HashMap<Long, Boolean> map = seedList.get(i);
			if (map.containsKey(seed)) {
				seedList.remove(i);
				break;
			}
		}
		HashMap<Long, Boolean> seedMap = new HashMap<Long, Boolean>();
		seedMap.put(seed, isWin);
		// リストの先頭に
		seedList.add(0, seedMap);
		// The insert can exceed the cap of ten by one entry at most, so dropping the last element
		// restores it.
		if (seedList.size() > 10) {
			// リストの最大値は10件
			seedList.remove(seedList.size() - 1);
		}
	}

	/**
	 * 引数の seed を 引数のリストに積む.
	 *
	 * 1. すでにリスト内にあった場合削除
	 * 2. 引数の seed を リストの先頭に追加.
	 * 3. リストの最大値は10件とする.
	 * @param seed	シード値
	 * @param seedList	追加するリスト
	 */
	private void pushSeed(long seed, ArrayList<Long> seedList) {
		if (seed < 1 || seedList == null) {
			return;
		}
		if (seedList.contains(seed)) {
			// Long.valueOf selects remove(Object), so the matching value is removed rather than
			// the element at that index.
			seedList.remove(Long.valueOf(seed));
		}
		// リストの先頭に
		seedList.add(0, seed);
		if (seedList.size() > 10) {
			// リストの最大値は10件
			seedList.remove(seedList.size() - 1);
		}
	}
	
	/**
	 * 勝率を得る.
	 *
	 * winCount/playCount
	 * @return	勝率
	 */
	public int getWinningPercentage() {
		// Using long arithmetic keeps winCount*100 from overflowing; 5 wins in 8 plays yields
		// 500/8 = 62.
		return (playCount == 0) ? 0 :
			(int)Math.abs((long)winCount * 100 / playCount);
	}

	/**
	 * プレイ回数をプラス１する.
	 *
	 */
	public void addPlayCount() {
		++playCount;
	}
	
	/**
	 * プレイ回数をプラスする.
	 *
	 */
	public void addPlayCount(int num) {
		// num is not checked, so a negative value lowers the count.
		playCount += num;
	}

	/**
	 * 勝利回数を＋１する.
	 *
	 */
	public void addWinCount() {
		++winCount;
	}
	
	/**
	 * 勝利回数をプラスする.
	 *
	 */
	public void addWinCount(int num) {
		winCount += num;
	}

	/**
	 * 連勝数を＋１する.
	 *
	 */
	public void addStraightVictories() {
		++straightVictories;
	}

	/**
	 * トータルボーナスを足す.
	 *
	 * @param totalBonusScore	加算するボーナス値
	 */
	public void addTotalBonus(long totalBonusScore) {
		// The bonus is taken as long and added in long.
		totalBonus += totalBonusScore;
	}

	// 以下、各フィールドのset/getメソッド

	public int getBackFaceRow() {
		return backFaceRow;
	}

	public void setBackFaceRow(int backFaceRow) {
		this.backFaceRow = backFaceRow;
	}

	public int getBackFaceCol() {
		return backFaceCol;
	}

	public void setBackFaceCol(int backFaceCol) {
		this.backFaceCol = backFaceCol;
	}

	public int getBackFaceIndex() {
		return backFaceIndex;
	}

	public void setBackFaceIndex(int backFaceIndex) {
		this.backFaceIndex = backFaceIndex;
	}

	public int getPlayCount() {
		return playCount;
	}

	public void setPlayCount(int noGameNum) {
		this.playCount = noGameNum;
	}

	public int getWinCount() {
		return winCount;
	}

	public void setWinCount(int winCount) {
		this.winCount = winCount;
	}

	public int getStraightVictories() {
		return straightVictories;
	}

	public void setStraightVictories(int straightVictories) {
		this.straightVictories = straightVictories;
	}

	public long getTotalBonus() {
		return totalBonus;
	}

	public void setTotalBonus(long totalBonus) {
		this.totalBonus = totalBonus;
	}

	public ArrayList<HashMap<Long, Boolean>> getRecentlySeedList() {
		return recentlySeedList;
	}

	public void setRecentlySeedList(
			ArrayList<HashMap<Long, Boolean>> recentlySeedList) {
		// The given list is stored as is; if it is null, pushSeed leaves it unchanged.
		this.recentlySeedList = recentlySeedList;
	}

	public ArrayList<Long> getBookmarkSeedList() {
		return bookmarkSeedList;
	}

	public void setBookmarkSeedList(ArrayList<Long> bookmarkSeedList) {
		this.bookmarkSeedList = bookmarkSeedList;
	}
}
