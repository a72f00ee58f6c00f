/*
 * Checks GameListManager and the game list adapters around icon loading and row reuse. setUp swaps
 * ImageLoader's static singleton field, by reflection, for a subclass whose load only records the
 * URL and its listener, so each test decides when a request completes and with which bitmap;
 * tearDown writes back the instance it saved. The second test calls GameListManager.show twice and
 * reads the items back through the view's adapter, checking that one request serves equal icon
 * URLs and which items survive an update of the same length.
 */
package jp.co.ixrorio.hangamelauncher.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ixrorio.launcher.touchapi.GameList;
import jp.co.ixrorio.launcher.util.ImageLoader;
import jp.co.ixrorio.launcher.widget.GameItemListView;
import jp.co.ixrorio.launcher.widget.gamelist.GameItem;
import jp.co.ixrorio.launcher.widget.gamelist.GameItemListAdapter;
import jp.co.ixrorio.launcher.widget.gamelist.GameItemsAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameListManagerTest {

	private static final String ICON = "http://touch.ixrorio.co.jp/img/icon-S-KD.png";

	/** Takes the image requests and answers only when the test says. */
	private final List<String> urls = new ArrayList<>();
	/**
	 * Kept parallel to urls: waiting.get(i) is the listener of urls.get(i), and calling its
	 * onImageLoaded completes that request.
	 */
	private final List<ImageLoader.Listener> waiting = new ArrayList<>();
	private Field singleton;
	/**
	 * Whatever the field held before the test, null included; tearDown puts exactly this value
	 * back.
	 */
	private Object realLoader;

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Throws NoSuchFieldException if the field is renamed, which fails setUp and so every test
		// in this class.
		singleton = ImageLoader.class.getDeclaredField("singleton");
		singleton.setAccessible(true);
		realLoader = singleton.get(null);
		// Only load is overridden; the real constructor still runs with the application context.
		singleton.set(null, new ImageLoader(app) {
			@Override
			public void load(String url, Listener listener) {
				urls.add(url);
				waiting.add(listener);
			}
		});
	}

	@After
	public void tearDown() throws Exception {
		singleton.set(null, realLoader);
	}

	/**
	 * All fields but id, icon and RTA are fixed or built from the id, and the same icon URL fills
	 * both image fields.
	 */
	private static GameList.Entry entry(String id, String icon, String rta) {
		return new GameList.Entry("1", id, "name " + id, "N", icon, "text " + id, icon, "S", "Y", rta, "genre",
				"http://touch.ixrorio.co.jp/game/info.nhn?svcId=" + id, "start", "market://details?id=x");
	}

	/** The list's loading row follows the loader setting, a reused row too. */
	@Test
	public void reusedLoadingRowTakesTheLoaderSetting() {
		GameItemListAdapter adapter = new GameItemListAdapter(RuntimeEnvironment.getApplication());
		// The null element gets the loading row, which is GONE until the loader setting changes.
		adapter.add(null);
		View row = adapter.getView(0, null, null);
		assertEquals(View.GONE, row.getVisibility());
		adapter.setVisibilityToItemLoaderView(View.VISIBLE);
		// Passing the earlier row as convertView checks the reuse path: the new visibility must
		// reach a recycled row too.
		assertEquals(View.VISIBLE, adapter.getView(0, row, null).getVisibility());
	}

	@Test
	public void sharedIconIsRequestedOnceAndAnEqualCountUpdateKeepsEqualItems() {
		GameItemListView view = new GameItemListView(RuntimeEnvironment.getApplication());
		GameListManager m = new GameListManager(view, GameListManager.TYPE.NEW);
		GameItemsAdapter adapter = view.getAdapter();

		// two games with one icon URL: one request, and its bitmap reaches both
		m.show(Arrays.asList(entry("A", ICON, "100"), entry("B", ICON, "200")));
		// Two equal icon URLs give a single recorded request.
		assertEquals(Arrays.asList(ICON), urls);
		Bitmap bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		// Completing that one request must set the very same Bitmap object on both items;
		// assertSame checks identity.
		waiting.get(0).onImageLoaded(ICON, bmp);
		// Kept to prove below that the second show keeps this object instead of making a new one.
		GameItem b = adapter.getItem(1);
		assertSame(bmp, adapter.getItem(0).getIcon());
		assertSame(bmp, b.getIcon());

		// same count: a differing item is replaced at its index; the equal one stays with its icon and takes the new RTA
		String other = "http://touch.ixrorio.co.jp/img/icon-S-COOK.png";
		// Same length as before (2): index 0 changes game from A to C and is replaced; index 1 is
		// still B, with a new RTA.
		m.show(Arrays.asList(entry("C", other, "300"), entry("B", ICON, "12345")));
		assertEquals(2, adapter.getCount());
		GameItem c = adapter.getItem(0);
		assertEquals("name C", c.getSvcName());
		assertNull(c.getIcon());
		// Only C's icon is requested; B's icon is not fetched again.
		assertEquals(Arrays.asList(ICON, other), urls);
		assertSame(b, adapter.getItem(1));
		assertSame(bmp, b.getIcon());
		// The expected text goes through the same framing as the item, from the grouped count:
		// 12345 becomes 12,345.
		assertEquals(GameListManager.convertRTAString("12,345"), b.getRTA());
	}
}
