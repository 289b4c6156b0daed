/*
 * Base for one search criterion: subclasses give the match test canAddBySearch and a title, and
 * the criterion keeps its search value in data. getMyButton builds one removable label view per
 * criterion, whose text is the title followed by the content. Tapping its delete button runs the
 * close callback, then detaches the view from its LinearLayout parent.
 */
package vn.solterix.searchplace.model;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import vn.solterix.searchplace.util.AppUtil;
import vn.solterix.searchplace.util.DebugLog;
import vn.solterix.searchplacehn.ControlItemView;
import vn.solterix.searchplacehn.R;

public abstract class SearchingPlace<T> {
	public abstract boolean canAddBySearch(Place place, T dataCanSearch);

	public abstract String getTitle();

	private MyButton myButton;
	
	

	/**
	 * Inner class, so setContent can call the enclosing criterion's getTitle.
	 */
	public class MyButton extends ControlItemView {

		private CallBack callClose;

		public MyButton(Activity ac) {
			super(ac, R.layout.control_item);
			ImageButton buttonClose = (ImageButton) view
					.findViewById(R.id.control_item_delete);
			buttonClose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// call() runs directly on the click thread and not through callBack. With no
					// callback, throwIllegalArgument throws only when AppConfig.debugThrow is set;
					// a throw skips the removal below.
					if (callClose != null) {
						callClose.call();
					} else {
						AppUtil.throwIllegalArgument("have not call close");
					}

					((LinearLayout) view.getParent()).removeView(view);
				}
			});
		}

		public void setOnClickClose(CallBack callClose) {
			this.callClose = callClose;
		}

		public void setContent(String content) {
			TextView txtContent = (TextView) view
					.findViewById(R.id.control_item_content);
			txtContent.setText(getTitle() + content);
		}

	}

	public MyButton getMyButton(Activity activity) {
		// Built on the first call only; later calls return the same view even if they pass another
		// activity.
		if (myButton == null) {
			myButton = new MyButton(activity);
		}
		return myButton;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	/**
	 * Read by canAddBySearch callers through getData; SearchingByName sets it in its constructor.
	 */
	private T data;

	protected  static void print(String tag,String msg)
	{
		DebugLog.log(tag, msg);
	}

}
