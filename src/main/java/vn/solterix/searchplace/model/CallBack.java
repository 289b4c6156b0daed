package vn.solterix.searchplace.model;

import android.app.Activity;

/**
 * Holds an optional result object and runs {@link #call()} directly or on
 * the UI thread of the given activity.
 */
public abstract class CallBack {
	private Activity activity;
	private Object obj;

	/**
	 * Needs the activity given to the constructor. call() runs later on that activity's UI thread,
	 * not before this returns.
	 */
	public void callBackWithThreadUI() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				call();
			}
		});
	}

	/**
	 * Runs call() on the current thread.
	 */
	public void callBack() {
		call();
	}

	protected abstract void call();

	public CallBack(Activity activity) {
		this.activity = activity;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

}
