package com.bm;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** Shared test helper: starts a fresh in-process stub server (sets wltxl.server) and waits for answers on the main looper. */
public class TestServer {

	private static StubServer current;

	/** Stops the server a previous test started, starts a fresh one on a free port and points the app at it. */
	public static StubServer start() {
		if (current != null) {
			current.stop();
		}
		current = new StubServer(0);
		current.start();
		System.setProperty("wltxl.server", "http://127.0.0.1:" + current.port());
		return current;
	}

	/** The colour of the stub server's solid picture (blue, orange, green, purple) that the view shows, or 0. */
	public static int picture(ImageView view) {
		int c = view.getDrawable() instanceof BitmapDrawable
				? ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0) : 0;
		return Arrays.asList(0xff3465a4, 0xfff57900, 0xff4e9a06, 0xff75507b).contains(c) ? c : 0;
	}

	/** Idles the main looper until the condition holds, at most about 10 s. */
	public static void waitUntil(BooleanSupplier condition) {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("condition not met within 10 s");
	}
}
