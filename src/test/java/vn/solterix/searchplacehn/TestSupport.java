package vn.solterix.searchplacehn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import vn.solterix.searchplace.model.CallBack;
import vn.solterix.searchplace.util.AppConfig;
import vn.solterix.searchplacehn.standin.LocalWebServer;

/** Points the app at the local web stand-in and waits for work that crosses threads. */
public class TestSupport {

	public static LocalWebServer startServer() throws Exception {
		LocalWebServer server = new LocalWebServer();
		AppConfig.internetCheckUrl = server.getBaseUrl();
		AppConfig.internetCheckHost = "127.0.0.1";
		AppConfig.mapsApiBase = server.getBaseUrl() + "maps/api/";
		return server;
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			Thread.sleep(20);
		}
	}

	/** Keeps what its call() got and whether it ran on the main thread. */
	public static class Recorder extends CallBack {
		public volatile Object result;
		public volatile boolean onMainThread;
		public volatile int calls;

		public Recorder(Activity activity) {
			super(activity);
		}

		@Override
		protected void call() {
			result = getObj();
			onMainThread = Looper.myLooper() == Looper.getMainLooper();
			calls++;
		}
	}
}
