/*
 * FrameLayout that can arm a one-shot callback. The next touch event of any action runs it on the
 * dispatching thread, is consumed before any child sees it, and disarms it; later touches pass
 * through normally until it is armed again.
 */
package vn.solterix.searchplace.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import vn.solterix.searchplace.util.DebugLog;

public class MyFrameLayoutTouchOutSite extends FrameLayout {

	private void print(String msg) {
		DebugLog.log(this, msg);
	}

	public MyFrameLayoutTouchOutSite(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyFrameLayoutTouchOutSite(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyFrameLayoutTouchOutSite(Context context) {
		super(context);
	}

	private CallBack callWhenTouchAndNull;

	public void setThingWhenTouchAndNull(CallBack callWhenTouchAndNull) {
		this.callWhenTouchAndNull = callWhenTouchAndNull;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		print("dispatchTouchEvent:event action = " + ev.getAction());
		if (callWhenTouchAndNull != null) {
			callWhenTouchAndNull.callBack();
			// Cleared after call() returns, so a callback that re-arms itself from inside call()
			// is wiped out here.
			callWhenTouchAndNull = null;
			return true;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}
}
