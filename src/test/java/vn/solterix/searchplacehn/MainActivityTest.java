/*
 * Drives MainActivity through its views as a user would: typing into the search field, pressing
 * criterion buttons and chip delete buttons, and reading the list rows as text. The activity is
 * built against a local web server and the bundled places.json, which holds six places. GPS is
 * handled through Robolectric's location manager shadow.
 */
package vn.solterix.searchplacehn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

import vn.solterix.searchplace.util.AppConfig;
import vn.solterix.searchplace.util.MapService;
import vn.solterix.searchplacehn.standin.LocalWebServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private LocalWebServer server;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
		server.stop();
	}

	/**
	 * setText replaces the field's contents, so each search uses only the given text.
	 */
	private void search(String text, int buttonId) {
		((EditText) activity.findViewById(R.id.search_text)).setText(text);
		activity.findViewById(buttonId).performClick();
	}

	private String rows() {
		ListView list = (ListView) activity.findViewById(R.id.place_list);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each item is a Spanned; appending it adds its plain text, with a line break after
			// each row.
			rows.append(list.getAdapter().getItem(i)).append('\n');
		}
		return rows.toString();
	}

	private LinearLayout chips() {
		return (LinearLayout) activity.findViewById(R.id.search_criteria);
	}

	private int rowCount() {
		return ((ListView) activity.findViewById(R.id.place_list)).getAdapter().getCount();
	}

	@Test
	public void nameSearchNarrowsTheRows() {
		assertEquals(6, rowCount());
		// The text is lower-cased and stripped to "pho", which only one place's name contains.
		search("phở", R.id.search_name);
		assertEquals("Phở Hà Nội \n49, Bát Đàn, P. Cửa Đông, Q. Hoàn Kiếm\n", rows());
		assertEquals(1, chips().getChildCount());
	}

	@Test
	public void criteriaCombineAndDeletingAChipWidensAgain() {
		// Already collapsed, so the ". " replacement leaves it unchanged.
		search("Q.Hoàn Kiếm", R.id.search_district);
		assertEquals(3, rowCount());
		search("Tràng Tiền", R.id.search_street);
		search("p. tràng tiền", R.id.search_ward);
		search("sach", R.id.search_name);
		// Four criteria are combined by AND: district, street, ward and name together leave one
		// place.
		assertEquals(1, rowCount());
		assertTrue(rows().startsWith("Nhà Sách Tràng Tiền"));
		assertEquals(4, chips().getChildCount());

		// Deletes the name chip, then the district chip; street and ward alone still give the same
		// single row.
		chips().getChildAt(3).findViewById(R.id.control_item_delete).performClick();
		chips().getChildAt(0).findViewById(R.id.control_item_delete).performClick();
		assertEquals(2, chips().getChildCount());
		assertEquals(1, rowCount());
		search("Hồ Gươm", R.id.search_name);
		// The name "ho guom" combined with the Tràng Tiền street and ward matches nothing.
		assertEquals(0, rowCount());
		chips().getChildAt(0).findViewById(R.id.control_item_delete).performClick();
		// The first delete removes the street chip and the ward chip moves to index 0, so the
		// second delete removes it, leaving only the name criterion.
		chips().getChildAt(0).findViewById(R.id.control_item_delete).performClick();
		// Row text is "name \naddress", so splitting on " \n" isolates the name.
		assertEquals("Quán Cà Phê Hồ Gươm", rows().split(" \n")[0]);
	}

	@Test
	public void nearMeKeepsPlacesWithinTheRadius() throws Exception {
		ShadowLocationManager locationManager = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
		locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		final Location lake = new Location(LocationManager.GPS_PROVIDER);
		lake.setLatitude(21.0285);
		lake.setLongitude(105.8522);
		activity.findViewById(R.id.search_near).performClick();
		// The location is simulated on every poll because the request may not yet be registered
		// when the first update is sent.
		TestSupport.waitFor(() -> {
			locationManager.simulateLocation(lake);
			return chips().getChildCount() == 1;
		});
		// Four of the six places lie within nearRadius of the lake point.
		assertEquals(4, rowCount());
		// Near rows add the distance as a third line, formatted to two decimals.
		assertTrue(rows().contains("Bún Chả Lê Văn Hưu \n24, Lê Văn Hưu, P. Phan Chu Trinh, Q. Hai Bà Trưng\n1.15 km"));
		assertEquals("Near me", ((TextView) chips().getChildAt(0).findViewById(R.id.control_item_content)).getText().toString());
	}

	@Test
	public void gpsRequestAfterTheClientDisconnectedGetsItsOwnFix() throws Exception {
		ShadowLocationManager locationManager = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
		locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		final Location lake = new Location(LocationManager.GPS_PROVIDER);
		final TestSupport.Recorder first = new TestSupport.Recorder(activity);
		final TestSupport.Recorder second = new TestSupport.Recorder(activity);
		MapService.requestGpsLocation(activity, first);
		TestSupport.waitFor(() -> {
			locationManager.simulateLocation(lake);
			return first.calls == 1;
		});
		// A new request after disconnecting must still get a fix, without running the first
		// callback a second time.
		MapService.disconnectLocationClient();
		MapService.requestGpsLocation(activity, second);
		TestSupport.waitFor(() -> {
			locationManager.simulateLocation(lake);
			return second.calls == 1;
		});
		assertEquals(1, first.calls);
	}

	@Test
	public void gpsOffAsksToOpenLocationSettings() throws Exception {
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		activity.findViewById(R.id.search_near).performClick();
		// Waits for a dialog other than a progress dialog: the prompt to turn GPS on.
		TestSupport.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started.intent.getAction());
		// 44 is the request code that MainActivity.onActivityResult uses to repeat the near
		// request.
		assertEquals(44, started.requestCode);
	}
}
