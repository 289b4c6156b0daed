/*
 * Covers AppUtil's reporting switches, the search field's input filter and the coloured HTML rows.
 * BugSense reports are read back from the log entries under that tag.
 */
package vn.solterix.searchplace.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

	/**
	 * Both flags are static, so tests that change them reset them afterwards.
	 */
	@After
	public void restore() {
		AppConfig.bugSenseEnabled = true;
		AppConfig.debugThrow = false;
	}

	@Test
	public void exceptionsReachBugSenseOnlyWhenEnabled() {
		AppUtil.logException(new IllegalStateException("first"));
		AppUtil.logException(new IllegalStateException("kept back"), false);
		AppConfig.bugSenseEnabled = false;
		AppUtil.logException(new IllegalStateException("disabled"));
		// Only the first call counts: the false argument holds back the second, and the disabled
		// flag holds back the third.
		assertEquals(1, ShadowLog.getLogsForTag("BugSense").size());
		assertEquals("first", ShadowLog.getLogsForTag("BugSense").get(0).throwable.getMessage());
	}

	@Test
	public void throwIllegalArgumentThrowsOnlyWithDebugThrow() {
		AppUtil.throwIllegalArgument("quiet");
		AppConfig.debugThrow = true;
		try {
			AppUtil.throwIllegalArgument("loud");
			// Reached only if no exception was thrown; AssertionError is not caught by the
			// IllegalArgumentException handler, so the test fails.
			throw new AssertionError("no exception");
		} catch (IllegalArgumentException e) {
			assertEquals("loud", e.getMessage());
		}
	}

	@Test
	public void alphanumericFilterDropsLeadingSpacesAndOtherCharacters() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		EditText editText = new EditText(activity);
		AppUtil.setAlphanumericFilter(editText);
		editText.setText("  Q. 1!?");
		// The leading spaces and "!?" are dropped; the inner space and the "." stay.
		assertEquals("Q. 1", editText.getText().toString());
		editText.append(" Hà-Nội/#");
		// Accented letters, '-' and '/' pass; '#' does not.
		assertEquals("Q. 1 Hà-Nội/", editText.getText().toString());
		editText.setText("");
		// The field is cleared first, so this space is leading and is dropped.
		editText.setText(" x");
		assertEquals("x", editText.getText().toString());
	}

	@Test
	public void htmlGivesColouredLines() {
		Spanned pair = AppUtil.buildHtmlPair("Tên", "Địa chỉ");
		// The name line ends with a space before the line break.
		assertEquals("Tên \nĐịa chỉ", pair.toString());
		ForegroundColorSpan[] spans = pair.getSpans(0, pair.length(), ForegroundColorSpan.class);
		assertEquals(0xFF71B0B0, spans[1].getForegroundColor());
		Spanned triple = AppUtil.buildHtmlTriple("A", "B", "C");
		assertEquals("A \nB\nC", triple.toString());
		spans = triple.getSpans(0, triple.length(), ForegroundColorSpan.class);
		assertEquals(0xFFFFA500, spans[2].getForegroundColor());
		// The third span starts exactly at the third text, not at the line break before it.
		assertEquals(triple.toString().indexOf('C'), triple.getSpanStart(spans[2]));
	}
}
