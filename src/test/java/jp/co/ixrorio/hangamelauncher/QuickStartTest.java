package jp.co.ixrorio.hangamelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import jp.co.ixrorio.stubs.PortalStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Quick start (GameQuickSManager) of a logged-in member, against the stand-in serving a copy of stubs/data. */
@RunWith(RobolectricTestRunner.class)
public class QuickStartTest {

	private static final int[] AREA = {R.id.game_qs_a1, R.id.game_qs_a2, R.id.game_qs_a3, R.id.game_qs_a4};
	private static final int[] ICON = {R.id.game_qs_1, R.id.game_qs_2, R.id.game_qs_3, R.id.game_qs_4};

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private File data;
	private PortalStandIn portal;
	private Launcher l;

	@Before
	public void setUp() throws Exception {
		data = tmp.newFolder("data");
		Path from = new File("stubs/data").toPath();
		try (Stream<Path> files = Files.walk(from)) {
			for (Path f : (Iterable<Path>) files::iterator) {
				Path to = data.toPath().resolve(from.relativize(f).toString());
				if (Files.isDirectory(f)) {
					Files.createDirectories(to);
				} else {
					Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		portal = new PortalStandIn(data);
		portal.start();
	}

	@After
	public void tearDown() {
		portal.stop();
	}

	private Bitmap icon(int slot) {
		Drawable d = ((ImageView) l.view(ICON[slot])).getDrawable();
		return d == null ? null : ((BitmapDrawable) d).getBitmap();
	}

	private void waitForFourSlots() {
		Launcher.waitUntil(() -> l.shown(AREA[0]) && l.shown(AREA[1]) && l.shown(AREA[2]) && l.shown(AREA[3]));
	}

	@Test
	public void playedGamesShowInFourSlotsAndATapStartsTheGame() {
		GamePanelTest.installActivity("jp.co.ixrorio.solcard", "jp.co.ixrorio.solcard.ScFreeCellActivity");
		l = GamePanelTest.loggedIn();
		waitForFourSlots(); // five played games, four slots
		for (int slot = 0; slot < 4; slot++) {
			assertNotNull(icon(slot));
		}
		l.view(AREA[0]).performClick();
		Intent i = shadowOf(l.activity).getNextStartedActivity();
		assertEquals(new ComponentName("jp.co.ixrorio.solcard", "jp.co.ixrorio.solcard.ScFreeCellActivity"), i.getComponent());
		assertEquals("S-FREECELL", i.getStringExtra("GAMEID"));
		assertEquals("taro01", i.getStringExtra("MEMBERID"));
	}

	/** A reload with two games: the unchanged first slot keeps its icon, the second gets the new one, 3 and 4 hide;
	 * after a failed request, five again fill all four. */
	@Test
	public void reloadWithTwoGamesHidesTheOtherSlotsAndKeepsTheUnchangedIcon() throws Exception {
		l = GamePanelTest.loggedIn();
		waitForFourSlots();
		Bitmap mark = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		((ImageView) l.view(ICON[0])).setImageBitmap(mark); // an icon no reload would give
		Bitmap second = icon(1);

		Path played = data.toPath().resolve("playedlist.xml");
		String xml = Files.readString(played, StandardCharsets.UTF_8);
		String head = xml.substring(0, xml.indexOf("<entry id=\"2\">"));
		String kd3 = "<entry id=\"2\"><svcid>S-KD3</svcid><gametype>S</gametype>"
				+ "<starturl>jp.co.ixrorio.solcard.ScKlondike3Activity</starturl>"
				+ "<storeurl>market://details?id=jp.co.ixrorio.solcard</storeurl>"
				+ "<iconurl>http://touch.ixrorio.co.jp/img/icon-S-KD3.png</iconurl></entry></response>";
		Files.writeString(played, head + kd3, StandardCharsets.UTF_8);
		l.view(R.id.GameRecommentedBtn).performClick(); // the shown tab again: reload, quick start included

		Launcher.waitUntil(() -> !l.shown(AREA[2]) && icon(1) != null && icon(1) != second);
		assertFalse(l.shown(AREA[3]));
		assertNull(icon(2));
		assertNull(icon(3));
		assertTrue(l.shown(AREA[0]) && l.shown(AREA[1]));
		assertSame(mark, icon(0));

		// a failed request hides quick start; the five played games after it fill all four slots again
		Files.delete(played);
		l.view(R.id.GameRecommentedBtn).performClick();
		Launcher.waitUntil(() -> !l.shown(R.id.gamebody_quicks));
		Files.writeString(played, xml, StandardCharsets.UTF_8);
		l.view(R.id.GameRecommentedBtn).performClick();
		// times out while a slot that was hidden keeps its old game and so is never shown again
		Launcher.waitUntil(() -> l.shown(AREA[0]) && l.shown(AREA[1]) && l.shown(AREA[2]) && l.shown(AREA[3]));
		assertNotNull(icon(2));
	}
}
