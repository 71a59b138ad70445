/*
 * Drives the main looper for tests whose backend answers on other threads. Each step moves looper
 * time 100 ms and then sleeps 20 ms of real time. until and settle repeat steps against a
 * real-time limit, and nextStarted waits on the next started-activity intent. backend starts the
 * test backend before requests are made.
 */
package cn.com.miroro.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app's main looper in tests while the backend stand-in answers on real threads: the
 * looper's clock moves on 100 ms a step, and each step waits a little real time for the network.
 */
public final class Looping {

	private Looping() {
	}

	public static void backend() {
		backend.Backend.start();
	}

	/** Steps the main looper until the condition holds; fails after 15 s of real time. */
	public static void until(Callable<Boolean> condition) throws Exception {
		// The 15 s limit is in real time, so a slow machine gets fewer steps rather than more
		// time.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			step();
		}
	}

	/** Steps the main looper for the given real time, e.g. to let pending requests come back. */
	public static void settle(long millis) throws Exception {
		// Each step takes at least 20 ms, so settle(1000) runs about 50 steps at most and advances
		// looper time by up to about 5 s.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			step();
		}
	}

	/** Steps until the app starts an activity and returns its intent. */
	public static Intent nextStarted() throws Exception {
		final Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the lambda keeps it when it
		// checks it.
		until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return started[0];
	}

	private static void step() throws InterruptedException {
		// Looper time moves first so delayed posts run, then the sleep gives network threads time
		// to post their replies.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Thread.sleep(20);
	}
}
