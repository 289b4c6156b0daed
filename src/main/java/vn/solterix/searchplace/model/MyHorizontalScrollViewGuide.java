/*
 * FrameLayout with a blocking mode that also shows a dimmed overlay. setDisableAllTouch toggles
 * both: on, it appends the overlay as the last child so it is drawn on top; off, it removes it.
 */
package vn.solterix.searchplace.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.viewpagerindicator.R;

public class MyHorizontalScrollViewGuide extends FrameLayout {
	private boolean disableAllTouch;
	private FrameLayout viewGuide;

	public MyHorizontalScrollViewGuide(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		viewGuide = new FrameLayout(context);
		viewGuide.setBackgroundResource(R.drawable.shape_dark_transparent);
	}

	public MyHorizontalScrollViewGuide(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewGuide = new FrameLayout(context);
		viewGuide.setBackgroundResource(R.drawable.shape_dark_transparent);
	}

	public MyHorizontalScrollViewGuide(Context context) {
		super(context);
		viewGuide = new FrameLayout(context);
		viewGuide.setBackgroundResource(R.drawable.shape_dark_transparent);
	}

	public void setDisableAllTouch(boolean disableAllTouch) {
		this.disableAllTouch = disableAllTouch;
		if (disableAllTouch) {
			// Removing first keeps repeated calls with true from adding the overlay a second time.
			removeView(viewGuide);
			// AbsListView.LayoutParams is a ViewGroup.LayoutParams, so FrameLayout accepts it and
			// converts it; both sides fill this layout.
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.MATCH_PARENT);
			this.addView(viewGuide, layoutParams);
		} else {
			removeView(viewGuide);
		}
	}

	public boolean isDisableAllTouch() {
		return disableAllTouch;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false only stops this layout from handling the event itself; dispatch to
		// children is not overridden, so children still receive touches while blocked.
		if (disableAllTouch) {
			return false;
		} else {
			return super.onTouchEvent(ev);
		}

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Not intercepting means events keep going to children, and this layout never takes a
		// gesture over from them in this mode.
		if (disableAllTouch) {
			return false;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}
}
