/*
 * Runs the KPI pipeline through to the portal object started before each test and stopped after
 * it, reading back each post as the JSON array of its events. Some tests start the launcher and
 * wait for the posts caused by its resume and auto login; others drive KpiSequence directly with a
 * small host that counts finished sends, and dayRule checks DataKpiLast alone. codes() joins the
 * event codes of each post and ends every post with '|', so "R||" is a RUN post followed by a post
 * with no events. The lock and data files under external storage and the preference stores are
 * seeded or checked to steer and observe where events are kept.
 */
package jp.co.ixrorio.sdk.kpi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import jp.co.ixrorio.hangamelauncher.Launcher;
import jp.co.ixrorio.sdk.secure.DataKpiLog;
import jp.co.ixrorio.stubs.PortalStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** Usage statistics: the KPI events the launcher sends, as the stand-in decodes them. */
@RunWith(RobolectricTestRunner.class)
public class KpiTest {

	/**
	 * The path the portal records for a KPI post; checked in requests() and used to build the host
	 * URLs.
	 */
	private static final String KPI_PATH = "/kpi/activity.nhn";
	private PortalStandIn portal;
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Exclusive.unsetWork(); // a send left over from another test class can hold it
		portal = new PortalStandIn();
		portal.start();
	}

	@After
	public void tearDown() {
		portal.stop();
	}

	/** The events of one post (a JSON array). */
	private List<JSONObject> post(int i) throws Exception {
		// kpiPosts() returns a copy, so each call sees the posts received so far; i must be below
		// its size.
		JSONArray a = new JSONArray(portal.kpiPosts().get(i));
		List<JSONObject> events = new ArrayList<JSONObject>();
		for (int j = 0; j < a.length(); j++) {
			events.add(a.getJSONObject(j));
		}
		return events;
	}

	/** Event codes (E) of every post received so far, in order. */
	private String codes() throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < portal.kpiPosts().size(); i++) {
			for (JSONObject e : post(i)) {
				sb.append(e.getString("E"));
			}
			sb.append('|');
		}
		return sb.toString();
	}

	private File kpiFile(String name) {
		return new File(Environment.getExternalStorageDirectory(), "Ixrorio/" + name);
	}

	@Test
	public void resumeSendsRunAndAutoLoginSendsWelcome() throws Exception {
		// Seeds the saved credential that the auto login of this test relies on.
		ctx.getSharedPreferences("HgLauncherStore", Context.MODE_PRIVATE).edit().putString("P", "cred-taro").commit();
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// An active Wi-Fi network, so every event is expected to carry WIFI in W.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI"); // Robolectric leaves the type name null
		shadowOf(cm).setActiveNetworkInfo(wifi);
		// Taken before start so each event's time D can be bounded from below.
		long before = System.currentTimeMillis();
		Launcher.start();
		Launcher.waitUntil(() -> portal.kpiPosts().size() >= 2);

		// Two posts of one event each: RUN from the resume, then WELCOME from the auto login.
		assertEquals("R|W|", codes());
		JSONObject run = post(0).get(0);
		JSONObject welcome = post(1).get(0);
		assertEquals("", run.getString("H")); // the resume comes before the auto login
		assertEquals("taro01", welcome.getString("H"));
		for (JSONObject e : new JSONObject[] { run, welcome }) {
			// Exactly 10 keys per event, so a field added or dropped fails here.
			assertEquals(10, e.length());
			assertEquals("LAUNCH", e.getString("G"));
			assertEquals("a", e.getJSONArray("V").getString(0));
			assertEquals(Build.VERSION.SDK_INT, e.getJSONArray("V").getInt(1));
			assertEquals(Build.MODEL, e.getString("N"));
			assertTrue(e.getString("U").length() > 0);
			assertTrue(e.has("C"));
			assertEquals("WIFI", e.getString("W"));
			assertTrue(e.getBoolean("L"));
			long d = e.getLong("D");
			assertTrue(d >= before && d <= System.currentTimeMillis());
		}
	}

	@Test
	public void secondRunOnTheSameDaySendsNothingNew() throws Exception {
		Launcher l = Launcher.start();
		Launcher.waitUntil(() -> portal.kpiPosts().size() == 1);
		l.resume();
		Launcher.waitUntil(() -> portal.kpiPosts().size() == 2);

		// The second resume on the same day still posts, but with no event.
		assertEquals("R||", codes());
	}

	@Test
	public void failedPostKeepsTheEventsForTheNextSend() throws Exception {
		// The portal answers 500 to every KPI post while this is set.
		portal.kpiFail = true;
		Launcher l = Launcher.start();
		// the lock file goes when the send has ended
		Launcher.waitUntil(() -> portal.requests().contains(KPI_PATH) && !kpiFile("kpi.lock").exists());
		// The post reached the portal, but a failed post is not recorded.
		assertEquals(0, portal.kpiPosts().size());

		portal.kpiFail = false;
		l.resume();
		Launcher.waitUntil(() -> portal.kpiPosts().size() == 1);
		// Exactly one RUN arrives: the event kept from the failed send, with no second one added
		// by the resume.
		assertEquals("R|", codes());
	}

	@Test
	public void lockHeldElsewhereUsesTheLocalStore() throws Exception {
		File lock = kpiFile("kpi.lock");
		lock.getParentFile().mkdirs();
		// createNewFile returns false if the file already exists, so this proves the lock is made
		// here and not left from before.
		assertTrue(lock.createNewFile());

		Launcher.start();
		Launcher.waitUntil(() -> portal.kpiPosts().size() == 1);

		assertEquals("R|", codes());
		// The lock made above is left in place, and no kpi.dat is written, yet the RUN still
		// arrives.
		assertTrue(lock.exists());
		assertFalse(kpiFile("kpi.dat").exists());
	}

	@Test
	public void eventsMadeWhilePendingOrSendingGoOutAfter() throws Exception {
		Launcher.start();
		Launcher.waitUntil(() -> portal.kpiPosts().size() == 1);
		IxrorioKpiSingleton kpi = IxrorioKpiSingleton.getInstance();

		kpi.setPendingStatisticsData(true);
		IxrorioKpiSingleton.sendWelcome("hanako02");
		Launcher.settle(1);
		// Still only the RUN post: the WELCOME was held back while pending was set.
		assertEquals(1, portal.kpiPosts().size());

		kpi.setPendingStatisticsData(false); // the WELCOME send starts
		IxrorioKpiSingleton.sendRun("hanako02"); // made while it runs: waits for it, then flushes
		Launcher.waitUntil(() -> portal.kpiPosts().size() == 3);
		// Three posts: RUN, the held WELCOME, then one with no event after the sendRun made during
		// the send.
		assertEquals("R|W||", codes());
		// The held WELCOME carries the member given to sendWelcome.
		assertEquals("hanako02", post(1).get(0).getString("H"));
	}

	/** First event of a day: RUN, then WELCOME for a member, then the event; unknown types are not sent. */
	@Test
	public void continuationOrderAndSendableTypes() throws Exception {
		AtomicInteger ended = new AtomicInteger();
		InterfaceIxrorioKpiClass host = host("http://kpi-server.example" + KPI_PATH, ended);
		DataKpiLog play = new DataKpiLog(ctx, "SINGLEPLAY", "taro01");
		// The constructor is given everything needed; the test learns of the end only through the
		// counter that onEndKpiSend raises.
		new KpiSequence(host, play);
		Launcher.waitUntil(() -> ended.get() == 1); // one sequence at a time, as the singleton runs them
		new KpiSequence(host, new DataKpiLog(ctx, "BONUS", "taro01"));
		Launcher.waitUntil(() -> ended.get() == 2);

		// First post: RUN, WELCOME and the SINGLEPLAY event (S); second post: BONUS is not a sent
		// type, so it is empty.
		assertEquals("RWS||", codes());
		for (JSONObject e : post(0)) {
			// The added RUN and WELCOME take the timestamp and member of the event that caused
			// them, and the game id from the host.
			assertEquals(play.getDateMilles(), e.getLong("D"));
			assertEquals("taro01", e.getString("H"));
			assertEquals("G1", e.getString("G"));
		}
	}

	/** A post that cannot be made (a bad server address) keeps the events for the next send. */
	@Test
	public void postThatCannotBeMadeKeepsTheEvents() throws Exception {
		AtomicInteger ended = new AtomicInteger();
		// The space in the host name makes this URL invalid, so no post is made.
		new KpiSequence(host("http://kpi server.example" + KPI_PATH, ended), new DataKpiLog(ctx, "RUN", null));
		Launcher.waitUntil(() -> ended.get() == 1);
		new KpiSequence(host("http://kpi-server.example" + KPI_PATH, ended), new DataKpiLog(ctx, "RUN", null));
		Launcher.waitUntil(() -> ended.get() == 2);
		// Both sequences were given a RUN, yet only one arrives, in one post.
		assertEquals("R|", codes());
	}

	/**
	 * A host with game id G1, the given server URL and a counter raised at each end of a send.
	 */
	private InterfaceIxrorioKpiClass host(String server, AtomicInteger ended) {
		return new InterfaceIxrorioKpiClass() {
			public Context getContext() { return ctx; }
			public String getGameId() { return "G1"; }
			public String getServerName() { return server; }
			public void onEndKpiSend() { ended.incrementAndGet(); }
		};
	}

	/** A type counts as sent today only after its own update, and not on a later day. */
	@Test
	public void dayRule() {
		DataKpiLast last = new DataKpiLast(ctx);
		assertFalse(last.isExistToday("RUN"));
		last.update("RUN");
		// A new instance sees the update, so the state lives in the KpiLast preferences, not in
		// the object.
		assertTrue(new DataKpiLast(ctx).isExistToday("RUN"));
		assertFalse(last.isExistToday("WELCOME"));

		// 86400000 ms is 24 hours, so this is yesterday's date as yyyyMMdd, the form the test
		// writes under the type's key.
		String yesterday = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(System.currentTimeMillis() - 86400000L));
		ctx.getSharedPreferences("KpiLast", Context.MODE_PRIVATE).edit().putString("RUN", yesterday).commit();
		assertFalse(last.isExistToday("RUN"));
	}
}
