/*
 * TextView that can arm a one-shot callback: the next touch event runs it, is consumed so the text
 * view does not react, and disarms it. Later touches go to normal TextView handling.
 */
package vn.solterix.searchplace.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class MyTextViewTouchOutsite extends TextView {
	

	private void print(String msg) {
	}

	public MyTextViewTouchOutsite(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyTextViewTouchOutsite(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyTextViewTouchOutsite(Context context) {
		super(context);
	}

	private CallBack callWhenTouchAndNull;

	public void setThingWhenTouchAndNull(CallBack callWhenTouchAndNull) {
		this.callWhenTouchAndNull = callWhenTouchAndNull;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// print has an empty body in this class, so this line only builds the message string.
		print("dispatchTouchEvent:event action = " + ev.getAction());
		if (callWhenTouchAndNull != null) {
			callWhenTouchAndNull.callBack();
			callWhenTouchAndNull = null;
			return true;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}
}
