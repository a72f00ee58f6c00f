/*
 * Robolectric tests of the game panel: switching the list tabs, opening the game page from list
 * items, banners and the campaign button, the notice link, starting games through page requests,
 * and the offline list. Each test starts a local portal server before it runs and stops it
 * afterwards. The Launcher helper starts the activity and waits by running the main looper. Page
 * requests are sent by calling the WebView client's shouldOverrideUrlLoading directly, and started
 * intents are read back from the shadow activity.
 */
package jp.co.ixrorio.hangamelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.FileInputStream;

import jp.co.ixrorio.hangamelauncher.internal.StoreGameListData;
import jp.co.ixrorio.launcher.touchapi.GameList;
import jp.co.ixrorio.launcher.widget.BannerView;
import jp.co.ixrorio.launcher.widget.GameTabButtonsView;
import jp.co.ixrorio.launcher.widget.GameItemsView;
import jp.co.ixrorio.stubs.PortalStandIn;
import jp.co.ixrorio.widget.ViewFlipper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class GamePanelTest {

	/**
	 * Prefix of the game page address; the tests append a service id and compare the result with
	 * the WebView's last loaded URL.
	 */
	static final String INFO = "http://touch.ixrorio.co.jp/game/info.nhn?svcId=";

	/**
	 * A new portal is created and started for each test, and its request log is what
	 * allListRequests and the assertions read.
	 */
	private PortalStandIn portal;
	private Launcher l;

	@Before
	public void setUp() throws Exception {
		portal = new PortalStandIn();
		portal.start();
	}

	@After
	public void tearDown() {
		portal.stop();
	}

	/** Starts with the stored credential cred-taro and waits for the logged-in game panel. */
	static Launcher loggedIn() {
		// The login is stored before the activity starts so start-up uses it; the wait covers both
		// the All tab button and the name label, since both appear asynchronously.
		PanelTestBase.storeLogin("taro01", "cred-taro");
		Launcher l = Launcher.start();
		Launcher.waitUntil(() -> l.shown(R.id.GameAllBtn)
				&& "taro01".contentEquals(((TextView) l.view(R.id.loginname)).getText()));
		return l;
	}

	static int current(Launcher l, int flipperId) {
		// Gives the id of the child a ViewFlipper displays, so assertions can compare it with
		// layout ids.
		return ((ViewFlipper) l.view(flipperId)).getCurrentView().getId();
	}

	static WebView webView(Launcher l, int browserId) {
		// Each browser panel keeps its WebView under the common id webView, so the panel id
		// selects which WebView.
		return l.view(browserId).findViewById(R.id.webView);
	}

	static void hg(Launcher l, int browserId, String url) {
		WebView w = webView(l, browserId);
		// Passes the URL to the panel's WebViewClient as a page navigation would and asserts that
		// it was taken (true); this is how hg:: requests reach the app in these tests.
		assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, url));
	}

	static void installActivity(String pkg, String cls) {
		// Registers the activity with the shadow package manager so the app treats the game as
		// installed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addActivityIfNotPresent(new ComponentName(pkg, cls));
	}

	private long allListRequests() {
		// Counts only requests exactly equal to this path with an empty type value; a request with
		// other parameters is not counted.
		return portal.requests().stream().filter("/api/gamelist.nhn?type="::equals).count();
	}

	@Test
	public void tabsSwitchTheListAndReloadTheShownOne() {
		l = loggedIn();
		assertEquals(R.id.game_recommented, current(l, R.id.game_body));
		new GameTabButtonsView(l.activity); // another screen's tabs leave these alone
		l.view(R.id.GameNewBtn).performClick();
		assertEquals(R.id.game_new, current(l, R.id.game_body));
		l.view(R.id.GameAllBtn).performClick();
		assertEquals(R.id.game_all, current(l, R.id.game_body));
		assertFalse(((ToggleButton) l.view(R.id.GameNewBtn)).isChecked());
		ListView all = l.view(R.id.game_all).findViewById(R.id.listView);
		Launcher.waitUntil(() -> all.getAdapter().getCount() == 9); // the full list has come from the portal
		// The baseline is taken after the first full load has arrived, so the later wait can show
		// that a new request was sent.
		long loads = allListRequests();

		// Clicking the tab that is already shown keeps the same child on display but must request
		// the list again.
		l.view(R.id.GameAllBtn).performClick();
		assertEquals(R.id.game_all, current(l, R.id.game_body));
		Launcher.waitUntil(() -> allListRequests() > loads);
		l.view(R.id.GameRecommentedBtn).performClick();
		assertEquals(R.id.game_recommented, current(l, R.id.game_body));
	}

	@Test
	public void listBannerAndCampaignOpenTheGamePageAndCloseOrBackReturnsToTheLists() {
		l = Launcher.start();
		BannerView banner = l.view(R.id.game_rcm_blist);
		Gallery gallery = banner.findViewById(R.id.gallery);
		GameItemsView list = l.view(R.id.game_rcm_glist);
		// Waits for 5 list items, 3 banners, and both the campaign button and the body to be
		// visible, because all of them load in the background.
		Launcher.waitUntil(() -> list.getAdapter().getCount() == 5 && gallery.getCount() == 3
				&& l.shown(R.id.gamebody_campaign) && l.shown(R.id.gamebody));
		WebView page = webView(l, R.id.game_info);

		// banner arrows at the first of three banners
		assertFalse(banner.findViewById(R.id.btnLeft).isEnabled());
		assertTrue(banner.findViewById(R.id.btnRight).isEnabled());
		// (the arrows fling the Gallery, which never settles under Robolectric's layout; select as a fling ends)
		gallery.setSelection(2);
		// The arrow states follow the new selection only after the looper runs, so this waits
		// instead of asserting at once.
		Launcher.waitUntil(() -> banner.findViewById(R.id.btnLeft).isEnabled());
		assertFalse(banner.findViewById(R.id.btnRight).isEnabled());

		// a game in the list; closed by the page (hg::window::close)
		((ViewGroup) list.findViewById(R.id.itemsView)).getChildAt(0).performClick();
		// The first list entry switches the game flipper to the page and loads it with that
		// entry's service id.
		assertEquals(R.id.game_info, current(l, R.id.navibody_game));
		assertEquals(INFO + "S-FREECELL", shadowOf(page).getLastLoadedUrl());
		// The page's own close request returns the flipper to the lists.
		hg(l, R.id.game_info, "hg::window::close");
		assertEquals(R.id.gamebody, current(l, R.id.navibody_game));

		// a banner: only the selected one opens; closed by a tap on the Game navi button
		gallery.performItemClick(null, 1, 0);
		// With banner 2 selected, clicking banner 1 is ignored and the lists stay shown.
		assertEquals(R.id.gamebody, current(l, R.id.navibody_game));
		gallery.performItemClick(null, 2, 0);
		assertEquals(R.id.game_info, current(l, R.id.navibody_game));
		assertEquals(INFO + "S-DAIFUGO", shadowOf(page).getLastLoadedUrl()); // the third banner
		l.view(R.id.naviGame).performClick();
		assertEquals(R.id.gamebody, current(l, R.id.navibody_game));

		// the campaign button
		l.view(R.id.gamebody_campaign).performClick();
		assertEquals(R.id.game_info, current(l, R.id.navibody_game));
		assertEquals(INFO + "S-KD", shadowOf(page).getLastLoadedUrl());
		// closed by the back key, without the exit dialog
		PanelTestBase.back(l);
		// No dialog here shows that back closed the page and did not reach the main panel's exit
		// prompt.
		assertEquals(R.id.gamebody, current(l, R.id.navibody_game));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void noticeOpensItsLinkInTheSharedWebWindow() {
		l = Launcher.start();
		Launcher.waitUntil(() -> l.shown(R.id.gamebody_news));
		// The shared web window starts hidden; tapping the notice shows it and loads the notice
		// link.
		assertEquals(View.GONE, l.view(R.id.cwWebUI).getVisibility());
		l.view(R.id.gamebody_news).performClick();
		assertEquals(View.VISIBLE, l.view(R.id.cwWebUI).getVisibility());
		assertEquals("http://touch.ixrorio.co.jp/info/notice1.nhn", shadowOf(webView(l, R.id.cwWebUI)).getLastLoadedUrl());
	}

	@Test
	public void gameStartFromTheGamePage() {
		installActivity("jp.co.ixrorio.solcard", "jp.co.ixrorio.solcard.ScKlondikeActivity");
		l = loggedIn();
		// Waits until a game list is stored under the empty key before sending any start requests.
		Launcher.waitUntil(() -> StoreGameListData.getInstance().load("") != null);
		l.view(R.id.gamebody_campaign).performClick();

		// installed app: started with the member, credential and game id
		hg(l, R.id.game_info, "hg::game::start::S-KD::card::x");
		// getNextStartedActivity removes the intent it returns, so each check consumes one start
		// in order.
		Intent i = shadowOf(l.activity).getNextStartedActivity();
		assertEquals(new ComponentName("jp.co.ixrorio.solcard", "jp.co.ixrorio.solcard.ScKlondikeActivity"), i.getComponent());
		assertEquals("taro01", i.getStringExtra("MEMBERID"));
		assertEquals("cred-taro", i.getStringExtra("P"));
		assertEquals("S-KD", i.getStringExtra("GAMEID"));
		// app not installed: its store page
		hg(l, R.id.game_info, "hg::game::start::S-COOK::card::x");
		// A game whose package is not installed gives an ACTION_VIEW intent for its store page.
		assertView("market://details?id=jp.co.ixrorio.toycook");
		// browser game: its start URL
		hg(l, R.id.game_info, "hg::game::start::B-MAHJONG::table::x");
		assertView("http://touch.ixrorio.co.jp/game/mahjong/start.nhn");
		// the portal's browser game WEBOMOK is patched into an app: its store page
		hg(l, R.id.game_info, "hg::game::start::WEBOMOK::board::x");
		assertView("market://details?id=jp.co.ixrorio.webomok");
	}

	private void assertView(String url) {
		// Takes the next started intent and checks that it views the given URL.
		Intent i = shadowOf(l.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(url, i.getDataString());
	}

	@Test
	public void offlineListStartsAnInstalledWhiteListedGame() throws Exception {
		// The list store is created directly because this test writes to it before the launcher
		// starts.
		StoreGameListData.createInstance(RuntimeEnvironment.getApplication());
		try (FileInputStream in = new FileInputStream("stubs/data/gamelist-all.xml")) { // the saved full list
			XmlPullParser p = Xml.newPullParser();
			p.setInput(in, "UTF-8");
			p.nextTag();
			// Parses the saved XML and stores its entries under the empty key, giving the offline
			// panel a list without any network.
			StoreGameListData.getInstance().save("", GameList.load(p).entries);
		}
		installActivity("jp.co.ixrorio.solcard", "jp.co.ixrorio.solcard.ScKlondikeActivity");
		installActivity("jp.co.ixrorio.daifugo", "jp.co.ixrorio.daifugo.DaifugoActivity"); // not white-listed
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// Removing the active network makes the launcher start on its offline panel.
		shadowOf(cm).setActiveNetworkInfo(null);

		l = Launcher.start();
		Launcher.waitUntil(() -> l.shown(R.id.game_offline_glist));
		GameItemsView list = l.view(R.id.game_offline_glist);
		// One entry only: the installed, white-listed game; the other installed game is left out.
		assertEquals(1, list.getAdapter().getCount());
		((ViewGroup) list.findViewById(R.id.itemsView)).getChildAt(0).performClick();
		Intent i = shadowOf(l.activity).getNextStartedActivity();
		assertEquals(new ComponentName("jp.co.ixrorio.solcard", "jp.co.ixrorio.solcard.ScKlondikeActivity"), i.getComponent());
		assertEquals("S-KD", i.getStringExtra("GAMEID"));
	}
}
