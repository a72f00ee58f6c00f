/*
 * Starts the launcher activity under Robolectric and checks the screen it settles on when it
 * cannot reach its server. Each layout id is checked against the custom view class it must inflate
 * to; instanceof is false for null, so a missing view fails the same way as a view of another
 * class. The last checks expect the flipper on the maintenance body and the web view and
 * navigation bar hidden.
 */
package jp.co.ixrorio.hangamelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import jp.co.ixrorio.launcher.widget.BannerView;
import jp.co.ixrorio.launcher.widget.GameItemListView;
import jp.co.ixrorio.launcher.widget.GameItemsView;
import jp.co.ixrorio.launcher.widget.GameTabButtonsView;
import jp.co.ixrorio.launcher.widget.NaviButtonsView;
import jp.co.ixrorio.launcher.widget.OptionView;
import jp.co.ixrorio.launcher.widget.SettingView;
import jp.co.ixrorio.widget.HScrollViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

	/** No portal answers: the launcher starts, every custom view inflates and the connection-error panel shows. */
	@Test
	public void startsOnConnectionErrorPanelWithoutPortal() {
		Launcher l = Launcher.start();
		// Both parts must hold before any check below runs: the maintenance body exists and its
		// message is shown.
		Launcher.waitUntil(() -> l.activity.findViewById(R.id.navibody_mainte) != null && l.shown(R.id.mainte_mes));

		assertTrue(l.view(R.id.navi_Buttons) instanceof NaviButtonsView);
		assertTrue(l.view(R.id.game_menu) instanceof GameTabButtonsView);
		assertTrue(l.view(R.id.game_rcm_blist) instanceof BannerView);
		assertTrue(l.view(R.id.game_rcm_glist) instanceof GameItemsView);
		assertTrue(l.view(R.id.game_all) instanceof GameItemListView);
		assertTrue(l.view(R.id.navibody_option) instanceof OptionView);
		assertTrue(l.view(R.id.cwSetting) instanceof SettingView);
		// view is generic in its return type, so a flipper of another class would throw
		// ClassCastException here rather than fail an assertion.
		HScrollViewFlipper body = l.view(R.id.navi_body);
		assertEquals(R.id.navibody_mainte, body.getCurrentView().getId());
		assertEquals(View.GONE, l.view(R.id.mainte_web).getVisibility());
		assertEquals(View.GONE, l.view(R.id.navi_Buttons_area).getVisibility());
	}
}
