package cn.com.talletia.android.common.asynctask;

import android.os.AsyncTask;

/** Starts the SDK's tasks on the shared thread pool, so they run side by side. */
public final class AsyncTaskManager {

	private AsyncTaskManager() {
	}

	@SuppressWarnings("unchecked")
	public static <P> void execute(BaseAsyncTask<P, ?, ?> task, P... params) {
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
}
