/*
 * Static helpers: a debug-only argument check, builders for two- and three-line colored HTML text,
 * an input filter for search fields, exception logging switched by AppConfig flags, and a
 * background loop that runs queued CallBacks. The loop and AppContext.pendingCallBacks are the
 * shared pieces: callbacks wait there until a check URL answers with HTTP 200 from the expected
 * host, then each gets true as its object, is posted to its activity's UI thread and is removed.
 */
package vn.solterix.searchplace.util;

import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import com.bugsense.trace.BugSenseHandler;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;

import vn.solterix.searchplace.model.CallBack;

public class AppUtil {
	/**
	 * Does nothing when AppConfig.debugThrow is false, so callers then carry on past the check.
	 */
	public static void throwIllegalArgument(String msg) {
		if (AppConfig.debugThrow)
			throw new IllegalArgumentException(msg);
	}

	@SuppressWarnings("deprecation")
	public static Spanned buildHtmlPair(String title, String content) {
		// Title and content are concatenated as is, so any markup inside them is also parsed by
		// Html.fromHtml.
		String html = "<font color=#000000>" + title + "</font>";
		html += " <br></br> ";
		html += "<font color=#71B0B0>" + content + "</font>";
		return Html.fromHtml(html);
	}

	@SuppressWarnings("deprecation")
	public static Spanned buildHtmlTriple(String title1, String title2,
			String title3) {
		// Same layout as buildHtmlPair with a third line in a third color.
		String html = "<font color=#000000>" + title1 + "</font>";
		html += " <br></br> ";
		html += "<font color=#71B0B0>" + title2 + "</font>";
		html += "<br></br> ";
		html += "<font color=#ffa500>" + title3 + "</font>";
		return Html.fromHtml(html);
	}

	// search alphanumeric filter

	public static void setAlphanumericFilter(final EditText editText) {
		// Keeps letters, digits and AppContext.allowedChars, and keeps whitespace only after a
		// kept character has been seen; e.g. typing "  ab c" into an empty field gives "ab c".
		// hasLetter lives in this filter object across edits.
		InputFilter filter = new InputFilter() {

			boolean hasLetter = false;

			public CharSequence filter(CharSequence source, int start,
					int end, Spanned dest, int dstart, int dend) {
				// Reads the text before this edit is applied; once the field is emptied, leading
				// whitespace is dropped again.
				if (editText.getText().toString().equals(""))
					hasLetter = false;
				
				StringBuilder builder = new StringBuilder();

				for (int i = start; i < end; i++) {
					char character = source.charAt(i);
					if (Character.isLetterOrDigit(character)) {
						builder.append(character);
						hasLetter = true;
					}
					for (char c : AppContext.allowedChars) {
						if (character == c) {
							builder.append(character);
							hasLetter = true;
							break;
						}
					}
					
					if (Character.isWhitespace(character)) {
						if (hasLetter) {
							builder.append(character);
						}
					}
				}
				return builder.toString();
			}
		};
		// Replaces any filters already set on the field.
		editText.setFilters(new InputFilter[] { filter });

	}

	/**
	 * Prints only with AppConfig.debugPrint and sends to BugSense only when both the argument and
	 * AppConfig.bugSenseEnabled are true; the monitor loop passes false, so its errors are at most
	 * printed.
	 */
	public static void logException(Exception e, boolean printOnBugSense) {
		if (AppConfig.debugPrint) {
			e.printStackTrace();
		}
		if (printOnBugSense && AppConfig.bugSenseEnabled) {
			BugSenseHandler.sendException(e);
		}
	}

	/**
	 * Behaves like logException(e, true).
	 */
	public static void logException(Exception e) {
		if (AppConfig.debugPrint) {
			e.printStackTrace();
		}
		if (AppConfig.bugSenseEnabled) {
			BugSenseHandler.sendException(e);
		}
	}

	public static void startConnectionMonitor() {
		// Polls the check URL every second and runs the pending callbacks on the UI
		// thread once the network is reachable

		new Thread(new Runnable() {
			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				// Never exits, and each call to startConnectionMonitor starts one more such
				// thread.
				while (true) {
					try {
						Thread.sleep(1000);
					} catch (Exception e) {
						AppUtil.logException(e, false);
					}

					boolean connected = false;
					try {
						URL url = new URL(AppConfig.internetCheckUrl);
						URLConnection connection = url.openConnection();
						// Limits only the connect phase to 30 seconds; no read timeout is set
						// here, so getResponseCode can wait longer.
						connection.setConnectTimeout(30000);
						// A URL that is not http or https makes this cast throw
						// ClassCastException, which the catch below logs, leaving connected false.
						HttpURLConnection httpConnection = (HttpURLConnection) connection;

						if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
							String host = httpConnection.getURL().getHost();
							// Counts as online only if the final URL host contains the check host after
							// any redirects. A redirect elsewhere keeps callbacks queued.
							if (host.contains(AppConfig.internetCheckHost)) {
								connected = true;
							}
						}
						httpConnection.disconnect();
					} catch (Exception e) {
						AppUtil.logException(e, false);
					}

					// Walked on every tick; while offline nothing runs and nothing is removed, so
					// callbacks stay queued for the next check.
					for (Iterator<CallBack> iterator = AppContext.pendingCallBacks
							.iterator(); iterator.hasNext();) {
						CallBack call = iterator.next();
						if (connected) {
							// ok,I have connect
							call.setObj(connected);
							// Only posts call() to the activity's UI thread, so it runs later,
							// after this loop has moved on.
							call.callBackWithThreadUI();
							iterator.remove();
						}

					}

				}

			}
		}).start();
	}

}
