/*
 * Helps tests wait for work on background threads by mixing short sleeps with runs of the main
 * looper under Robolectric. idle makes one such round; waitFor and next repeat it until a
 * condition holds or 20 s pass, then fail. As a Handler on the main looper, an instance also
 * collects the messages sent to it for next to return in arrival order.
 */
package com.evrotia.testutil;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** A main-looper handler that keeps the messages it gets, and waits for them. */
public final class HandlerProbe extends Handler {

	/**
	 * CopyOnWriteArrayList lets handleMessage append while next checks and removes.
	 */
	private final List<Message> received = new CopyOnWriteArrayList<>();

	public HandlerProbe() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		// A copy is kept because the looper recycles the original message once handleMessage
		// returns.
		received.add(Message.obtain(msg));
	}

	/** The next message, waiting for background threads and running the main looper meanwhile. */
	public Message next() {
		long end = System.currentTimeMillis() + 20000;
		while (received.isEmpty() && System.currentTimeMillis() < end) {
			idle();
		}
		if (received.isEmpty()) {
			fail("no message");
		}
		// Messages come out first in, first out.
		return received.remove(0);
	}

	/**
	 * Waits (bounded) until done holds, running the main looper meanwhile, and fails if it never does. done is
	 * asked once a round, so it may take what it checks (a started activity, say).
	 */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		boolean met;
		// met holds the last answer, so the final assert does not call done an extra time.
		while (!(met = done.getAsBoolean()) && System.currentTimeMillis() < end) {
			idle();
		}
		assertTrue(met);
	}

	/** Lets background work go on for a moment and runs what is due on the main looper. */
	public static void idle() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		// Advancing the paused main looper by one second also runs anything posted with up to that
		// much delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
