/*
 * Checks the solitaire save data: saving through AgAppImpl, handing it to another game through
 * SolCardDataActivity, managing the save files, and the rules of the save data classes. The first
 * test saves an FcSaveData and a Kd3SaveDataVer1, builds the activity with an explicit intent and
 * expects it to finish at once, returning those two objects as serializable extras and nothing
 * under the other keys. The file test counts the app files whose names start with ag_. The seed
 * test runs one shared checker over four list kinds, and the percentage test compares FcSaveData
 * and ScUserRecord row by row.
 */
package jp.co.ixrorio.solcard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import jp.co.ixrorio.hangamelauncher.SolCardDataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Save data for the solitaire games. */
@RunWith(RobolectricTestRunner.class)
public class SolCardDataTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void savedDataComesBackToTheCallingGame() throws Exception {
		ComponentName data = new ComponentName("jp.co.ixrorio.hangamelauncher", "jp.co.ixrorio.hangamelauncher.SolCardDataActivity");
		// The activity must be exported so that another app can start it by this component name.
		assertTrue(ctx.getPackageManager().getActivityInfo(data, 0).exported);

		AgAppImpl app = new AgAppImpl(ctx);
		FcSaveData fc = new FcSaveData();
		fc.addPlayCount();
		fc.addPlayCount();
		fc.addWinCount();
		// Seed 31415 is recorded as won.
		fc.addRecentlySeed(31415, true);
		assertTrue(app.saveData(fc));
		Kd3SaveDataVer1 kd3 = new Kd3SaveDataVer1();
		kd3.getDataMap().get("").addPlayCount(4);
		kd3.getDataMap().get("").addWinCount(3);
		assertTrue(app.saveData(kd3));

