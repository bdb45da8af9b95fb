/*
 * Shows the progress dialog from onPreExecute until onPostExecute. Subclasses supply
 * doInBackground, updateProgress and onUserCancel.
 */
package com.tellenia.common.intf.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;


/**
 * AsyncTask that shows a cancelable progress dialog while it runs; cancelling the dialog cancels
 * the task and calls onUserCancel.
 */
public abstract class UIAsyncTask<P, G, R> extends AsyncTask<P, G, R> {

	protected ProgressDialog progressDialog;

	public UIAsyncTask(Context context) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context.getString(com.tellenia.R.string.load_message));
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// cancel(true) may interrupt the background thread. After a cancel, AsyncTask
				// skips onPostExecute, so the dialog, already closed by the cancel, is not touched
				// again.
				cancel(true);
				onUserCancel();
			}
		});
	}

	/** Sets the title and message the progress dialog shows. */
	public void setDialogInfo(String title, String message) {
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
	}

	@Override
	protected void onPreExecute() {
		progressDialog.show();
	}

	@Override
	protected void onProgressUpdate(G... values) {
		if (values.length > 0) {
			// Only the first published value reaches updateProgress; any further values in the
			// same call are dropped.
			updateProgress(values[0]);
		}
	}

	@Override
	protected void onPostExecute(R result) {
		// A subclass that overrides onPostExecute must call super, or the dialog stays on screen.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	protected abstract void updateProgress(G progress);

	protected abstract void onUserCancel();
}
