/*
 * Static fields that many classes share, set once and then read without a context being passed
 * around.
 */
package vn.solterix.searchplace.util;

import android.content.Context;

import com.google.gson.Gson;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import vn.solterix.searchplace.model.CallBack;

/**
 * Process-wide state shared by the app's classes.
 */
public class AppContext {
	/**
	 * Assigned in MainActivity.onCreate, and directly by tests that build no activity.
	 */
	public static Context context;

	/**
	 * One Gson instance serves every JSON read and write.
	 */
	public static Gson json = new Gson();

	// Accepted in the search field besides letters, digits and inner spaces.
	public static char[] allowedChars = { '.', ',', '-', '/' };

	// Callbacks waiting for a connection; the connection monitor removes them while the UI thread
	// may add more.
	public static Queue<CallBack> pendingCallBacks = new ConcurrentLinkedQueue<CallBack>();
}
