/*
 * Base for small inflated controls; the view is built once in the constructor and handed out
 * unchanged.
 */
package vn.solterix.searchplacehn;

import android.app.Activity;
import android.view.View;

/**
 * A control built from a layout. Subclasses find their children in view; the screen that shows
 * the control adds getView() to its own layout.
 */
public class ControlItemView {
	protected View view;

	public ControlItemView(Activity activity, int layoutId) {
		view = activity.getLayoutInflater().inflate(layoutId, null);
	}

	public View getView() {
		return view;
	}
}
