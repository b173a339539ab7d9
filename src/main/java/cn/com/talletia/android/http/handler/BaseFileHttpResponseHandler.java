/*
 * Download handler that writes a response to a file and keeps a horizontal progress dialog in step
 * with the transfer. onStart opens the dialog when the show flag is set, onSuccessProgress moves
 * its bar forward, and onFinish and onCancel close it. onFailure maps the error type to a code and
 * a resource message, then hands them to onPopUpErrorDialog along with a resource title.
 * Subclasses override that method to show the error. The context from mContextRef is used both to
 * build the dialog and to load every string and icon through ResourceUtil.
 */
package cn.com.talletia.android.http.handler;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.http.constants.ResultCodeConstants;
import cn.com.talletia.android.resource.util.ResourceUtil;

import com.loopj.android.http.AsyncFileHttpResponseHandler;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.client.HttpResponseException;

public class BaseFileHttpResponseHandler extends AsyncFileHttpResponseHandler {

	private static final String TAG = BaseFileHttpResponseHandler.class.getSimpleName();

	/**
	 * 是否显示进度条
	 */
	private boolean isShowDialogFlag;

	/**
	 * 当前请求的 URL 地址
	 */
	protected String url;

	/**
	 * <p/>
	 * 描述  </p>
	 * <p/>
	 *
	 * @param file
	 */
	public BaseFileHttpResponseHandler(final String file){
		super(file);
		// With this constructor the dialog is shown by default.
		this.isShowDialogFlag = true;
	}

	/**
	 * <p/>
	 * 描述  </p>
	 * <p/>
	 *
	 * @param file
	 * @param isShowDialogFlag
	 */
	public BaseFileHttpResponseHandler(final String file,
									   final boolean isShowDialogFlag){
		super(file);
		this.isShowDialogFlag = isShowDialogFlag;
	}

	/**
	 * 描述:弹出共通错误对话框
	 * <p/>
	 *
	 * @param strCode
	 * @param strMsg
	 */
	private void popUpHttpErrorDialog(String strCode, String strMsg) {

		ResourceUtil resourceUtil = new ResourceUtil(getNativeContext());
		/**
		 * 只弹出系统的对话框
		 */
		String title = resourceUtil.getResourceString("common_dialog_title_error");
		// When onFailure could not classify the error, or the error was null, the code falls back
		// to "1" from CODE_COMMON_FAIL and the message to the download-failed resource.
		if (strCode == null)
			strCode = ResultCodeConstants.CODE_COMMON_FAIL;
		if (strMsg == null) {
			strMsg = resourceUtil.getResourceString("common_file_download_fail");
		}

		// Only the text is prepared here. Whether anything appears on screen depends on the
		// subclass override.
		onPopUpErrorDialog(title, strCode, strMsg);
	}

	public Context getNativeContext() {
		return mContextRef.get();
	}

	/**
	 * 描述: 返回对话框上的图标
	 * <p/>
	 * @return
	 */
	public Drawable getProgressDialogIcon(){
		ResourceUtil resourceUtil = new ResourceUtil(getNativeContext());
		return resourceUtil.getResourceDrawable("ic_launcher");
	}

	/**
	 * 描述:返回对话框上的信息内容
	 * <p/>
	 * @return
	 */
	public String getProgressInfo(){
		ResourceUtil resourceUtil = new ResourceUtil(getNativeContext());
		return resourceUtil.getResourceString("common_dialog_title_info_downloading");
	}

	/**
	 * 描述:返回对话框上的标题
	 * <p/>
	 * @return
	 */
	public String getProgressTitle() {
		ResourceUtil resourceUtil = new ResourceUtil(getNativeContext());
		return resourceUtil.getResourceString("common_dialog_title_info");
	}

	/**
	 * 描述:返回当前请求的URL
	 */
	public String getUrl(){
		return url;
	}

	/**
	 * 描述: 加载当前的进度对话框所显示的图标
	 * <p/>
	 *
	 * @param progressDialog
	 */
	public void loadProgressDialogIcon(ProgressDialog progressDialog){
		progressDialog.setIcon(getProgressDialogIcon());
	}

	@Override
	public void onCancel() {
		super.onCancel();
		Log.d(TAG, " onCancel..  url= " + url);
		// Closing the dialog here as well as in onFinish means a cancelled download does not leave
		// the dialog open.
		progressStop();
	}

