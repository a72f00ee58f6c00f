package jp.co.ixrorio.hangamelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.webkit.CookieManager;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.lang.reflect.Field;

import jp.co.ixrorio.hangamelauncher.internal.URLs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/** The navi tabs, web login, option and setting panels, back key and menu. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest extends PanelTestBase {
	private static final String USER = "http://community.touch.ixrorio.co.jp/user/1";

	/** A tab loads its home on the first visit only; clicking the tab shown reloads it; option shows its panel. */
	@Test
	public void naviTabs() {
		Launcher l = loggedOut();
		tap(l, R.id.naviLogin);
		assertEquals(R.id.navibody_login, current(l));
		assertEquals(loginUrl(), url(l, R.id.navibody_login));
		tap(l, R.id.naviFrends);
		assertEquals(R.id.navibody_frends, current(l));
		assertEquals(URLs.getFrendsSearchUrl(), url(l, R.id.navibody_frends));

		web(l, R.id.navibody_frends).loadUrl(USER);
		tap(l, R.id.naviGame);
		tap(l, R.id.naviFrends);
		assertEquals(USER, url(l, R.id.navibody_frends));
		tap(l, R.id.naviFrends);
		assertEquals(URLs.getFrendsSearchUrl(), url(l, R.id.navibody_frends));
		web(l, R.id.navibody_login).loadUrl(USER);
		tap(l, R.id.naviLogin);
		tap(l, R.id.naviLogin);
		assertEquals(loginUrl(), url(l, R.id.navibody_login));

		tap(l, R.id.naviOption);
		assertEquals(R.id.navibody_option, current(l));
	}

	/** A web login is stored and gives the logged-in panel, whose profile and messages tabs load their homes. */
	@Test
	public void webLogin() {
		Launcher l = loggedOut();
		tap(l, R.id.naviLogin);
		assertTrue(page(l, R.id.navibody_login, "hg::launch::login::x::taro01::cred-taro"));
		SharedPreferences store = RuntimeEnvironment.getApplication().getSharedPreferences("HgLauncherStore", 0);
		assertEquals("taro01", store.getString("mId", null));
		assertEquals("cred-taro", store.getString("P", null));
		Launcher.waitUntil(() -> greets(l, "taro01") && !l.shown(R.id.naviLoginArea));

		tap(l, R.id.naviProf);
		assertEquals(R.id.navibody_profile, current(l));
		assertEquals(URLs.getProfUrl(), url(l, R.id.navibody_profile));
		tap(l, R.id.naviFeedList);
		assertEquals(R.id.navibody_message, current(l));
		assertEquals(URLs.getMessageUrl(), url(l, R.id.navibody_message));
	}

	/** Each option page opens in the shared window; settings shows member and version and opens the account pages. */
	@Test
	public void optionPanel() {
		Launcher l = loggedIn("taro01", "cred-taro");
		tap(l, R.id.naviOption);
		int[] buttons = { R.id.btnSupport, R.id.btnEULA, R.id.btnPrivacyPolicy, R.id.btnCommercialLaw, R.id.btnSettlementLaw };
		String[] urls = { URLs.getSupportUrl(), URLs.getEulaUrl(), URLs.getPrivacyPolicyUrl(), URLs.getCommercialLawUrl(),
				URLs.getSettlementLawUrl() };
		for (int i = 0; i < buttons.length; i++) {
			tap(l, buttons[i]);
			assertTrue(l.shown(R.id.cwWebUI));
			assertEquals(urls[i], url(l, R.id.cwWebUI));
			closeWindow(l);
		}
		tap(l, R.id.btnSettings);
		assertTrue(l.shown(R.id.cwSetting));
		assertEquals(l.activity.getString(R.string.membersID) + "taro01", ((TextView) l.view(R.id.memberID)).getText().toString());
		assertEquals("Ver 1.0", ((TextView) l.view(R.id.versionName)).getText().toString());
		tap(l, R.id.btnChangePassword);
		assertEquals(URLs.getChangePasswordUrl(), url(l, R.id.cwWebUI));
		closeWindow(l);
		tap(l, R.id.btnChangeEmail);
		assertEquals(URLs.getChangeEmailUrl(), url(l, R.id.cwWebUI));
	}

	/** Logout asks first, then logs out at the portal, clears the cookies and gives the logged-out panel. */
	@Test
	public void logout() {
		Launcher l = loggedIn("taro01", "cred-taro");
		String portalUrl = "http://touch.ixrorio.co.jp/";
		assertTrue(CookieManager.getInstance().getCookie(portalUrl).contains("HGSESSION="));
		tap(l, R.id.naviOption);
		tap(l, R.id.btnSettings);
		tap(l, R.id.btnLogout);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(confirm.isShowing());
		assertFalse(portal.requests().stream().anyMatch(r -> r.startsWith("/api/logout.nhn")));

		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Launcher.waitUntil(() -> l.shown(R.id.naviLoginArea) && !l.shown(R.id.cwSetting));
		assertTrue(portal.requests().stream().anyMatch(r -> r.startsWith("/api/logout.nhn")));
		String cookie = CookieManager.getInstance().getCookie(portalUrl);
		assertTrue(cookie == null || !cookie.contains("HGSESSION"));
		assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("HgLauncherStore", 0).getString("mId", null));
		assertFalse(l.shown(R.id.naviProfArea) || l.shown(R.id.loginname_area));
	}

	/** A logout the portal does not answer (unreachable) still clears the cookies. */
	@Test
	public void logoutWithoutPortalClearsTheCookies() {
		Launcher l = loggedIn("taro01", "cred-taro");
		portal.stop();
		tap(l, R.id.naviOption);
		tap(l, R.id.btnSettings);
		tap(l, R.id.btnLogout);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Launcher.waitUntil(() -> {
			String cookie = CookieManager.getInstance().getCookie("http://touch.ixrorio.co.jp/");
			return !l.shown(R.id.cwSetting) && (cookie == null || !cookie.contains("HGSESSION"));
		});
	}

	/** Back goes back in a web view's history, then closes the shared window; on the main panel it asks to exit; menu Exit. */
	@Test
	public void backKeyAndMenuExit() {
		Launcher l = loggedOut();
		String a = "http://touch.ixrorio.co.jp/event/a.nhn";
		page(l, R.id.navibody_login, "hg::window::open::" + a);
		shadowOf(web(l, R.id.cwWebUI)).pushEntryToHistory(a);
		shadowOf(web(l, R.id.cwWebUI)).pushEntryToHistory(USER);
		back(l);
		assertTrue(l.shown(R.id.cwWebUI));
		assertEquals(a, web(l, R.id.cwWebUI).getUrl());
		back(l);
		assertFalse(l.shown(R.id.cwWebUI));

		tap(l, R.id.naviFrends);
		shadowOf(web(l, R.id.navibody_frends)).pushEntryToHistory(URLs.getFrendsSearchUrl());
		shadowOf(web(l, R.id.navibody_frends)).pushEntryToHistory(USER);
		back(l);
		assertEquals(URLs.getFrendsSearchUrl(), web(l, R.id.navibody_frends).getUrl());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		tap(l, R.id.naviGame);
		back(l);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing() && !l.activity.isFinishing());
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(l.activity.isFinishing());

		Launcher m = launch();
		RoboMenu menu = new RoboMenu(m.activity);
		m.activity.onCreateOptionsMenu(menu);
		assertEquals(m.activity.getString(R.string.exit), menu.getItem(0).getTitle().toString());
		m.activity.onOptionsItemSelected(menu.getItem(0));
		assertTrue(m.activity.isFinishing());
	}

	/**
	 * NaviManager ignores a repeated mode, and AUTOLOGIN once logged in: the auto login a resume runs leaves the
	 * tab the user is on (re-applying a mode rebuilds the panel on the game tab).
	 */
	@Test
	public void resumeKeepsLoggedInPanel() throws Exception {
		Launcher l = loggedIn("taro01", "cred-taro");
		tap(l, R.id.naviFrends);
		Field task = mainActivity.class.getDeclaredField("autoLoginTask");
		task.setAccessible(true);
		Object first = task.get(l.activity);
		l.resume();
		Launcher.waitUntil(() -> finishedOther(task, l.activity, first));
		Launcher.settle(1);
		assertEquals(2, portal.requests().stream().filter(r -> r.startsWith("/api/autologin.nhn")).count());
		assertEquals(R.id.navibody_frends, current(l));
		assertTrue(((ToggleButton) l.view(R.id.naviFrends)).isChecked());
	}

	private static boolean finishedOther(Field task, Object activity, Object first) {
		try {
			Object t = task.get(activity);
			return t != first && ((AsyncTask<?, ?, ?>) t).getStatus() == AsyncTask.Status.FINISHED;
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}
}
