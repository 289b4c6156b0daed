/*
 * FrameLayout that can swallow every touch and show a dimmed overlay. showGuide blocks touches and
 * inserts the overlay at index 0, so it is drawn first, behind the existing children; hideGuide
 * unblocks and removes it.
 */
package vn.solterix.searchplace.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.viewpagerindicator.R;

public class MyFrameLayout extends FrameLayout {
	/**
	 * Read on each dispatched event. setDisableAllTouch changes only this flag and leaves the
	 * overlay as it is.
	 */
	private boolean disableAllTouch = false;
	private FrameLayout viewGuide;

	public MyFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public MyFrameLayout(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Each constructor calls this, so the overlay exists before showGuide or hideGuide can run.
	 */
	private void init(Context context) {
		viewGuide = new FrameLayout(context);
		viewGuide.setBackgroundResource(R.drawable.shape_dark_transparent);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning true marks the event as consumed, so no child receives it while the flag is
		// set.
		if (disableAllTouch) {
			return true;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

	public boolean isDisableAllTouch() {
		return disableAllTouch;
	}

	public void setDisableAllTouch(boolean disableAllTouch) {
		this.disableAllTouch = disableAllTouch;
	}

	public void showGuide() {
		setDisableAllTouch(true);
		// The flag was just set to true, so the add branch is the one taken. Removing first keeps
		// a second showGuide from adding the overlay while it still has a parent.
		if (disableAllTouch) {
			removeView(viewGuide);
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			this.addView(viewGuide, 0, layoutParams);
		} else {
			removeView(viewGuide);
		}
	}

	public void hideGuide() {
		setDisableAllTouch(false);
		// The flag was just cleared, so only the removal branch runs; removing an overlay that is
		// not attached changes nothing.
		if (disableAllTouch) {
			removeView(viewGuide);
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			this.addView(viewGuide, 0, layoutParams);
		} else {
			removeView(viewGuide);
		}
	}

}
