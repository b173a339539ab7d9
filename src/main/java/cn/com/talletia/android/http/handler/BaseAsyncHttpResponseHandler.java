package cn.com.talletia.android.http.handler;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.http.HttpCryptoManager;
import cn.com.talletia.android.http.constants.ResultCodeConstants;
import cn.com.talletia.android.http.model.BaseHttpResponse;
import cn.com.talletia.android.http.model.IBaseCryptoHttpRequest;
import cn.com.talletia.android.resource.util.ResourceUtil;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.Header;
import org.apache.http.client.HttpResponseException;

/**
 * Handler of a JSON request of the SDK: the answer is decrypted when its headers say so
 * (HttpCryptoManager), turned into T, and handed to onSuccessTrans when T reports success, else
 * to onFailureTrans (null when the answer could not be read). A transport failure is turned into
 * a code and a text and handed to onPopUpHttpErrorDialogPre, which shows an error dialog when the
 * handler shows dialogs.
 */
public class BaseAsyncHttpResponseHandler<T extends BaseHttpResponse> extends AsyncHttpResponseHandler {

    private static final String TAG = BaseAsyncHttpResponseHandler.class.getSimpleName();

    protected boolean isShowDialogFlag;

    protected String url;

    protected IBaseCryptoHttpRequest baseHttpRequest;

    private Header[] responseHeaders;

    public BaseAsyncHttpResponseHandler() {
        this(false);
    }

    public BaseAsyncHttpResponseHandler(boolean isShowDialogFlag) {
        super();
        this.isShowDialogFlag = isShowDialogFlag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setBaseHttpRequest(IBaseCryptoHttpRequest baseHttpRequest) {
        this.baseHttpRequest = baseHttpRequest;
    }

    public IBaseCryptoHttpRequest getBaseHttpRequest() {
        return baseHttpRequest;
    }

    public boolean isShowDialogFlag() {
        return isShowDialogFlag;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isShowDialogFlag && getNativeContext() != null) {
            ResourceUtil resourceUtil = new ResourceUtil(getNativeContext());
            progressStart(resourceUtil.getResourceString("common_dialog_title_info"),
                    resourceUtil.getResourceString("common_dialog_title_info_loading"), false);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        progressStop();
    }

    @Override
    public void handleSuccessMessage(int statusCode, Header[] headers, String responseBody) {
        this.responseHeaders = headers;
        super.handleSuccessMessage(statusCode, headers, responseBody);
    }

    @Override
    public void handleFailureMessage(Throwable error, String responseBody) {
        super.handleFailureMessage(error, responseBody);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        T response = null;
        try {
            String json = HttpCryptoManager.checkAndDecJson(getNativeContext(), baseHttpRequest, responseHeaders, url, content);
            if (HttpCryptoManager.LOGCAT_PLAIN_JSON_FLAG) {
                Log.d(TAG, "response url = " + url + " json = " + json);
            }
            Class<T> clazz = getResponseClass();
            if (clazz != null) {
                response = JsonUtil.fromJson(json, clazz);
            }
        } catch (Exception e) {
            Log.w(TAG, "parse response error, url = " + url, e);
            response = null;
        }
        if (response != null && response.getSuccessful()) {
            onSuccessTrans(response);
        } else {
            onFailureTrans(response);
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        String strCode = ResultCodeConstants.CODE_COMMON_FAIL;
        String strMsg = null;
        Context context = getNativeContext();
        ResourceUtil resourceUtil = context == null ? null : new ResourceUtil(context);
        if (error instanceof HttpResponseException) {
            strCode = String.valueOf(((HttpResponseException) error).getStatusCode());
        } else if (error instanceof ConnectException) {
            strCode = ResultCodeConstants.NETWORK_0001C;
        } else if (error instanceof SocketTimeoutException) {
            strCode = ResultCodeConstants.NETWORK_0002C;
        } else if (error instanceof UnknownHostException || error instanceof UnsupportedEncodingException) {
            strCode = ResultCodeConstants.NETWORK_0003C;
        }
        if (resourceUtil != null) {
            strMsg = resourceUtil.getResourceString(error instanceof SocketTimeoutException
                    ? "common_communication_timeout" : "common_communication_fail");
        }
        Log.w(TAG, "http failure url = " + url + " code = " + strCode, error);
        String title = resourceUtil == null ? null : resourceUtil.getResourceString("common_dialog_title_error");
        onPopUpHttpErrorDialogPre(title, strCode, strMsg);
        if (isShowDialogFlag) {
            onPopUpHttpErrorDialog(title, strCode, strMsg);
        }
    }

    /** The answer was read and reports success. */
    public void onSuccessTrans(T response) {
    }

    /** The answer reports failure, or could not be read (response is then null). */
    public void onFailureTrans(T response) {
    }

    /** A transport failure, before any dialog is shown; subclasses report it. */
    public void onPopUpHttpErrorDialogPre(String title, String strCode, String strMsg) {
    }

    /** Shows the transport failure in a dialog on the handler's context. */
    public void onPopUpHttpErrorDialog(String title, String strCode, String strMsg) {
        Context context = getNativeContext();
        if (context == null) return;
        try {
            new AlertDialog.Builder(context).setTitle(title)
                    .setMessage(StringUtil.isEmpty(strMsg) ? strCode : strMsg + " (" + strCode + ")")
                    .setPositiveButton(android.R.string.ok, null).show();
        } catch (Exception e) {
            Log.w(TAG, "onPopUpHttpErrorDialog error", e);
        }
    }

    /** T as the subclass names it, e.g. SSOTokenHttpResponse in BaseAsyncHttpResponseHandler&lt;SSOTokenHttpResponse&gt;. */
    @SuppressWarnings("unchecked")
    protected Class<T> getResponseClass() {
        Class<?> c = getClass();
        while (c != null && c != Object.class) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class && BaseHttpResponse.class.isAssignableFrom((Class<?>) arg)) {
                        return (Class<T>) arg;
                    }
                }
            }
            c = c.getSuperclass();
        }
        return null;
    }
}
