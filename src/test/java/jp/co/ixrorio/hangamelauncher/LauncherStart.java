/*
 * Starts the launcher under Robolectric against a local portal, lets start-up run and prints what
 * the screen shows: navi buttons, the panel in front, the login name, notice, campaign and the
 * game lists. It then renders the decor view into a bitmap and saves it as target/launcher.png.
 * The portal is stopped in finally, even when a step fails. Native graphics mode is needed so that
 * drawing produces real pixels.
 */
package jp.co.ixrorio.hangamelauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.FileOutputStream;

import jp.co.ixrorio.launcher.widget.GameItems;
import jp.co.ixrorio.launcher.widget.gamelist.GameItem;
import jp.co.ixrorio.stubs.PortalStandIn;
import jp.co.ixrorio.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README start (not part of the default test run: mvn -B -ntp test -Dtest=LauncherStart).
 * Starts mainActivity under Robolectric against the portal stand-in, lets the app's own start-up run
 * until the navigation panel shows, prints what the screen shows and saves target/launcher.png.
 * -Dlauncher.credential=cred-taro starts with that stored login.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart {

	@Test
	public void start() throws Exception {
		PortalStandIn portal = new PortalStandIn();
		portal.start();
		try {
			String credential = System.getProperty("launcher.credential");
			// When the system property is set, the credential is written to the launcher's
			// preferences under key P before start, so start-up logs in with it.
			if (credential != null) {
				RuntimeEnvironment.getApplication()
						.getSharedPreferences("HgLauncherStore", 0).edit().putString("P", credential).commit();
			}
			Launcher l = Launcher.start();
			// After the splash goes away, settle(8) runs 80 steps of 100 ms of looper time, 8
			// seconds in all, so the delayed loads and their background tasks can finish.
			Launcher.waitUntil(() -> !l.shown(R.id.hg_splash));
			Launcher.settle(8);

			View root = l.activity.getWindow().getDecorView();
			System.out.println("navi buttons: " + texts(l, R.id.naviGame, R.id.naviLogin, R.id.naviFrends, R.id.naviProf, R.id.naviFeedList, R.id.naviOption));
			System.out.println("panel in front: " + name(l, ((ViewFlipper) l.view(R.id.navi_body)).getCurrentView()));
			System.out.println("login name: " + texts(l, R.id.loginname_prefix, R.id.loginname, R.id.loginname_sufix));
			System.out.println("notice: " + texts(l, R.id.gamebody_news) + " / campaign: " + texts(l, R.id.gamebody_campaign));
			System.out.println("recommended: " + games(l.view(R.id.game_rcm_glist)));
			System.out.println("new: " + games(l.view(R.id.game_new)));
			System.out.println("all: " + games(l.view(R.id.game_all)));
			// The maintenance panel may be missing from the layout, so null is checked first; the
			// offline list is printed only while that panel shows.
			if (l.view(R.id.navibody_mainte) != null && l.shown(R.id.navibody_mainte)) {
				System.out.println("offline games: " + games(l.view(R.id.game_offline_glist)));
			}

			// Measures the decor view at its current size before drawing it into a bitmap of the
			// same size.
			root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
				// PNG is lossless, so the quality value 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screen saved: target/launcher.png");
		} finally {
			portal.stop();
		}
	}

	private static String texts(Launcher l, int... ids) {
		StringBuilder sb = new StringBuilder();
		for (int id : ids) {
			TextView v = l.view(id);
			// Hidden labels are skipped and the shown ones are joined with single spaces, so the
			// result is empty when none is shown.
			if (v.isShown()) {
				sb.append(sb.length() == 0 ? "" : " ").append(v.getText());
			}
		}
		return sb.toString();
	}

	private static String name(Launcher l, View v) {
		// Prints the resource entry name of the view's id instead of its number.
		return l.activity.getResources().getResourceEntryName(v.getId());
	}

	private static String games(GameItems view) {
		ListAdapter adapter = view.getAdapter();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			GameItem item = (GameItem) adapter.getItem(i);
			if (item != null) {
				// A game whose icon has not loaded is marked "(no icon)".
				sb.append(i == 0 ? "" : ", ").append(item.getSvcName()).append(item.getIcon() != null ? "" : "(no icon)");
			}
		}
		return sb.toString();
	}
}
