/*
 * Serializable per-game statistics: play, win and streak counts, a running bonus total, the chosen
 * card back, and two seed lists. Both lists keep the newest seed first and are capped at ten
 * entries when updated through the add methods. Recent seeds are one-entry maps from seed to
 * whether that game was won; bookmarks are plain seeds. The game subclasses shown here do nothing
 * beyond setting gameName.
 */
package jp.co.ixrorio.solcard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * セーブデータの基本クラス.
 *
 */
public class ScSaveDataBase implements Serializable {

	private static final long serialVersionUID = 1L;

	// 各ゲーム共用のフィールド
	protected String gameName = null;
	protected int backFaceIndex = 0;	// カードの背面番号
	protected int backFaceRow = -1;	// カードの背面用マス番号
	protected int backFaceCol = -1;	// カードの背面用マス番号
	protected int playCount = 0;	// プレイ回数
	protected int winCount = 0;	// 勝利回数
	protected int straightVictories = 0;	// 連勝記録
	protected long totalBonus = 0;	// トータルボーナス
	/**
	 * Each element is a map with one entry, from seed to win flag, and index 0 is the most recent.
	 */
	protected ArrayList<HashMap<Long, Boolean>> recentlySeedList = null;	// 最近プレイしたシード値リスト
	protected ArrayList<Long> bookmarkSeedList = null;	// お気に入りのシード値リスト

	/**
	 * コンストラクタ.
	 */
	public ScSaveDataBase() {
		// pushSeed also returns early when a list is null.
		recentlySeedList = new ArrayList<HashMap<Long, Boolean>>();
		bookmarkSeedList = new ArrayList<Long>();
	}

	/**
	 * 最近プレイしたシード値を追加する.
	 * @param seed	シード値
	 * @param isWin	勝利時ならtrue
	 */
	protected void addRecentlySeed(long seed, boolean isWin) {

		pushSeed(seed, recentlySeedList, isWin);
	}

	/**
	 * お気に入りシード値を追加する.
	 * @param seed	シード値
	 */
	protected void addBookMarkSeed(long seed) {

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
		// Seeds below 1 are ignored. The map already holding the seed is removed before the new
		// one is inserted. For example, if {7=false} sits at index 3, replaying seed 7 as a win
		// leaves {7=true} at index 0 and no other entry for 7.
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
		// With ten entries, the insert makes eleven and the oldest, at the end, is dropped. One
		// removal suffices because only one element was added.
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
		// Boxing with Long.valueOf selects remove(Object), so the element equal to seed is
		// removed, not the element at that position.
		if (seedList.contains(seed)) {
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
		// The product is computed in long so winCount*100 cannot overflow int; 3 wins in 7 plays
		// gives 300/7 = 42, truncated.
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
	 * 勝利回数を＋１する.
	 *
	 */
	public void addWinCount() {
		++winCount;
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
	public void addTotalBonus(int totalBonusScore) {
		// The sum is kept in long, so totals beyond the int range are preserved.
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

	public void setTotalBonus(int totalBonus) {
		this.totalBonus = totalBonus;
	}

	/**
	 * Returns the list held by this object, so changes made through it are saved with this object.
	 */
	public ArrayList<HashMap<Long, Boolean>> getRecentlySeedList() {
		return recentlySeedList;
	}

	public ArrayList<Long> getBookmarkSeedList() {
		return bookmarkSeedList;
	}

	public int getBackFaceIndex() {
		return backFaceIndex;
	}

	public void setBackFaceIndex(int backFaceIndex) {
		this.backFaceIndex = backFaceIndex;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

}
