/*
 * Static settings read across the app; tests change these public fields, including the service
 * addresses and the flags, and reset some of them after each test.
 */
package vn.solterix.searchplace.util;

/**
 * The app's settings. The addresses default to the real services; a run or a test may point them
 * elsewhere.
 */
public class AppConfig {
	public static enum BuildType {
		BUILD_ECLIPSE, BUILD_EXPORT_LOCAL, BUILD_EXPORT_RELEASE
	}

	/**
	 * Any value other than BUILD_EXPORT_RELEASE makes AnalyticsTracker use its test trackers.
	 */
	public static BuildType buildType = BuildType.BUILD_EXPORT_RELEASE;

	public static final String appPrefix = "searchplacehn";

	public static boolean debug = false;
	public static boolean debugPrint = false;
	public static boolean debugThrow = false;
	public static boolean bugSenseEnabled = true;

	/**
	 * Kilometres, the unit MapService.haversineDistance returns.
	 */
	public static double nearRadius = 2;

	public static String internetCheckUrl = "http://www.google.com";
	// The host the internet check must end on after any redirects.
	public static String internetCheckHost = "google";
	/**
	 * Base of every Maps web API request; tests point it at a closed local port to force failures.
	 */
	public static String mapsApiBase = "http://maps.googleapis.com/maps/api/";
}
