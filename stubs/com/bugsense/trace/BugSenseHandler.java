// Stand-in for BugSense's crash reporter, which no registry here serves. It logs each exception
// it is sent under the tag "BugSense".
package com.bugsense.trace;

import android.util.Log;

public class BugSenseHandler {

	public static void sendException(Exception e) {
		Log.e("BugSense", "exception sent", e);
	}
}