	@Override
	public void onFailure(Throwable error, final File file) {

        Log.d(TAG, " onFailure..  http url= " + url + " mFilePath " + mFilePath);

		String strCode = null;
		String strMsg = null;

		// The checks below are separate ifs, not an else-if chain, so for an error that matches
		// more than one type, the last match decides the code and message.
		if (error != null) {
			ResourceUtil resourceUtil = new ResourceUtil(getNativeContext());
			if (error instanceof HttpResponseException) {

				int statusCode = ((HttpResponseException) error).getStatusCode();
                Log.w(TAG, "http status code = " + statusCode);
				// An HTTP status sets only the code. For example, a 404 gives code "404", and the
				// message is later filled from "common_file_download_fail".
				strCode = String.valueOf(statusCode);
			}

			if (error instanceof ConnectException) {
				strCode = ResultCodeConstants.NETWORK_0001C;
				strMsg = resourceUtil.getResourceString("common_communication_fail");
			}

			if (error instanceof SocketTimeoutException) {
				strCode = ResultCodeConstants.NETWORK_0002C;
				strMsg = resourceUtil.getResourceString("common_communication_timeout");
			}

			if (error instanceof UnknownHostException) {
				strCode = ResultCodeConstants.NETWORK_0003C;
				strMsg = resourceUtil.getResourceString("common_communication_fail");
			}

			// An encoding failure is reported with the same code and message as an unknown host.
			if (error instanceof UnsupportedEncodingException) {
				strCode = ResultCodeConstants.NETWORK_0003C;
				strMsg = resourceUtil.getResourceString("common_communication_fail");
			}
		}

		super.onFailure(error, file);
		// The parent's failure handling runs first, so the error dialog is prepared only after it
		// has returned.
		popUpHttpErrorDialog(strCode, strMsg);
	}

	@Override
	public void onFinish() {
        Log.d(TAG, " onFinish..  mFilePath= " + mFilePath);
        super.onFinish();
        // The dialog is closed after the parent's finish handling, whether the download succeeded
        // or failed.
        progressStop();
	}

     /**
     * 描述：供子类重载显示一个对话框，包括错误信息
     * <p/>
     * @param title  为对话框的标题
     * @param strCode 操作请求错误码
     * @param strMsg 操作请求错误描述
     */
    public  void onPopUpErrorDialog(String title, String strCode, String strMsg){
        // By default this only logs, and no dialog is shown unless a subclass overrides it.
        Log.i(TAG, "onPopUpErrorDialog: strCode: " +strCode +": strMsg");
    }

	@Override
	public void onStart() {
        Log.d(TAG, " onStart..  mFilePath= " + mFilePath);
        super.onStart();
        // When the show flag is set, the dialog is opened after super.onStart, with title and
        // text from resources and cancelling disabled.
        progressStart();
	}

	@Override
    public void onSuccess(final File file) {
        Log.d(TAG, " onSuccess..  mFilePath= " + mFilePath);
        super.onSuccess(file);
	}

	@Override
	protected void onSuccessProgress(final int progress) {
        Log.d(TAG, " onSuccessProgress..   progress= " + progress + "  mFilePath= " + mFilePath);
        try {
            if (progressDialog != null) {
                // The bar only moves forward. A lower or repeated percentage is ignored, so
                // progress reported out of order cannot make the bar jump back.
                if (progress > progressDialog.getProgress()) {
                    progressDialog.setProgress(progress);
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "onSuccessProgress setProgress error", e);
        }
	}

	public void progressStart() {
		progressStart(isShowDialogFlag, false);
	}

	@Override
	public void progressStart(String progressTitle, String progressInfo, boolean flagOfCancelDialog) {
		// Any dialog already open is closed first, so calling this again replaces the dialog
		// instead of stacking a second one.
		progressStop();
		try {
			progressDialog = new ProgressDialog(this.mContextRef.get());
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setTitle(progressTitle);
			progressDialog.setMessage(progressInfo);

			//设置当前对话框上显示的是ResourceUtil中的哪张图片
			loadProgressDialogIcon(progressDialog);

			progressDialog.setIndeterminate(false);
			progressDialog.setProgress(0);
			// When the dialog is cancellable, a user cancel aborts the request through
			// cancelRequest.
			progressDialog.setCancelable(flagOfCancelDialog);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					cancelRequest();
				}
			});
			progressDialog.show();
		} catch (Exception e) {
			// If building or showing the dialog fails, for example because the context is no
			// longer valid, the error is logged and the download carries on with no dialog.
			Log.w("AsyncHttpResponseHandler", "progressStart error", e);
		}
	}

	public void progressStart(final boolean showFlag, final boolean cancelFlag){
		// The flag is stored even when it is false, so later calls to progressStart() with no
		// arguments also skip the dialog.
		isShowDialogFlag = showFlag;
		if (isShowDialogFlag) {
			progressStart(getProgressTitle(), getProgressInfo(), cancelFlag);
		}
	}

	public void setUrl(final String url){
		// Only stored here for log messages and subclasses. This class never sends a request to
		// it.
		this.url = url;
	}

}
