/*
 * Runs doInBackground2 on a pool thread and delivers its result and progress back through one
 * static Handler, in the style of AsyncTask. executeOnExecutor moves a task from PENDING to
 * RUNNING, runs onPreExecute on the caller's thread, stores the params in the worker and submits
 * the FutureTask. The worker sends its result out as a message through postResult. ResultHandler
 * then calls finish, which picks onCancelled or onPostExecute and marks the task FINISHED.
 * publishProgress sends values the same way to onProgressUpdate, and each instance can run only
 * once.
 */
package com.talletia.rs.util.down;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 重写ASyncTask，使得其线程池放大为5~128
 */
public abstract class TaskExecutor<Params, Progress, Result> {
    /**
     * One Handler is shared by every task, so all results and progress arrive on the Looper of
     * whichever thread first loaded this class.
     */
    private static final ResultHandler sHandler;
    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(8);
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {

        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "Library->TaskExecutor #" + this.mCount.getAndIncrement());
        }
    };
    public static final Executor THREAD_POOL_EXECUTOR;

    static {
        // Handler() binds to the current thread's Looper and throws if that thread has none, so
        // this class must first be used from a thread that has a Looper.
        sHandler = new ResultHandler();
        // Five core threads, up to 128 in total, with extra threads ending after 1 second idle. A
        // thread beyond the fifth is added only once the 8-slot queue is full: with 5 busy and 8
        // queued, the 14th task gets a sixth thread, and with 128 busy and 8 queued the next
        // submit is rejected.
        THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(5, 128, 1L, TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);
    }

    private final AtomicBoolean mCancelled = new AtomicBoolean();
    private static volatile Executor sDefaultExecutor = THREAD_POOL_EXECUTOR;
    private final AtomicBoolean mTaskInvoked = new AtomicBoolean();
    private volatile Status mStatus = Status.PENDING;
    private final WorkerCallable<Params, Result> mWorker;
    private final FutureTask<Result> mFuture;

    public enum Status {
        PENDING, RUNNING, FINISHED;
    }

    private static class ResultHandler extends Handler {

        @SuppressWarnings("unchecked")
        public void handleMessage(Message message) {
            TaskResult result = (TaskResult) message.obj;
            // Message 1 carries the single result in mData[0]; message 2 carries the whole
            // progress array.
            switch (message.what) {
                case 1:
                    result.mTask.finish(result.mData[0]);
                    return;
                case 2:
                    result.mTask.onProgressUpdate(result.mData);
                    return;
                default:
                    return;
            }
        }
    }

    private abstract static class WorkerCallable<Params, Result> implements Callable<Result> {
        Params[] params;

        private WorkerCallable() {
        }
    }

    private static class TaskResult<Data> {
        final TaskExecutor<?, ?, ?> mTask;
        final Data[] mData;

        /**
         * Because of varargs, postResult's single result becomes a one-element array, while
         * publishProgress passes its array through unchanged.
         */
        TaskResult(TaskExecutor<?, ?, ?> task, Data... data) {
            this.mTask = task;
            this.mData = data;
        }
    }

    /**
     * 构造一个顺序（串行）的后台任务执行器
     */
    private static class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> tasks;
        Runnable active;

        private SerialExecutor() {
            this.tasks = new ArrayDeque<Runnable>();
            this.active = null;
        }

        /**
         * Takes the next queued wrapper, or sets active to null; null marks the executor as idle,
         * so the next execute call starts work straight away.
         */
        protected synchronized void scheduleNext() {
            this.active = this.tasks.poll();
            if (this.active != null) {
                TaskExecutor.THREAD_POOL_EXECUTOR.execute(this.active);
            }
        }

        public synchronized void execute(final Runnable r) {
            // The wrapper schedules the next task in finally, so a task that throws still lets the
            // queue advance; tasks therefore run one at a time, in submission order, on the shared
            // pool.
            this.tasks.offer(new Runnable() {
                public void run() {
                    try {
                        r.run();
                        return;
                    } finally {
                        SerialExecutor.this.scheduleNext();
                    }
                }
            });
            if (this.active == null) {
                scheduleNext();
            }
        }
    }

    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();

    /**
     * 构造一个后台任务执行器。
     */
    public TaskExecutor() {
        this.mWorker = new WorkerCallable<Params, Result>() {
            public Result call() {
                // Set before the work runs so that done() knows the result has already been posted
                // and does not post it a second time.
                TaskExecutor.this.mTaskInvoked.set(true);
                // A positive value lowers this pool thread's scheduling priority.
                android.os.Process.setThreadPriority(10);
                // postResult returns its argument, so the FutureTask's value is the same result
                // that was posted.
                return TaskExecutor.this.postResult(doInBackground2(this.params));
            }
        };
        this.mFuture = new FutureTask<Result>(this.mWorker) {
            protected void done() {
                try {
                    // done() posts here only when call() never ran, for example when the future
                    // was cancelled before it started, so that finish still runs for the task.
                    if (!TaskExecutor.this.mTaskInvoked.get()) {
                        TaskExecutor.this.postResult(get());
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e2) {
                    // This is thrown on the pool thread that completed the future, with
                    // doInBackground2's exception as its cause.
                    throw new RuntimeException("An error occured while executing doInBackground()", e2.getCause());
                } catch (CancellationException e3) {
                    if (!TaskExecutor.this.mTaskInvoked.get()) {
                        TaskExecutor.this.postResult(null);
                    }
                }
            }
        };
    }

    private Result postResult(Result result) {
        // Message 1 makes ResultHandler call finish on the handler's thread.
        sHandler.obtainMessage(1, new TaskResult(this, result)).sendToTarget();
        return result;
    }

    private void finish(Result result) {
        // isCancelled reads mCancelled; the status becomes FINISHED only after the chosen hook has
        // returned.
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        this.mStatus = Status.FINISHED;
    }

    /**
     * 抽象需要执行的逻辑
     *
     * @param params 所有的动态参数
     * @return the result to be passed to onPostExecute(Object)
     */
    protected abstract Result doInBackground2(Params... params);

    /**
     * 执行前的UI准备
     */
    protected void onPreExecute() {
    }

    /**
     * 执行完毕后处理控制
     *
     * @param result 后台任务的执行结果
     */
    protected void onPostExecute(Result result) {
    }

    /**
     * 发布进度
     *
     * @param values The values indicating progress.
     */
    protected void onProgressUpdate(Progress... values) {
    }

    /**
     * 处理任务取消后的相关事宜
     *
     */
    protected void onCancelled(Result result) {
    }

    /**
     * 判断某任务是否已经取消
     *
     * @return true 假如改名任务执行过程中被取消
     */
    public final boolean isCancelled() {
        return this.mCancelled.get();
    }

    /**
     * 后台任务执行过程中发布进度。在doInBackground()中调用该方法
     *
     * @param values The progress values to update the UI with.
     */
    protected final void publishProgress(Progress... values) {
        // Skipped once the task is cancelled; the values arrive on the handler thread in
        // onProgressUpdate.
        if (!isCancelled()) {
            sHandler.obtainMessage(2, new TaskResult(this, values)).sendToTarget();
        }
    }

    /**
     * 在指定的执行器中执行后台任务
     *
     * @param exec The executor to use. {@link #THREAD_POOL_EXECUTOR} is available as a
     *             convenient process-wide thread pool for tasks that are loosely coupled.
     * @param params The parameters of the task.
     */
    public final TaskExecutor<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
        // Only PENDING passes, so a second call throws whether the task is still running or has
        // already finished.
        if (this.mStatus != Status.PENDING) {
            switch (this.mStatus) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException(
                            "Cannot execute task: the task has already been executed (a task can be executed only once)");
                default:
                    break;
            }
        }
        this.mStatus = Status.RUNNING;
        // Runs synchronously on the calling thread before the task is queued; the params are
        // stored before submission so that the worker can read them.
        onPreExecute();
        this.mWorker.params = params;
        exec.execute(this.mFuture);
        return this;
    }

    /**
     * 在默认执行器中执行后台任务
     */
    public final TaskExecutor<Params, Progress, Result> execute5(Params... params) {
        // The default executor is the parallel pool, not SERIAL_EXECUTOR.
        return executeOnExecutor(sDefaultExecutor, params);
    }
}