		// Only create() runs; the activity is expected to set its result and finish already in
		// onCreate.
		Activity a = Robolectric.buildActivity(SolCardDataActivity.class, new Intent().setComponent(data)).create().get();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Intent result = shadowOf(a).getResultIntent();
		FcSaveData gotFc = (FcSaveData) result.getSerializableExtra(SolCardDataActivity.KEY_FC);
		assertEquals("フリーセル", gotFc.getGameName());
		assertEquals(2, gotFc.getPlayCount());
		// 1 win in 2 plays gives 50.
		assertEquals(50, gotFc.getWinningPercentage());
		assertEquals(Boolean.TRUE, gotFc.getRecentlySeedList().get(0).get(31415L));
		ScUserRecord gotKd3 = ((Kd3SaveDataVer1) result.getSerializableExtra(SolCardDataActivity.KEY_KD3_V1)).getDataMap().get("");
		// 3 wins in 4 plays gives 75.
		assertEquals(75, gotKd3.getWinningPercentage());
		// The four keys of classes that were never saved must be absent from the result.
		for (String none : new String[] { SolCardDataActivity.KEY_FC_V1, SolCardDataActivity.KEY_KD,
				SolCardDataActivity.KEY_KD_V1, SolCardDataActivity.KEY_KD3 }) {
			assertNull(none, result.getSerializableExtra(none));
		}
	}

	private List<String> agFiles() {
		List<String> ag = new ArrayList<String>();
		for (String f : ctx.fileList()) {
			if (f.startsWith("ag_")) {
				ag.add(f);
			}
		}
		return ag;
	}

	private static FcSaveData fc(int plays) {
		FcSaveData d = new FcSaveData();
		d.setPlayCount(plays);
		return d;
	}

	/** Overwrite keeps one file per class and the newest data; delete removes one class; delete all removes every ag_ file. */
	@Test
	public void overwriteDeleteAndDeleteAll() throws Exception {
		AgAppImpl app = new AgAppImpl(ctx);
		app.saveData(fc(1));
		app.saveData(fc(2));
		assertEquals(2, agFiles().size()); // the master and one data file
		// The second save replaced the first: 2 plays, not 1.
		assertEquals(2, app.loadData(FcSaveData.class).getPlayCount());
		app.saveData(new KdSaveData());

		app.clearSaveData(FcSaveData.class);
		assertNull(app.loadData(FcSaveData.class));
		assertEquals("クロンダイク", app.loadData(KdSaveData.class).getGameName());
		// Still two ag_ files after adding Kd and clearing Fc: the master and the Kd file.
		assertEquals(2, agFiles().size());
		assertTrue(AgSaveDataUtil.deleteSaveData(ctx, FcSaveData.class)); // nothing to delete

		// A file without the ag_ prefix, which clearSaveData must leave alone.
		ctx.openFileOutput("other.dat", 0).close();
		app.clearSaveData();
		assertNull(app.loadData(KdSaveData.class));
		assertEquals(0, agFiles().size());
		assertTrue(ctx.getFileStreamPath("other.dat").exists());
		// Saving still works after everything was cleared.
		assertTrue(app.saveData(fc(3)));
		assertEquals(3, app.loadData(FcSaveData.class).getPlayCount());
	}

	/** Most recent first, a repeated seed moves to the front, at most 10, seeds below 1 ignored: all four lists. */
	@Test
	public void seedLists() {
		FcSaveData base = new FcSaveData();
		ScUserRecord record = new ScUserRecord();
		// Each call pairs an adder with a reader; the recent lists hold one-entry maps of seed to
		// won flag, which recentSeeds flattens to seeds.
		checkSeedList((s, w) -> base.addRecentlySeed(s, w), () -> recentSeeds(base.getRecentlySeedList()));
		checkSeedList((s, w) -> base.addBookMarkSeed(s), base::getBookmarkSeedList);
		checkSeedList((s, w) -> record.addRecentlySeed(s, w), () -> recentSeeds(record.getRecentlySeedList()));
		checkSeedList((s, w) -> record.addBookMarkSeed(s), record::getBookmarkSeedList);

		base.addRecentlySeed(7, true); // the repeat's won flag replaces the old one
		assertEquals(Boolean.TRUE, base.getRecentlySeedList().get(0).get(7L));
	}

	private static List<Long> recentSeeds(ArrayList<HashMap<Long, Boolean>> list) {
		List<Long> seeds = new ArrayList<Long>();
		for (HashMap<Long, Boolean> m : list) {
			// Each map must hold exactly one seed.
			assertEquals(1, m.size());
			seeds.addAll(m.keySet());
		}
		return seeds;
	}

	private static void checkSeedList(BiConsumer<Long, Boolean> add, Supplier<List<Long>> seeds) {
		// Worked: after seeds 1 to 12 only 12 down to 3 remain (10 entries), 0 and -5 are ignored,
		// and adding 7 again moves it to the front, giving 7, 12, 11, 10, 9, 8, 6, 5, 4, 3.
		for (long s = 1; s <= 12; s++) {
			add.accept(s, false);
		}
		add.accept(0L, false);
		add.accept(-5L, false);
		add.accept(7L, false);
		assertArrayEquals(new Long[] { 7L, 12L, 11L, 10L, 9L, 8L, 6L, 5L, 4L, 3L }, seeds.get().toArray());
	}

	/** Truncated, not rounded; zero plays give 0. */
	@Test
	public void winningPercentage() {
		// Rows are plays, wins, expected percent: 3/7 is 42.86 and gives 42, 2/3 is 66.67 and
		// gives 66, so the value is cut; 29/100 and 57/100 catch a double such as 0.29 * 100,
		// which is 28.999999999999996 and would cut to 28.
		int[][] cases = { { 0, 0, 0 }, { 7, 3, 42 }, { 3, 2, 66 }, { 100, 29, 29 }, { 100, 57, 57 } };
		for (int[] c : cases) {
			FcSaveData base = new FcSaveData();
			base.setPlayCount(c[0]);
			base.setWinCount(c[1]);
			ScUserRecord record = new ScUserRecord();
			record.setPlayCount(c[0]);
			record.setWinCount(c[1]);
			// The message names the case, such as 3/7, when a row fails.
			assertEquals(c[1] + "/" + c[0], c[2], base.getWinningPercentage());
			assertEquals(c[1] + "/" + c[0], c[2], record.getWinningPercentage());
		}
	}
}
