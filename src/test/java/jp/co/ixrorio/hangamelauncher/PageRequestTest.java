package jp.co.ixrorio.hangamelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import jp.co.ixrorio.hangamelauncher.internal.GameListManager;
import jp.co.ixrorio.hangamelauncher.internal.StoreGameListData;
import jp.co.ixrorio.hangamelauncher.internal.URLs;
import jp.co.ixrorio.launcher.widget.NaviButtonsView;
import jp.co.ixrorio.launcher.widget.navibuttons.BadgeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The pages' hg:: requests, given to a BrowserView's WebViewClient as its WebView would. */
@RunWith(RobolectricTestRunner.class)
public class PageRequestTest extends PanelTestBase {
	private static final String EVENT = "http://touch.ixrorio.co.jp/event/a.nhn";

	/** window::open opens the shared window; window::close and its close button hide it; window::login there opens that tab. */
	@Test
	public void sharedWindow() {
		Launcher l = loggedOut();
		assertTrue(page(l, R.id.navibody_login, "hg::window::open::" + EVENT));
		assertTrue(l.shown(R.id.cwWebUI));
		assertEquals(EVENT, url(l, R.id.cwWebUI));
		page(l, R.id.cwWebUI, "hg::window::close");
		assertFalse(l.shown(R.id.cwWebUI));

		page(l, R.id.navibody_login, "hg::window::open::" + EVENT);
		closeWindow(l);
		assertFalse(l.shown(R.id.cwWebUI));

		page(l, R.id.navibody_login, "hg::window::open::" + EVENT);
		page(l, R.id.cwWebUI, "hg::window::login");
		assertFalse(l.shown(R.id.cwWebUI));
		assertEquals(R.id.navibody_login, current(l));
	}

	/** Logged in with a session: badge, title, GPS, app version, indicator, and window::profile from the shared window. */
	@Test
	public void loggedInRequests() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Launcher l = loggedIn("taro01", "cred-taro");
		int msg = R.id.navibody_message;
		BadgeView badge = l.view(R.id.badgeView);
		Launcher.waitUntil(() -> badge.getVisibility() == View.VISIBLE); // the count the logged-in panel asked for
		((NaviButtonsView) l.view(R.id.navi_Buttons)).setFeedListCount(0);
		assertEquals(View.GONE, badge.getVisibility());
		page(l, msg, "hg::badge::update::");
		Launcher.waitUntil(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("3", ((TextView) badge.findViewById(BadgeView.R_id_counter)).getText().toString());

		page(l, msg, "hg::webview::navibar::My%20Messages");
		assertEquals("My Messages", ((TextView) l.view(msg).findViewById(R.id.title)).getText().toString());
		page(l, msg, "hg::webview::navibar::100%"); // a malformed escape is shown as it came
		assertEquals("100%", ((TextView) l.view(msg).findViewById(R.id.title)).getText().toString());

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(35.5);
		fix.setLongitude(139.25);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) l.activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		idle();
		page(l, msg, "hg::gps::");
		assertEquals("javascript:receiveGps(35.5,139.25)", url(l, msg));
		page(l, msg, "hg::app::ver");
		assertEquals("javascript:receiveAppVer('1.0')", url(l, msg));

		page(l, msg, "hg::indicator::start::");
		Dialog indicator = ShadowDialog.getLatestDialog();
		assertTrue(indicator instanceof ProgressDialog && indicator.isShowing());
		page(l, msg, "hg::indicator::stop::");
		assertFalse(indicator.isShowing());

		page(l, msg, "hg::window::open::" + EVENT);
		page(l, R.id.cwWebUI, "hg::window::profile::");
		assertFalse(l.shown(R.id.cwWebUI));
		assertEquals(R.id.navibody_profile, current(l));
		assertEquals(URLs.getProfUrl(), url(l, R.id.navibody_profile));
	}

	/**
	 * hg::game::start::svcid::category::x starts the game: a browser game with the start URL of the stored list,
	 * and an app known to PatchGameStart even before the full list is stored.
	 */
	@Test
	public void gameStart() {
		Launcher l = loggedIn("taro01", "cred-taro");
		assertNull(StoreGameListData.getInstance().load(GameListManager.TYPE.ALL));
		shadowOf(l.activity.getPackageManager()).addActivityIfNotPresent(
				new ComponentName("jp.co.ixrorio.solcard", "jp.co.ixrorio.solcard.ScKlondikeActivity"));
		page(l, R.id.navibody_message, "hg::game::start::S-KD::S::x");
		Intent app = shadowOf(l.activity).getNextStartedActivity();
		assertEquals("jp.co.ixrorio.solcard.ScKlondikeActivity", app.getComponent().getClassName());
		assertEquals("taro01", app.getStringExtra("MEMBERID"));
		assertEquals("cred-taro", app.getStringExtra("P"));
		assertEquals("S-KD", app.getStringExtra("GAMEID"));

		Launcher.waitUntil(() -> StoreGameListData.getInstance().load(GameListManager.TYPE.ALL) != null);
		page(l, R.id.navibody_message, "hg::game::start::B-MAHJONG::B::x");
		Intent browser = shadowOf(l.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://touch.ixrorio.co.jp/game/mahjong/start.nhn", browser.getDataString());
	}

	/**
	 * BrowserView's dispatch: hg:: requests are taken, links are left to the WebView; closemodal (which starts
	 * like close) closes the shared window while close given to a tab reloads the tab; unknown requests are ignored.
	 */
	@Test
	public void schemeDispatch() {
		Launcher l = loggedOut();
		int tab = R.id.navibody_frends;
		tap(l, R.id.naviFrends);
		String other = "http://community.touch.ixrorio.co.jp/user/1";
		assertFalse(page(l, tab, other));
		web(l, tab).loadUrl(other);
		page(l, tab, "hg::window::open::" + EVENT);
		assertTrue(page(l, tab, "hg::window::closemodal"));
		assertFalse(l.shown(R.id.cwWebUI));
		assertEquals(other, url(l, tab));

		page(l, tab, "hg::window::open::" + EVENT);
		assertTrue(page(l, tab, "hg::window::close"));
		assertTrue(l.shown(R.id.cwWebUI));
		assertEquals(URLs.getFrendsSearchUrl(), url(l, tab));

		assertTrue(page(l, tab, "hg::other::event"));
		assertTrue(page(l, tab, "hg::other"));
		assertTrue(page(l, tab, "hg::game::sound::bgm"));
	}
}
