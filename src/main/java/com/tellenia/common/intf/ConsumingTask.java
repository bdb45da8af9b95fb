/*
 * AsyncTask base class that sends each lifecycle step to an abstract hook. Exceptions from jobPre,
 * doJob and jobDone are logged, not thrown. Input, progress and result all use the same entity
 * type E.
 */
package com.tellenia.common.intf;

import android.os.AsyncTask;

import com.tellenia.common.entity.Entity;
import com.iss.ua.common.utils.log.LogUtil;

public abstract class ConsumingTask<E extends Entity> extends
		AsyncTask<E, E, E> {
	private static final String TAG = "ConsumingTask";

	@Override
	protected void onPreExecute() {
		try {
			jobPre();
		} catch (Exception e) {
			LogUtil.e(TAG, e,e.getMessage());
		} 
	}

	@Override
	protected E doInBackground(E... params) {
		// Only params[0] is used. If doJob returns null or throws, the input entity becomes the
		// result, so jobDone receives it.
		E result= params[0];
		try {
			result = doJob(params[0]);
			if(null == result){
				result = params[0];
			}
		} catch (Exception e) {
			LogUtil.e(TAG, e,e.getMessage());
		} 

		return result;
	}

	@Override
	protected void onPostExecute(E result) {
		try {
			jobDone(result);
		} catch (Exception e) {
			LogUtil.e(TAG, e,e.getMessage());
		} 
	}

	@Override
	protected void onProgressUpdate(E... values) {
		// A publishProgress call with no values is ignored, not passed on to updateProgress.
		if (values.length > 0) {
			updateProgress(values[0]);
		}
	}

	protected abstract E doJob(E param);

	protected abstract void updateProgress(E progParam);

	protected abstract void jobPre();

	protected abstract void jobDone(E result);

	protected abstract void doCancel();

	/**
	 * Requests interruption of the background work, then calls doCancel. Once the task is
	 * cancelled, AsyncTask calls onCancelled instead of onPostExecute, so jobDone is not called.
	 */
	public void cancel() {
		this.cancel(true);
		this.doCancel();
	}

}
