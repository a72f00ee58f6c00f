package jp.co.ixrorio.hangamelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Xml;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import jp.co.ixrorio.hangamelauncher.internal.StoreGameListData;
import jp.co.ixrorio.hangamelauncher.internal.URLs;
import jp.co.ixrorio.launcher.touchapi.GameList;
import jp.co.ixrorio.launcher.widget.BannerView;
import jp.co.ixrorio.launcher.widget.GameItems;
import jp.co.ixrorio.launcher.widget.gamelist.GameItem;
import jp.co.ixrorio.launcher.widget.gamelist.GameItemsAdapter;
import jp.co.ixrorio.stubs.PortalStandIn;
import jp.co.ixrorio.widget.HScrollViewFlipper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.xmlpull.v1.XmlPullParser;

/** The start-up jobs of mainActivity against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private PortalStandIn portal = new PortalStandIn();
	private final List<Launcher> launched = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		// Runs before the portal starts so every test begins in fresh process state;
		// versionCheckAsksForUpdate calls it again to start once more as a new process.
		Launcher.newProcess();
		portal.start();
	}

	@After
	public void tearDown() {
		// close skips activities already destroyed, so tests that closed a launch themselves are
		// still torn down without error.
		for (Launcher l : launched) {
			close(l);
		}
		portal.stop();
	}

	@Test
	public void logoutStartShowsPortalListsThenCachedOnes() throws Exception {
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 24; // the stores open private, as from 24 on
		Launcher l = start();
		// The lists load independently, so each count gets its own wait instead of one combined
		// snapshot.
		Launcher.waitUntil(() -> count(l, R.id.game_rcm_glist) == 5 && count(l, R.id.game_rcm_blist) == 3);
		Launcher.waitUntil(() -> count(l, R.id.game_new) == 4);
		Launcher.waitUntil(() -> count(l, R.id.game_all) == 9 && iconsLoaded(l, R.id.game_all) && bannerImagesLoaded(l));
		assertEquals(List.of("フリーセル", "みんなの麻雀", "クロンダイク", "五目並べ", "大富豪"), names(l, R.id.game_rcm_glist));
		assertEquals(List.of("おなじおなじ", "みんなで作ろう！ハンバーガー", "クッキング", "クロンダイク3枚めくり"),
				names(l, R.id.game_new));
		assertTrue(iconsLoaded(l, R.id.game_rcm_glist) && iconsLoaded(l, R.id.game_new));
		assertEquals(View.VISIBLE, l.view(R.id.gamebody_news).getVisibility());
		assertEquals("【お知らせ】メンテナンス終了のお知らせ", text(l, R.id.gamebody_news));
		assertEquals(View.VISIBLE, l.view(R.id.gamebody_campaign).getVisibility());
		assertEquals("クロンダイク キャンペーン開催中！", text(l, R.id.gamebody_campaign));

		// Second start against a portal whose campaign does not exist: the lists come from the cache first.
		close(l);
		portal.stop();
		// Flips the campaign's exist flag so the second start must hide the campaign row the first
		// start showed.
		portal = new PortalStandIn(copyData("campaign.xml", "<exist>true</exist>", "<exist>false</exist>"));
		portal.start();
		Launcher l2 = start();
		Launcher.waitUntil(() -> count(l2, R.id.game_rcm_glist) == 5);
		assertFalse(portal.requests().contains("/api/gamelist.nhn?type=pop"));
		Launcher.waitUntil(() -> count(l2, R.id.game_new) == 4);
		assertFalse(portal.requests().contains("/api/gamelist.nhn?type=new"));
		Launcher.waitUntil(() -> count(l2, R.id.game_all) == 9);
		// The all list is requested with an empty type, so this exact path is the one that must be
		// absent.
		assertFalse(portal.requests().contains("/api/gamelist.nhn?type="));
		Launcher.waitUntil(() -> l2.view(R.id.gamebody_campaign).getVisibility() == View.GONE);
	}

	/** Two icons the portal does not have (404) keep no connection: every other icon is still fetched and shown. */
	@Test
	public void missingIconsLeaveTheOthersLoading() throws Exception {
		portal.stop();
		// new icon URLs (a query the stand-in ignores), so none comes from the memory cache of an earlier start
		portal = new PortalStandIn(copyData("gamelist-all.xml", "icon-S-FREECELL.png</", "gone-1.png</",
				"icon-S-KD.png</", "gone-2.png</", ".png</iconurl>", ".png?v=404</iconurl>"));
		portal.start();
		Launcher l = start();
		// The count of 9 covers the two missing icons too, so both 404 requests have been made by
		// the time the check passes.
		Launcher.waitUntil(() -> portal.requests().stream().filter(r -> r.endsWith("?v=404")).count() == 9
				&& iconsLoaded(l, R.id.game_all));
		assertTrue(portal.requests().contains("/img/icon-B-MAHJONG.png?v=404"));
	}

	/** A list the portal gives broken ends its loading: the loading view goes. */
	@Test
	public void failedListFetchEndsTheLoading() throws Exception {
		portal.stop();
		// Dropping the closing bracket of the root tag makes the new list unparsable.
		portal = new PortalStandIn(copyData("gamelist-new.xml", "<response>", "<response"));
		portal.start();
		Launcher l = start();
		// Waits for the new-list request as well, so the failed fetch has happened before the
		// loading view is checked.
		Launcher.waitUntil(() -> count(l, R.id.game_all) == 9 && portal.requests().contains("/api/gamelist.nhn?type=new"));
		Launcher.waitUntil(() -> l.view(R.id.game_new).findViewById(R.id.viewFlipper).getVisibility() == View.GONE);
	}

	@Test
	public void noConnectionShowsInstalledWhiteListedGamesAndReloadAsksAgain() throws Exception {
		StoreGameListData.createInstance(RuntimeEnvironment.getApplication());
		// Puts the all list from stubs/data into the store before launch, so the offline panel has
		// entries to filter against the installed packages.
		StoreGameListData.getInstance().save("", loadAllList());
		install("jp.co.ixrorio.solcard", "jp.co.ixrorio.solcard.ScFreeCellActivity"); // S-KD of the same package not installed
		install("jp.co.ixrorio.petitsamepuzzle", "jp.co.ixrorio.petitsamepuzzle.SamePuzzleActivity");
		install("jp.co.ixrorio.daifugo", "jp.co.ixrorio.daifugo.DaifugoActivity"); // not white-listed
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the start goes offline. The original info is kept so it can be
		// restored later.
		shadowOf(cm).setActiveNetworkInfo(null);

		Launcher l = start();
		Launcher.waitUntil(() -> l.shown(R.id.mainte_mes) && count(l, R.id.game_offline_glist) > 0);
		assertEquals(R.id.navibody_mainte, currentPanel(l));
		assertEquals(List.of("フリーセル", "おなじおなじ"), names(l, R.id.game_offline_glist));
		// The request list is the failure message; offline, the maintenance check must not be sent
		// at all.
		assertFalse(portal.requests().toString(), portal.requests().contains("/api/maintenance.nhn"));

		// Network back, portal unreachable: the reload asks again and the panel stays.
		shadowOf(cm).setActiveNetworkInfo(network);
		portal.stop();
		l.view(R.id.mainte_reload).performClick();
		// Checked right after the click with no wait, so the progress view must be shown
		// synchronously by the click.
		assertEquals(View.VISIBLE, l.view(R.id.mainte_reload_progress).getVisibility());
		Launcher.waitUntil(() -> l.view(R.id.mainte_reload_progress).getVisibility() == View.GONE);
		assertTrue(l.shown(R.id.mainte_mes));
		View loadingRow = l.view(R.id.game_offline_glist).findViewById(R.id.gameItemLoading);
		assertTrue("no loading row under the redrawn list", loadingRow == null || !loadingRow.isShown());

		// Portal up again: the reload reaches it and the game panel shows.
		portal = new PortalStandIn();
		portal.start();
		l.view(R.id.mainte_reload).performClick();
		Launcher.waitUntil(() -> currentPanel(l) == R.id.navibody_game);
		assertTrue(portal.requests().contains("/api/maintenance.nhn"));
	}

	@Test
	public void maintenanceShowsMaintenancePage() {
		portal.maintenance = true;
		Launcher l = start();
		// Polls findViewById first so the check works before the maintenance WebView exists.
		Launcher.waitUntil(() -> l.activity.findViewById(R.id.mainte_web) != null && l.shown(R.id.mainte_web));
		assertEquals(R.id.navibody_mainte, currentPanel(l));
		WebView web = l.view(R.id.mainte_web);
		assertEquals(URLs.getMaintenanceInfoUrl(), shadowOf(web).getLastLoadedUrl());
		assertFalse(l.shown(R.id.mainte_mes));
	}

	@Test
	public void versionCheckAsksForUpdate() {
		PanelTestBase.storeLogin("taro01", "cred-taro");
		portal.version = "0.9"; // older than the app's 1.0: nothing to update, it goes on to log in
		Launcher older = start();
		// Waits for either outcome, so a dialog shown by mistake fails the next assert instead of
		// hanging until auto login.
		Launcher.waitUntil(() -> autoLogins() == 1 || ShadowAlertDialog.getLatestAlertDialog() != null);
		assertNull("no update asked for by an older portal version", ShadowAlertDialog.getLatestAlertDialog());

		close(older);
		portal.version = "2.0";
		Launcher l = start();
		// Null accepts any dialog, since none has been shown yet in this test.
		AlertDialog must = waitForDialog(null);
		assertEquals(l.activity.getString(R.string.vchk_must_update), shadowOf(must).getMessage().toString());
		// The negative button of the must-update dialog ends the app.
		must.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Launcher.waitUntil(() -> l.activity.isFinishing());

		close(l);
		Launcher yes = start();
		// The latest dialog stays the previous launch's until a new one shows, so it is excluded
		// to wait for this launch's own.
		AlertDialog must2 = waitForDialog(must);
		must2.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Launcher.waitUntil(() -> yes.activity.isFinishing());
		Intent store = shadowOf(yes.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=jp.co.ixrorio.hangamelauncher", store.getDataString());

		portal.version = "1.1";
		close(yes);
		Launcher l3 = start();
		AlertDialog should = waitForDialog(must2);
		assertEquals(l3.activity.getString(R.string.vchk_should_update), shadowOf(should).getMessage().toString());
		should.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Declining a should-update goes on to auto login, the second in this test.
		Launcher.waitUntil(() -> autoLogins() == 2);
		assertFalse(l3.activity.isFinishing());

		close(l3);
		Launcher.newProcess(); // the next start the same day, in a new process
		start();
		Launcher.waitUntil(() -> autoLogins() == 3);
		// The latest dialog is still the declined one, so the same-day start showed no new update
		// dialog.
		assertSame(should, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void autoLoginWithStoredCredential() {
		// putString with null removes the key, so only the credential is stored.
		PanelTestBase.storeLogin(null, "cred-taro"); // the member name must come from the portal
		Launcher l = start();
		Launcher.waitUntil(() -> "taro01".equals(text(l, R.id.loginname)) && l.shown(R.id.naviProfArea));
		assertTrue(l.shown(R.id.naviFeedListArea));
		assertEquals(View.GONE, l.view(R.id.naviLoginArea).getVisibility());
		String cookie = CookieManager.getInstance().getCookie("http://touch.ixrorio.co.jp/");
		// The message is the cookie text, "null" when absent; auto login must leave a session
		// cookie for the portal host.
		assertTrue(String.valueOf(cookie), cookie != null && cookie.contains("HGSESSION="));

		close(l);
		PanelTestBase.storeLogin("nobody99", "cred-unknown");
		Launcher l2 = start();
		Launcher.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && l2.shown(R.id.naviLoginArea));
		assertEquals(R.id.navibody_game, currentPanel(l2));
		assertEquals(l2.activity.getString(R.string.toast_loginfail), ShadowToast.getTextOfLatestToast());
		assertFalse(l2.shown(R.id.naviProfArea));
		assertEquals(View.GONE, l2.view(R.id.loginname_area).getVisibility());
	}

	// ---- helpers ----

	private Launcher start() {
		Launcher l = Launcher.start();
		launched.add(l);
		return l;
	}

	private static void close(Launcher l) {
		if (!l.activity.isDestroyed()) {
			l.controller.pause().stop().destroy();
		}
	}

	private int autoLogins() {
		// Counts by prefix, so auto login requests match whatever their query.
		return (int) portal.requests().stream().filter(r -> r.startsWith("/api/autologin.nhn")).count();
	}

	private static AlertDialog waitForDialog(AlertDialog previous) {
		Launcher.waitUntil(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d != previous && d.isShowing();
		});
		// Returns the dialog the wait matched, since nothing shows another in between.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void install(String pkg, String activity) {
		// Registers the activity so the package manager resolves it, which the offline list uses
		// to tell installed games.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addActivityIfNotPresent(new ComponentName(pkg, activity));
	}

	private static List<GameList.Entry> loadAllList() throws Exception {
		try (FileInputStream in = new FileInputStream("stubs/data/gamelist-all.xml")) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			// Moves to the root element, where GameList.load expects to begin.
			parser.nextTag();
			return GameList.load(parser).entries;
		}
	}

	/** stubs/data copied to a temp dir, with texts replaced in one file (pairs of from and to, in order). */
	private File copyData(String file, String... fromTo) throws Exception {
		Path src = new File("stubs/data").toPath();
		Path dst = tmp.newFolder("data").toPath();
		try (Stream<Path> files = Files.walk(src)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path q = dst.resolve(src.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(q);
				} else {
					// No overwrite option is needed because the target folder is new.
					Files.copy(p, q);
				}
			}
		}
		Path changed = dst.resolve(file);
		String text = Files.readString(changed, StandardCharsets.UTF_8);
		// Pairs apply in order and each replaces every occurrence, so later pairs see the earlier
		// results. An odd count throws on the last index.
		for (int i = 0; i < fromTo.length; i += 2) {
			text = text.replace(fromTo[i], fromTo[i + 1]);
		}
		// Files.writeString writes UTF-8 by default, matching the read above.
		Files.writeString(changed, text);
		return dst.toFile();
	}

	private static int currentPanel(Launcher l) {
		HScrollViewFlipper body = l.view(R.id.navi_body);
		return body.getCurrentView().getId();
	}

	private static String text(Launcher l, int id) {
		return ((TextView) l.view(id)).getText().toString();
	}

	private static int count(Launcher l, int id) {
		View v = l.view(id);
		// Banners are counted from the adapter directly, since they have no GameItems and no
		// loading row.
		if (v instanceof BannerView) {
			return ((BannerView) v).getAdapter().getCount();
		}
		// A view not yet inflated counts as 0, so waits can poll before the layout is up.
		return v == null ? 0 : items(l, id).size();
	}

	/** The adapter's items without the list view's loading row (a null item). */
	private static List<GameItem> items(Launcher l, int id) {
		GameItemsAdapter a = ((GameItems) l.view(id)).getAdapter();
		List<GameItem> items = new ArrayList<>();
		for (int i = 0; i < a.getCount(); i++) {
			// Null items are the loading row, kept out of counts and names.
			if (a.getItem(i) != null) {
				items.add(a.getItem(i));
			}
		}
		return items;
	}

	private static List<String> names(Launcher l, int id) {
		List<String> names = new ArrayList<>();
		for (GameItem item : items(l, id)) {
			names.add(item.getSvcName());
		}
		return names;
	}

	/**
	 * True for an empty list, so callers pair it with a count check.
	 */
	private static boolean iconsLoaded(Launcher l, int id) {
		for (GameItem item : items(l, id)) {
			if (item.getIcon() == null) {
				return false;
			}
		}
		return true;
	}

	private static boolean bannerImagesLoaded(Launcher l) {
		BannerView b = l.view(R.id.game_rcm_blist);
		for (int i = 0; i < b.getAdapter().getCount(); i++) {
			// Any banner whose image is still null means loading is not finished.
			if (b.getAdapter().getItem(i).getImage() == null) {
				return false;
			}
		}
		return true;
	}
}
