/*
 * ListView that can arm a one-shot callback. The next touch event after arming runs the callback
 * on the dispatching thread and is consumed, so the list neither scrolls nor selects a row for it;
 * the callback is then cleared and later touches reach normal ListView handling.
 */
package vn.solterix.searchplace.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import vn.solterix.searchplace.util.DebugLog;

public class MyListViewTouchOutSite extends ListView {

	private void print(String msg) {
		DebugLog.log(this, msg);
	}

	private CallBack callWhenTouchAndNull;

	public void setThingWhenTouchAndNull(CallBack callWhenTouchAndNull) {
		this.callWhenTouchAndNull = callWhenTouchAndNull;
	}

	public MyListViewTouchOutSite(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public MyListViewTouchOutSite(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyListViewTouchOutSite(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Logged for every event, both the one that is consumed and those passed on.
		print("dispatchTouchEvent:event action = " + ev.getAction());
		if (callWhenTouchAndNull != null) {
			callWhenTouchAndNull.callBack();
			// Cleared after the call, so re-arming from inside call() does not survive.
			callWhenTouchAndNull = null;
			return true;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}
}
