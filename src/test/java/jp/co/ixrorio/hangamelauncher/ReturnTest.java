package jp.co.ixrorio.hangamelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import jp.co.ixrorio.hangamelauncher.internal.StoreData;
import jp.co.ixrorio.hangamelauncher.internal.URLs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Coming back to the launcher from a game (extras) or from a browser (hglauncher:// link). */
@RunWith(RobolectricTestRunner.class)
public class ReturnTest extends PanelTestBase {
	private static Intent browse(String uri) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
	}

	/** A game hands back the login; the panel logs in and the game's finish page opens over it. */
	@Test
	public void returnFromGame() {
		Launcher l = loggedOut();
		returnWith(l, new Intent(Intent.ACTION_MAIN).putExtra("MEMBERID", "taro01").putExtra("P", "cred-taro")
				.putExtra("FINISHGAME_COUNT", 1).putExtra("GAMEID", "S-KD"));
		Launcher.waitUntil(() -> greets(l, "taro01") && l.shown(R.id.cwWebUI));
		assertEquals(URLs.getFinishGameUrl() + "S-KD", url(l, R.id.cwWebUI));
	}

	/** A game starts the launcher anew with another member than the stored one: that member is logged in. */
	@Test
	public void coldStartFromGameWithAnotherMember() {
		storeLogin("taro01", "cred-taro");
		Launcher l = launch(new Intent(Intent.ACTION_MAIN).putExtra("MEMBERID", "hanako02").putExtra("P", "cred-hanako")
				.putExtra("GAMEID", "S-KD"));
		Launcher.waitUntil(() -> greets(l, "hanako02"));
	}

	/** A browser link sets, changes and clears the login. */
	@Test
	public void startFromBrowser() {
		Launcher l = loggedOut();
		returnWith(l, browse("hglauncher://start?hgid=taro01&p=cred-taro"));
		Launcher.waitUntil(() -> greets(l, "taro01"));
		returnWith(l, browse("hglauncher://start?hgid=hanako02&p=cred-hanako"));
		Launcher.waitUntil(() -> greets(l, "hanako02"));
		returnWith(l, browse("hglauncher://start?hgid=&p="));
		Launcher.waitUntil(() -> l.shown(R.id.naviLoginArea) && !l.shown(R.id.loginname_area));
		assertNull(StoreData.getInstance().getMemberId());
	}

	/** A browser login the portal refuses: the failure toast, the logged-out panel, and the splash gone. */
	@Test
	public void refusedBrowserLoginRemovesTheSplash() {
		Launcher l = loggedOut();
		returnWith(l, browse("hglauncher://start?hgid=nobody99&p=cred-unknown"));
		Launcher.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && l.shown(R.id.naviLoginArea)
				&& !l.shown(R.id.hg_splash));
		assertNull(StoreData.getInstance().getCredential());
	}

	/**
	 * getInfoFromData: fewer than two pairs and a relaunch from history are ignored; an empty value is no value;
	 * values are URL-decoded; other parameters do not touch the login.
	 */
	@Test
	public void browserQueryRules() {
		Launcher l = loggedOut();
		StoreData store = StoreData.getInstance();
		l.controller.newIntent(browse("hglauncher://start?hgid=taro01"));
		assertNull(store.getMemberId());
		l.controller.newIntent(browse("hglauncher://start?hgid=taro01&p=cred-taro")
				.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY));
		assertNull(store.getMemberId());

		l.controller.newIntent(browse("hglauncher://start?hgid=taro01&p="));
		assertEquals("taro01", store.getMemberId());
		assertNull(store.getCredential());
		l.controller.newIntent(browse("hglauncher://start?hgid=&p="));
		assertNull(store.getMemberId());

		l.controller.newIntent(browse("hglauncher://start?hgid=hanako%302&p=cred%2Dhanako"));
		assertEquals("hanako02", store.getMemberId());
		assertEquals("cred-hanako", store.getCredential());
		l.controller.newIntent(browse("hglauncher://start?hgid=&p="));

		l.controller.newIntent(browse("hglauncher://start?hgid=taro01&p=cred-taro&gid=LAUNCH"));
		assertEquals("taro01", store.getMemberId());
		assertEquals("cred-taro", store.getCredential());
	}
}
