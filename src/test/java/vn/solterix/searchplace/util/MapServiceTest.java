/*
 * Runs MapService's network calls against a local web server started by TestSupport. A
 * MainActivity is built to host dialogs, and a Recorder CallBack captures the result, the call
 * count and whether it ran on the main thread. Requests finish on background threads, so each test
 * polls with TestSupport.waitFor until the callback has run. Failure cases point AppConfig
 * addresses at a port nothing listens on.
 */
package vn.solterix.searchplace.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.ServerSocket;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import vn.solterix.searchplacehn.MainActivity;
import vn.solterix.searchplacehn.TestSupport;
import vn.solterix.searchplacehn.TestSupport.Recorder;
import vn.solterix.searchplacehn.standin.LocalWebServer;

@RunWith(RobolectricTestRunner.class)
public class MapServiceTest {
	private LocalWebServer server;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private Recorder recorder;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		recorder = new Recorder(activity);
	}

	@After
	public void tearDown() {
		// Destroying the activity runs its onDestroy, which releases the location client.
		controller.pause().stop().destroy();
		server.stop();
	}

	private static String closedAddress() throws Exception {
		// Port 0 picks a free port; closing the socket leaves that port unserved, so connecting to
		// it is refused.
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		return "http://127.0.0.1:" + socket.getLocalPort() + "/";
	}

	private String latestDialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private void checkInternet() throws Exception {
		// Uses a 30000 ms timeout; the helper then waits for the single callback.
		MapService.checkInternet(activity, AppConfig.internetCheckUrl, AppConfig.internetCheckHost, 30000, recorder);
		TestSupport.waitFor(() -> recorder.calls == 1);
	}

	@Test
	public void checkInternetReachesTheCheckPage() throws Exception {
		checkInternet();
		assertEquals(true, recorder.result);
	}

	@Test
	public void checkInternetFailsWhenNothingListensAndOffersTheSettings() throws Exception {
		AppConfig.internetCheckUrl = closedAddress();
		checkInternet();
		assertEquals(false, recorder.result);
		// A refused connection gives the message that offers the settings screen.
		assertEquals(activity.getString(vn.solterix.searchplacehn.R.string.msg_internet_nook_and_setting3), latestDialogMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets any work the click queued run before the started intent is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void checkInternetFailsWhenTheReachedHostDiffers() throws Exception {
		AppConfig.internetCheckHost = "google";
		checkInternet();
		assertEquals(false, recorder.result);
		// The dialog may appear after the callback, so its message is polled for as well.
		TestSupport.waitFor(() -> latestDialogMessage().equals(activity.getString(vn.solterix.searchplacehn.R.string.msg_internet_nook_and_setting1)));
	}

	@Test
	public void checkInternetTimesOutWhileThePageDoesNotAnswer() throws Exception {
		// This socket accepts connections but never reads or answers, so the request hangs.
		ServerSocket silent = new ServerSocket(0);
		MapService.checkInternet(activity, "http://127.0.0.1:" + silent.getLocalPort() + "/", "127.0.0.1", 1000, recorder);
		// After 1000 ms of main-looper time the timeout dialog is up, while the callback still has
		// not run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(activity.getString(vn.solterix.searchplacehn.R.string.msg_internet_nook_and_setting), latestDialogMessage());
		assertEquals(0, recorder.calls);
		silent.close();
		// Closing the socket ends the hanging request, and only then does the callback come, with
		// false.
		TestSupport.waitFor(() -> recorder.calls == 1);
		assertEquals(false, recorder.result);
	}

	@Test
	public void connectionMonitorRunsQueuedCallbacksOnceOnTheUiThread() throws Exception {
		// Queued before the monitor starts; it must run once, on the UI thread, and leave the
		// queue empty.
		AppContext.pendingCallBacks.add(recorder);
		AppUtil.startConnectionMonitor();
		TestSupport.waitFor(() -> recorder.calls == 1);
		assertEquals(true, recorder.result);
		assertTrue(recorder.onMainThread);
		assertTrue(AppContext.pendingCallBacks.isEmpty());
	}

	@Test
	public void directionsComeBackForTheTwoPoints() throws Exception {
		MapService.getDirections(activity, 21.0285, 105.8522, 21.0365, 105.7838, recorder);
		TestSupport.waitFor(() -> recorder.calls == 1);
		assertTrue(recorder.onMainThread);
		JsonObject leg = JsonParser.parseString((String) recorder.result).getAsJsonObject().getAsJsonArray("routes").get(0).getAsJsonObject()
				.getAsJsonArray("legs").get(0).getAsJsonObject();
		assertEquals(105.7838, leg.getAsJsonObject("end_location").get("lng").getAsDouble(), 0);
		// The leg distance is in metres, so about 7150 divided by 1000 gives 7.15 km.
		assertEquals(7.15, leg.getAsJsonObject("distance").get("value").getAsInt() / 1000.0, 0.05);
	}

	@Test
	public void directionsFailureShowsAnErrorAndGivesTheFailureValue() throws Exception {
		AppConfig.mapsApiBase = closedAddress();
		MapService.getDirections(activity, 21.0285, 105.8522, 21.0365, 105.7838, recorder);
		TestSupport.waitFor(() -> recorder.calls == 1);
		// "-9876" is the result value the failure path hands to the callback, alongside the error
		// dialog.
		assertEquals("-9876", recorder.result);
		assertEquals(activity.getString(vn.solterix.searchplacehn.R.string.msg_error_directing), latestDialogMessage());
	}

	@Test
	public void geocodeGivesTheJsonOnTheUiThread() throws Exception {
		MapService.geocodeLatLng(21.0285, 105.8522, recorder);
		TestSupport.waitFor(() -> recorder.calls == 1);
		assertTrue(recorder.onMainThread);
		JsonObject location = JsonParser.parseString((String) recorder.result).getAsJsonObject().getAsJsonArray("results").get(0).getAsJsonObject()
				.getAsJsonObject("geometry").getAsJsonObject("location");
		// The first result's latitude matches the one queried.
		assertEquals(21.0285, location.get("lat").getAsDouble(), 0);
	}
}
