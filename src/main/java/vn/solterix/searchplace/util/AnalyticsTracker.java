/*
 * Sends Google Analytics data through one cached tracker per TrackerType. getTracker builds a
 * tracker the first time a type is asked for, from an XML config resource. It uses the production
 * config set only for BUILD_EXPORT_RELEASE and the test set for every other build type, then
 * stores the tracker in a static map so later calls reuse it. sendEvent always goes through the
 * APP_TRACKER and logs the event fields before sending; the two report methods forward activity
 * start and stop to the GoogleAnalytics singleton.
 */
package vn.solterix.searchplace.util;

import android.app.Activity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

import vn.solterix.searchplacehn.R;

public class AnalyticsTracker {

	/**
	 * Every key is AppConfig.appPrefix followed by a fixed suffix, fixed when the class loads;
	 * with prefix p this one is p_searchingplace.
	 */
	public static final String searchingPlaceKey = AppConfig.appPrefix + "_searchingplace";
	public static final String categoryKey = AppConfig.appPrefix + "_category";
	public static final String mapKey = AppConfig.appPrefix + "_map";
	public static final String mapAllKey = AppConfig.appPrefix + "_mapall";
	public static final String utilKey = AppConfig.appPrefix + "_util";
	
	public static enum TrackerType {
		APP_TRACKER,         // Tracker used only in this app.
		GLOBAL_TRACKER,      // Tracker used by all the apps from a company. eg: roll-up tracking.
		ECOMMERCE_TRACKER
	}

	/**
	 * Filled lazily by getTracker and never cleared, so each type is built at most once per
	 * process; all access goes through the synchronized getTracker.
	 */
	private static HashMap<TrackerType, Tracker> trackers = new HashMap<TrackerType, Tracker>();
	
	/**
	 * Get tracker in app. Create if not available or return a current tracker.
	 * @param trackerId type of tracker
	 * @return Tracker
	 */
	public static synchronized Tracker getTracker(TrackerType trackerId) {
		// Both branches do the same lookup and differ only in the resource set, so a change to how
		// trackers are created must be made in both.
		if (AppConfig.buildType == AppConfig.BuildType.BUILD_EXPORT_RELEASE) {
			if (!trackers.containsKey(trackerId)) {
				GoogleAnalytics analytics = GoogleAnalytics.getInstance(AppContext.context);
				Tracker tracker = null;
				if (trackerId == TrackerType.APP_TRACKER) {
					tracker = analytics.newTracker(R.xml.app_tracker);
				}
				else if (trackerId == TrackerType.GLOBAL_TRACKER) {
					tracker = analytics.newTracker(R.xml.global_tracker);
				}
				else {
					// Any type other than APP_TRACKER and GLOBAL_TRACKER lands here, which among
					// the three enum values means ECOMMERCE_TRACKER.
					tracker = analytics.newTracker(R.xml.ecommerce_tracker);
				}
				
				trackers.put(trackerId, tracker);
	
			}
			return trackers.get(trackerId);
		}
		else {
			if (!trackers.containsKey(trackerId)) {
				GoogleAnalytics analytics = GoogleAnalytics.getInstance(AppContext.context);
				Tracker tracker = null;
				if (trackerId == TrackerType.APP_TRACKER) {
					tracker = analytics.newTracker(R.xml.app_tracker_test);
				}
				else if (trackerId == TrackerType.GLOBAL_TRACKER) {
					tracker = analytics.newTracker(R.xml.global_tracker_test);
				}
				else {
					tracker = analytics.newTracker(R.xml.ecommerce_tracker_test);
				}
				
				trackers.put(trackerId, tracker);

			}
			return trackers.get(trackerId);
		}
	}
	
	/**
	 * Send event to Analytics
	 * @param category
	 * @param action
	 * @param label
	 * @param value
	 */
	public static void sendEvent(String category, String action, String label, long value) {
		Tracker tracker = AnalyticsTracker.getTracker(AnalyticsTracker.TrackerType.APP_TRACKER);
		DebugLog.log("","sendEvent=" + category + ";" + action + ";" + label + ";" + value);
		tracker.send(new HitBuilders.EventBuilder()
			.setCategory(category)      		// Event category
			.setAction(action)    				// Event action
			.setLabel(label)        			// Event label
			.setValue(value)
			.build());
	}
	
	/**
	 * Forwards to the library's activity reporting; pair it with reportActivityStop for the same
	 * activity.
	 */
	public static void reportActivityStart(Activity activity) {
		GoogleAnalytics.getInstance(activity).reportActivityStart(activity);
		DebugLog.log("","activityStart=" + activity);
	}
	
	public static void reportActivityStop(Activity activity) {
		GoogleAnalytics.getInstance(activity).reportActivityStop(activity);
		DebugLog.log("","activityStop=" + activity);
	}

}
