/*
 * Logs at error level, tagged by the object's class name, only when AppConfig.debug is true.
 */
package vn.solterix.searchplace.util;

import android.util.Log;

public class DebugLog {

	public static void log(Object obj, String str) {
		if (AppConfig.debug) {
			Log.e(obj.getClass().getSimpleName(), obj.getClass().getSimpleName() + " - " + str);
		}
	}
}
