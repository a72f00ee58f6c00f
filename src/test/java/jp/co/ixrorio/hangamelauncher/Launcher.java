package jp.co.ixrorio.hangamelauncher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import jp.co.ixrorio.hangamelauncher.internal.StoreData;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper: starts mainActivity as its host does and lets its main looper and background tasks run.
 */
public class Launcher {

	public final ActivityController<mainActivity> controller;
	public final mainActivity activity;

	private Launcher(ActivityController<mainActivity> controller) {
		this.controller = controller;
		this.activity = controller.get();
	}

	/** Starts the activity from the launcher icon. */
	public static Launcher start() {
		return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
	}

	/** Starts the activity in a new process with that intent (a game's or a browser's). */
	public static Launcher start(Intent intent) {
		newProcess();
		return new Launcher(Robolectric.buildActivity(mainActivity.class, intent).setup());
	}

	/**
	 * Gives the statics a new process starts with back (the tests share one JVM): mainActivity's
	 * isRequireUpdate (left false by a start that was never paused) and StoreData's cached date of
	 * the last update recommendation.
	 */
	public static void newProcess() {
		try {
			Field f = mainActivity.class.getDeclaredField("isRequireUpdate");
			f.setAccessible(true);
			f.setBoolean(null, true);
			f = StoreData.class.getDeclaredField("lastUpdateInfoDt");
			f.setAccessible(true);
			f.setLong(null, -1);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs posted work and the background tasks until the condition holds (10 s at most). */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			sleep(20);
		}
	}

	/** Lets the delayed loads (2 s steps) and their background tasks finish. */
	public static void settle(int seconds) {
		for (int i = 0; i < seconds * 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			sleep(30);
		}
	}

	public <T extends View> T view(int id) {
		return activity.findViewById(id);
	}

	public boolean shown(int id) {
		View v = activity.findViewById(id);
		return v != null && v.isShown();
	}

	/** Pauses and resumes the activity, as when the user comes back to it. */
	public void resume() {
		controller.pause().stop().restart().start().resume();
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
