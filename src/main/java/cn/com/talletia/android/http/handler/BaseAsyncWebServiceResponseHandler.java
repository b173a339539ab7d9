/*
 * Base response handler for web service calls, typed to a BaseWebServiceResponse subclass. Nearly
 * every method simply delegates to BaseAsyncHttpResponseHandler, which gives subclasses one place
 * to override the send, handle and translated success or failure callbacks. The only state it adds
 * is the WebServiceAsyncHttpRequest that the handler belongs to. A caller stores it with
 * setWebServiceAsyncHttpRequest, and callbacks can then read it back with
 * getWebServiceAsyncHttpRequest.
 */
package cn.com.talletia.android.http.handler;

import android.os.Message;

import cn.com.talletia.android.http.BaseAsyncWebServiceClient;
import cn.com.talletia.android.http.model.BaseWebServiceResponse;

import org.apache.http.Header;

/**
 * <p/>
 * 描述: 所有Webservice 回调的 响应处理基类
 */
public class BaseAsyncWebServiceResponseHandler<T extends BaseWebServiceResponse>
                                extends BaseAsyncHttpResponseHandler<T> {

    private static final String TAG = BaseAsyncWebServiceResponseHandler.class.getSimpleName();
	
	/**
	 * Null until setWebServiceAsyncHttpRequest is called. Nothing in this class sets it, so the
	 * owning client has to supply it before callbacks rely on it.
	 */
	protected BaseAsyncWebServiceClient.WebServiceAsyncHttpRequest webServiceAsyncHttpRequest;

	public BaseAsyncWebServiceResponseHandler(){
		// The no-argument form is the same as passing false for sync.
		this(false);
	}

	public BaseAsyncWebServiceResponseHandler(boolean sync){
		// The sync flag is passed straight to the parent, which decides how callbacks are
		// delivered.
		super(sync);
	}
	
	/**
	 * 取得 HTTP请求, 是WebServiceAsyncHttpRequest子类包装的请求
	 *
	 * @return
	 */
	public BaseAsyncWebServiceClient.WebServiceAsyncHttpRequest getWebServiceAsyncHttpRequest(){
		// Returns null if no request has been set.
		return webServiceAsyncHttpRequest;
	}
	
	@Override
	public void handleFailureMessage(final Throwable error, final String responseBody){
		super.handleFailureMessage(error, responseBody);
	}
	
	
	@Override
	public void handleMessage(Message msg){
		super.handleMessage(msg);
	}
	
	
	
	@Override
	public void handleSuccessMessage(int statusCode, Header[] headers, String responseBody){
		super.handleSuccessMessage(statusCode, headers, responseBody);
	}
	
	
	@Override
	public Message obtainMessage(int responseMessage, Object response){
		return super.obtainMessage(responseMessage, response);
	}
	
	/**
	 * @param response
	 */
	@Override
	public void onFailureTrans(final T response){
		super.onFailureTrans(response);
	}
	
	
	@Override
	public void onSuccess(final String response){
		super.onSuccess(response);
	}
	
	
	/**
	 * 成功处理
	 */
	@Override
	public void onSuccessTrans(final T response){
		super.onSuccessTrans(response);
	}
	

	@Override
	public void sendCancelMessage(){
		super.sendCancelMessage();
	}
	
	@Override
	public void sendFailureMessage(final Throwable e, final byte[] responseBody){
		super.sendFailureMessage(e, responseBody);
	}
	
	@Override
	public void sendFailureMessage(final Throwable e, final String responseBody){
		super.sendFailureMessage(e, responseBody);
	}
	
	@Override
	public void sendFinishMessage(){
		super.sendFinishMessage();
	}

	@Override
	public void sendMessage(Message msg){
		super.sendMessage(msg);
	}
	
	@Override
	public void sendStartMessage(){
		super.sendStartMessage();
	}

	@Override	
	public void sendSuccessMessage(final int statusCode,
									  final Header[] headers,
									  final String responseBody){
		super.sendSuccessMessage(statusCode, headers, responseBody);
	}
	
	
	/**
	 * Stores a plain reference with no copy or check, so a later call replaces the earlier
	 * request.
	 */
	public void setWebServiceAsyncHttpRequest(final BaseAsyncWebServiceClient.WebServiceAsyncHttpRequest webServiceAsyncHttpRequest){
		this.webServiceAsyncHttpRequest = webServiceAsyncHttpRequest;
	}
	
	
	
}
