package cn.com.talletia.android.logmanager;

import android.os.AsyncTask;

/** Background task of the log upload: work off the main thread, progress and result on it. */
public abstract class TaskExecutor<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
