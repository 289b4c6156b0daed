/*
 * Reads analytics hits back from the log entries tagged GoogleAnalytics. It checks the activity
 * start and stop reports, an event's fields, and which tracker each build type picks.
 */
package vn.solterix.searchplace.util;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import vn.solterix.searchplacehn.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {

	/**
	 * buildType is static and shared by every test in the run, so it is put back to release.
	 */
	@After
	public void restore() {
		AppConfig.buildType = AppConfig.BuildType.BUILD_EXPORT_RELEASE;
	}

	private static String lastHit() {
		return ShadowLog.getLogsForTag("GoogleAnalytics").get(ShadowLog.getLogsForTag("GoogleAnalytics").size() - 1).msg;
	}

	@Test
	public void eventReachesTheAppTrackerAndActivityStartsAndStopsAreReported() {
		// setup runs onStart and stop runs onStop, which report the two hits checked below.
		Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
		assertEquals("activity start vn.solterix.searchplacehn.MainActivity", ShadowLog.getLogsForTag("GoogleAnalytics").get(0).msg);
		assertEquals("activity stop vn.solterix.searchplacehn.MainActivity", lastHit());
		AnalyticsTracker.sendEvent(AnalyticsTracker.mapKey, "route", "Hồ Gươm", 2);
		assertEquals("app_tracker {category=searchplacehn_map, action=route, label=Hồ Gươm, value=2}", lastHit());
	}

	@Test
	public void buildTypesOtherThanReleaseUseTheTestTrackers() {
		// No activity is built here, so the shared context is set directly.
		AppContext.context = RuntimeEnvironment.getApplication();
		AppConfig.buildType = AppConfig.BuildType.BUILD_EXPORT_LOCAL;
		AnalyticsTracker.getTracker(AnalyticsTracker.TrackerType.ECOMMERCE_TRACKER).send(new HashMap<String, String>());
		// Under BUILD_EXPORT_LOCAL the ecommerce tracker's test variant receives the empty hit.
		assertEquals("ecommerce_tracker_test {}", lastHit());
	}
}
