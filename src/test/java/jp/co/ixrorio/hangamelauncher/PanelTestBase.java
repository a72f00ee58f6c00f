package jp.co.ixrorio.hangamelauncher;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.ixrorio.hangamelauncher.internal.URLs;
import jp.co.ixrorio.launcher.util.DeviceID;
import jp.co.ixrorio.stubs.PortalStandIn;
import jp.co.ixrorio.widget.ViewFlipper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Base of the navigation and page tests: the portal stand-in, the panel started, and the user's and pages' acts. */
public abstract class PanelTestBase {
	protected final PortalStandIn portal = new PortalStandIn();
	private final List<Launcher> started = new ArrayList<>();

	@Before
	public void startPortal() throws Exception {
		portal.start();
	}

	@After
	public void end() {
		for (Launcher l : started) {
			if (!l.activity.isDestroyed()) {
				l.controller.pause().stop().destroy();
			}
		}
		portal.stop();
	}

	Launcher launch() {
		return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
	}

	Launcher launch(Intent intent) {
		Launcher l = Launcher.start(intent);
		started.add(l);
		return l;
	}

	static String loginUrl() {
		return URLs.getLoginUrl() + "?gid=LAUNCH&tid=" + DeviceID.get(RuntimeEnvironment.getApplication());
	}

	/** No stored login: returns once the logged-out panel shows. */
	Launcher loggedOut() {
		Launcher l = launch();
		Launcher.waitUntil(() -> loginUrl().equals(url(l, R.id.navibody_login)) && current(l) == R.id.navibody_game
				&& !l.shown(R.id.hg_splash));
		return l;
	}

	/** A stored credential: returns once auto login has given the logged-in panel. */
	Launcher loggedIn(String member, String credential) {
		storeLogin(member, credential);
		Launcher l = launch();
		Launcher.waitUntil(() -> greets(l, member));
		return l;
	}

	static void storeLogin(String member, String credential) {
		RuntimeEnvironment.getApplication().getSharedPreferences("HgLauncherStore", 0).edit()
				.putString("mId", member).putString("P", credential).commit();
	}

	static boolean greets(Launcher l, String member) {
		return l.shown(R.id.loginname_area) && member.equals(((TextView) l.view(R.id.loginname)).getText().toString())
				&& l.shown(R.id.naviProfArea) && current(l) == R.id.navibody_game && !l.shown(R.id.hg_splash);
	}

	/** The panel navi_body shows. */
	static int current(Launcher l) {
		return ((ViewFlipper) l.view(R.id.navi_body)).getCurrentView().getId();
	}

	static WebView web(Launcher l, int browserId) {
		return l.view(browserId).findViewById(R.id.webView);
	}

	static String url(Launcher l, int browserId) {
		return shadowOf(web(l, browserId)).getLastLoadedUrl();
	}

	/** A page of that BrowserView asks for url, as its WebView would; returns whether the view took it. */
	static boolean page(Launcher l, int browserId, String url) {
		WebView w = web(l, browserId);
		boolean taken = shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, url);
		idle();
		return taken;
	}

	static void tap(Launcher l, int id) {
		l.view(id).performClick();
		idle();
	}

	/** The shared window's own close button (every BrowserView has one). */
	static void closeWindow(Launcher l) {
		l.view(R.id.cwWebUI).findViewById(R.id.btnCloseBrowser).performClick();
		idle();
	}

	static void back(Launcher l) {
		l.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		l.activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** The app goes to the background (a game or the browser shows), gets the intent, and comes back. */
	static void returnWith(Launcher l, Intent intent) {
		l.controller.pause().stop();
		l.controller.newIntent(intent);
		l.controller.restart().start().resume();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
