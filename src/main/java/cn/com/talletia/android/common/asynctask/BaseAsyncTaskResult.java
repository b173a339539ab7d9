package cn.com.talletia.android.common.asynctask;

/** Outcome of a BaseAsyncTask: the data on success, or the error that ended the work. */
public class BaseAsyncTaskResult<T> {

	private T data;

	private Throwable error;

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public Throwable getError() {
		return error;
	}

	public void setError(Throwable error) {
		this.error = error;
	}

	public boolean isSuccess() {
		return error == null;
	}
}
