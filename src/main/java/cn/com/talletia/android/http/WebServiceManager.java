/*
 * Sends web-service requests through one shared BaseAsyncWebServiceClient created at class load.
 * request first binds the context, target URL and request model to the response handler, so the
 * callbacks have them, and then logs the request and passes it to the client. Failures are logged,
 * not thrown.
 */
package cn.com.talletia.android.http;

import android.content.Context;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.http.handler.BaseAsyncWebServiceResponseHandler;
import cn.com.talletia.android.http.model.BaseHttpRequest;
import cn.com.talletia.android.http.model.BaseWebServiceRequest;
import cn.com.talletia.android.http.model.BaseWebServiceResponse;

import com.alibaba.fastjson.JSON;

public class WebServiceManager extends HttpCryptoManager {

	private static final String TAG = WebServiceManager.class.getSimpleName();

	private static BaseAsyncWebServiceClient webserviceClient;
	
	private final String NAMESPACE = "http://tempuri.org/";

	
	static {
		webserviceClient = new BaseAsyncWebServiceClient();
	}

	public WebServiceManager(){
		
	}
		
	/**
	 * Delegates to SSLConection.allowAllSSL; any exception is logged and not rethrown.
	 */
	public static void allowAllSSL() {
		
		try {
			
			SSLConection.allowAllSSL();
		} catch (Exception e) {
			
			Log.e(TAG, "allowAllSSL error", e);
		}
		
	}
		
	public static BaseAsyncWebServiceClient getWebServiceClient(){
		return webserviceClient;
	}

	/**
	 * The URL is always logged, but the payload only when LOGCAT_PLAIN_JSON_FLAG is set and the
	 * object is non-null. Request models go through JsonUtil, and other objects through fastjson,
	 * falling back to toString if that serialization throws.
	 */
	public static void logRequest(String strUrl, Object object) {
		
		Log.d(TAG, "url: " + strUrl);
		
		if(!LOGCAT_PLAIN_JSON_FLAG || object == null){
			return;
		}
		
		if(object instanceof BaseHttpRequest){
			Log.d(TAG, object.getClass().getSimpleName() + ": " + JsonUtil.toJson(object));
		} else{
			
			try {
				Log.d(TAG, object.getClass().getSimpleName() + ": " + JSON.toJSONString(object));
			} catch (Throwable throwable){
				Log.d(TAG, object.getClass().getSimpleName() + ": " + object);
			}
		}

	}

	public static void request(Context context,
            BaseWebServiceRequest baseWebServiceRequest,
            BaseAsyncWebServiceResponseHandler<? extends BaseWebServiceResponse> asyncWebServiceResponseHandler) {

		try {
			asyncWebServiceResponseHandler.setNativeContext(context);
			// The handler's URL comes from the request model, the same value used for logging
			// below.
			asyncWebServiceResponseHandler.setUrl(baseWebServiceRequest.getmWebserviceURL());
			asyncWebServiceResponseHandler.setBaseHttpRequest(baseWebServiceRequest);

			logRequest(baseWebServiceRequest.getmWebserviceURL(), baseWebServiceRequest);
			
			webserviceClient.request(context, baseWebServiceRequest, asyncWebServiceResponseHandler);

		} catch (Exception exception) {
			Log.e(TAG, "WebService request error", exception);
		}
	}
	 
}
