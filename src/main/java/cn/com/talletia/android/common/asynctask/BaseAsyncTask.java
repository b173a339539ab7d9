package cn.com.talletia.android.common.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import cn.com.talletia.android.common.log.Log;

/**
 * AsyncTask of the SDK: subclasses do their work in doInBackgroundInner; an exception there becomes
 * a failed result. With showProgress, a spinner shows while the task runs (only on an Activity).
 */
public abstract class BaseAsyncTask<Params, Progress, Result>
		extends AsyncTask<Params, Progress, BaseAsyncTaskResult<Result>> {

	private static final String TAG = BaseAsyncTask.class.getSimpleName();

	protected final Context context;

	private final boolean showProgress;

	private ProgressDialog progressDialog;

	public BaseAsyncTask(Context context, boolean showProgress) {
		this.context = context;
		this.showProgress = showProgress;
	}

	protected abstract BaseAsyncTaskResult<Result> doInBackgroundInner(Params... params);

	protected abstract void onPostExecuteSuccess(BaseAsyncTaskResult<Result> result);

	protected void onPostExecuteFailure(BaseAsyncTaskResult<Result> result) {
		Log.w(TAG, "task failed", result.getError());
	}

	@Override
	protected void onPreExecute() {
		if (showProgress && context instanceof android.app.Activity) {
			try {
				progressDialog = ProgressDialog.show(context, null, null, true, false);
			} catch (Exception e) {
				Log.w(TAG, "progress dialog error", e);
			}
		}
	}

	@SafeVarargs
	@Override
	protected final BaseAsyncTaskResult<Result> doInBackground(Params... params) {
		try {
			BaseAsyncTaskResult<Result> result = doInBackgroundInner(params);
			return result != null ? result : new BaseAsyncTaskResult<Result>();
		} catch (Throwable t) {
			BaseAsyncTaskResult<Result> result = new BaseAsyncTaskResult<Result>();
			result.setError(t);
			return result;
		}
	}

	@Override
	protected void onPostExecute(BaseAsyncTaskResult<Result> result) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (result.isSuccess()) {
			onPostExecuteSuccess(result);
		} else {
			onPostExecuteFailure(result);
		}
	}
}
