/*
 * Wraps AlertDialog and ProgressDialog so that background work can show them: each public method
 * posts its work with runOnUiThread, and button clicks become CallBack.callBack() calls. The
 * single static progressDialog is read and written only inside those UI-thread posts. The one
 * exception is the public no-argument dismiss, which callers must run on the UI thread themselves.
 */
package vn.solterix.searchplacehn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import vn.solterix.searchplace.model.CallBack;

/**
 * Message, confirm and progress dialogs. Every method may be called from any thread; the dialogs
 * are shown on the activity's UI thread. There is one progress dialog at a time.
 */
public class DialogHelper {
	/**
	 * Null when no progress dialog is showing; each showProgressDialog replaces it.
	 */
	private static ProgressDialog progressDialog;

	public static void showDialog(final Activity activity, final String title, final String message, final CallBack onOk) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
						.setPositiveButton(android.R.string.ok, listener(onOk)).show();
			}
		});
	}

	public static void showConfirmDialog(final Activity activity, final String title, final String message, final String positiveText, final String negativeText,
			final CallBack onPositive, final CallBack onNegative) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
						.setPositiveButton(positiveText, listener(onPositive))
						.setNegativeButton(negativeText, listener(onNegative)).show();
			}
		});
	}

	/**
	 * Replaces any progress dialog still showing. onShown runs once this one shows; if it is still
	 * showing after timeoutMs, it is dismissed and onTimeout runs.
	 */
	public static void showProgressDialog(final Activity activity, final CallBack onShown, final String title, final String message, final int timeoutMs,
			final CallBack onTimeout) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissProgressDialog();
				// Indeterminate and not cancelable, so the user cannot close it with Back; it ends
				// through dismissProgressDialog or the timeout.
				final ProgressDialog dialog = ProgressDialog.show(activity, title, message, true, false);
				progressDialog = dialog;
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						// The identity check keeps an old timer from closing a newer dialog. If a
						// second show replaced this one 500 ms into a 1000 ms wait, progressDialog
						// no longer equals dialog and nothing happens.
						if (dialog == progressDialog && dialog.isShowing()) {
							dismissProgressDialog();
							onTimeout.callBack();
						}
					}
				}, timeoutMs);
				// Called after the timer is posted and still on the UI thread, so work started
				// here is already covered by the timeout.
				onShown.callBack();
			}
		});
	}

	public static void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Cleared even when the dialog was already closed, so a pending timeout check for it finds
		// a mismatch and does nothing.
		progressDialog = null;
	}

	public static void dismissProgressDialog(Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissProgressDialog();
			}
		});
	}

	private static DialogInterface.OnClickListener listener(final CallBack callBack) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callBack.callBack();
			}
		};
	}
}
