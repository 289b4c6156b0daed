/*
 * RelativeLayout that can arm a one-shot callback. The next touch event of any action runs it on
 * the dispatching thread, is consumed before children see it, and disarms it; later touches go
 * through normal dispatch.
 */
package vn.solterix.searchplace.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import vn.solterix.searchplace.util.DebugLog;

public class MyRelativeTouchOutSite extends RelativeLayout {

	private void print(String msg) {
		DebugLog.log(this, msg);
	}

	public MyRelativeTouchOutSite(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyRelativeTouchOutSite(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyRelativeTouchOutSite(Context context) {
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
			// Cleared after call() returns, so a callback that re-arms itself inside call() is
			// lost.
			callWhenTouchAndNull = null;
			return true;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}
}
