/*
 * ViewPager whose swiping can be switched off. While disableAllTouch is set, it neither intercepts
 * touches from its pages nor handles them, so swipes do not change page while each page still gets
 * its own touches.
 */
package vn.solterix.searchplace.model;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {
	private boolean disableAllTouch = false;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!disableAllTouch) {
			return super.onInterceptTouchEvent(ev);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!disableAllTouch) {
			return super.onTouchEvent(ev);
		}
		// Returning false leaves the event unhandled here, so it goes back up to the parent.
		return false;
	}

	public boolean isDisableAllTouch() {
		return disableAllTouch;
	}

	public void setDisableAllTouch(boolean disableAllTouch) {
		this.disableAllTouch = disableAllTouch;
	}



}
