/*
 * Drives the custom views with synthetic ACTION_DOWN events in a Robolectric activity. It covers
 * guide overlays that block touches, touch-outside views whose callback fires once, and views
 * whose touch handling can be turned off. It also checks that CallBack hops from a worker thread
 * to the main looper.
 */
package vn.solterix.searchplace.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vn.solterix.searchplacehn.TestSupport.Recorder;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * A fresh down event at (5, 5) for each dispatch.
	 */
	private static MotionEvent down() {
		return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0);
	}

	@Test
	public void frameLayoutGuideShowsAndSwallowsTouchesUntilHidden() {
		MyFrameLayout layout = new MyFrameLayout(activity);
		assertFalse(layout.dispatchTouchEvent(down()));
		layout.showGuide();
		// A second showGuide adds no second overlay.
		layout.showGuide();
		assertEquals(1, layout.getChildCount());
		assertTrue(layout.getChildAt(0).getBackground() != null);
		assertTrue(layout.dispatchTouchEvent(down()));
		layout.hideGuide();
		assertEquals(0, layout.getChildCount());
		assertFalse(layout.dispatchTouchEvent(down()));
	}

	@Test
	public void touchOutsideCallbackRunsOnceAndEatsOnlyThatEvent() throws Exception {
		// The method is looked up by name, so the loop needs no common type for the four views.
		View[] views = { new MyFrameLayoutTouchOutSite(activity), new MyListViewTouchOutSite(activity), new MyRelativeTouchOutSite(activity),
				new MyTextViewTouchOutsite(activity) };
		for (View view : views) {
			final int[] reached = new int[1];
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					reached[0]++;
					return false;
				}
			});
			Recorder recorder = new Recorder(activity);
			view.getClass().getMethod("setThingWhenTouchAndNull", CallBack.class).invoke(view, recorder);
			// The first down is consumed before the OnTouchListener sees it.
			assertTrue(view.dispatchTouchEvent(down()));
			assertEquals(0, reached[0]);
			view.dispatchTouchEvent(down());
			// After the second down the callback has still run just once, and this event reaches
			// the listener normally.
			assertEquals(1, recorder.calls);
			assertEquals(1, reached[0]);
		}
	}

	@Test
	public void scrollViewGuideTurnsOwnTouchHandlingOffBehindAnOverlay() {
		MyHorizontalScrollViewGuide guide = new MyHorizontalScrollViewGuide(activity);
		guide.setClickable(true);
		// A content child comes first, so the guide overlay is the second child and can be told
		// apart.
		guide.addView(new View(activity));
		guide.setDisableAllTouch(true);
		guide.setDisableAllTouch(true);
		// Two calls still give one overlay: the content view plus the guide.
		assertEquals(2, guide.getChildCount());
		assertTrue(guide.getChildAt(1).getBackground() != null);
		assertFalse(guide.onTouchEvent(down()));
		assertFalse(guide.onInterceptTouchEvent(down()));
		guide.setDisableAllTouch(false);
		assertEquals(1, guide.getChildCount());
		assertTrue(guide.onTouchEvent(down()));
	}

	@Test
	public void viewPagerSwipesCanBeTurnedOff() {
		MyViewPager pager = new MyViewPager(activity);
		// Two pages, since ViewPager ignores touches when there is no adapter or the adapter has
		// no pages.
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		pager.setDisableAllTouch(true);
		// When turned off, both the pager's own handling and its interception return false.
		assertFalse(pager.onTouchEvent(down()));
		assertFalse(pager.onInterceptTouchEvent(down()));
		pager.setDisableAllTouch(false);
		assertTrue(pager.onTouchEvent(down()));
	}

	@Test
	public void callBackWithThreadUiRunsOnTheMainLooper() throws Exception {
		final Recorder recorder = new Recorder(activity);
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				recorder.callBackWithThreadUI();
			}
		});
		worker.start();
		// Joining makes sure the post has happened; the count stays 0 until the paused main looper
		// is idled.
		worker.join();
		assertEquals(0, recorder.calls);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, recorder.calls);
		assertTrue(recorder.onMainThread);
	}
}
