/*
 * Sends HTTP requests through shared static async clients, adding logging, device-id stamping,
 * HttpDNS host rewriting and body encoding on the way. Each public get/post/file call binds the
 * Android context to the response handler and logs the request. It then uses getMachedHttpClient
 * to pick a client by socket timeout and hands the request off asynchronously. Structured
 * BaseHttpRequest posts are serialized to JSON and passed through the inherited checkAndEncJson
 * before sending. Proxy, SSL, timeout and cancel settings touch only the default client, not the
 * lazily built 10 s and 30 s bucket clients.
 */
package cn.com.talletia.android.http;

import android.content.Context;
import android.net.Proxy;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.DeviceUtil;
import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.http.file.BaseUploadFileRequestParams;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.http.handler.BaseFileHttpResponseHandler;
import cn.com.talletia.android.http.handler.BaseRequestParams;
import cn.com.talletia.android.http.model.BaseHttpRequest;
import cn.com.talletia.android.http.model.BaseHttpResponse;
import cn.com.talletia.android.httpdns.DomainInfo;
import cn.com.talletia.android.httpdns.ZTEHttpDnsInterface;
import cn.com.talletia.android.resource.util.ResourceUtil;
import cn.com.talletia.android.widget.dialog.DialogManager;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.HttpEntity;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpManager extends HttpCryptoManager {

	private static final String TAG = HttpManager.class.getSimpleName();
	
	public static final String HTTP = "http";

	public static final String HTTPS = "https";

	public static final String USER_AGENT = "User-Agent";

	public static final String HTTP_USER_AGENT = "AndroidHttpClient|1.0";

	public static final String DEFAULT_ENCODE = "UTF-8";

	public static final String DEFAULT_LOCALE = "zh_CN";

	public static final String HTTP_METHOD_GET = "get";

	public static final String HTTP_METHOD_POST = "post";

	public static int HTTP_PORT = 80;

	public static int HTTPS_PORT = 443;

	public static int MAX_TOTAL_CONNECTIONS = 20;

	public static int MAX_RETRIES = 5;

	/**
	 * Default timeout in milliseconds (20000) for overloads that take none; getMachedHttpClient
	 * routes it to the default client because it is neither >= 30000 nor <= 10000.
	 */
	public static int SOCKET_TIME_OUT = 1000 * 20;

	static final int MAX_CONNECTIONS = 30;

	public static int SOCKET_BUFFER_SIZE = 8192;

	private static final String MIME_TYPE_JSON = "application/json";

	private static final String MIME_TYPE_BIN = "application/octet-stream";

	/**
	 * The default client is built eagerly in the static block below; the two timeout-bucket
	 * clients stay null until getMachedHttpClient first needs them.
	 */
	private static BaseAsyncHttpClient httpClient;
	private static BaseAsyncHttpClient httpClientTimeOut30s;
	private static BaseAsyncHttpClient httpClientTimeOut10s;
	
	static {
		// The property is set before the default client is constructed, so it is already in place
		// when that client is created.
		System.setProperty("http.maxConnections", String.valueOf(MAX_CONNECTIONS));
		httpClient = new BaseAsyncHttpClient();
	}

	private static String udid;
	
	
	/**
	 * The device id is computed once, on the first call, and cached in the static field; every
	 * later request just gets the cached value stamped on it.
	 */
	private static void initUdid(Context context, BaseHttpRequest request) {
		if (udid == null) {
				udid = new DeviceUtil(context).getDeviceUniqueId(context);
		}
		request.setDId(udid);
	}
		
	
	
	
	public HttpManager() {

	}

	public static void initProxy(Context context) {
		boolean needProxy =  checkIifNeedProxy(context);
		Log.i(TAG, "initProxy needProxy" + ":" + needProxy);
		httpClient.initProxy(needProxy);
	}

	/**
	 * True only when a context is given and the platform reports a default proxy host; a null
	 * context always yields false.
	 */
	public static boolean checkIifNeedProxy(Context context) {
		if (context != null && Proxy.getDefaultHost() != null) return true;
		return false;
	}

	/**
	 * Installs the Apache default SSL socket factory for port 443 on the default client; any
	 * failure is logged and the previous factory stays in place.
	 */
	public static void setDefaultSSLSocketFactory() {
		
		try {
			
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			
			setSSLSocketFactory(sf);
			
		} catch (Exception e) {
			Log.e(TAG, "setDefaultSSLSocketFactory error", e);
		}
			
	}

	public static void setSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
		httpClient.setSSLSocketFactory(sslSocketFactory, HTTPS_PORT);
	}
	
	public static void setSSLSocketFactory(SSLSocketFactory sslSocketFactory,
			int port) {
		httpClient.setSSLSocketFactory(sslSocketFactory, port);
	}

	/**
	 * Buckets the timeout. 30000 or more uses the 30 s client, 1 to 10000 uses the 10 s client,
	 * and anything else uses the default client. For example, 20000 (the default) and 0 or
	 * negative values all fall through to httpClient.
	 */
	private static BaseAsyncHttpClient getMachedHttpClient(int socketTimeOut) {
		
		if (socketTimeOut >= 30000) {
			if (httpClientTimeOut30s == null) {
				httpClientTimeOut30s = new BaseAsyncHttpClient();
			}
			return httpClientTimeOut30s;
		} 
		else if (socketTimeOut <= 10000 && socketTimeOut > 0) {
			if (httpClientTimeOut10s == null) {
				httpClientTimeOut10s = new BaseAsyncHttpClient();
			}
			return httpClientTimeOut10s;
		}

		return httpClient;
	}

	/**
	 * The URL is always logged, but the payload only when LOGCAT_PLAIN_JSON_FLAG is set. Request
	 * models are dumped through JsonUtil and parameter objects through their parameter list, with
	 * any serialization error ignored. Any other type, such as an HttpEntity, logs only the URL.
	 */
	public static void logRequest(String strUrl, Object object) {
		
		Log.d(TAG, "url: " + strUrl);
		
		if(!LOGCAT_PLAIN_JSON_FLAG){
			return;
		}
		
		if(object != null){
			
			if(object instanceof BaseHttpRequest){
				Log.d(TAG, object.getClass().getSimpleName() + ": " + JsonUtil.toJson(object));
			} else if(object instanceof BaseRequestParams && object != null){
				BaseRequestParams requestParams = (BaseRequestParams)object;
				try{
					Log.d(TAG, object.getClass().getSimpleName() + ": " + JSON.toJSONString(requestParams.getParamsList()));
				} catch (Throwable throwable){
				}
			}
		}
	}

	public static void get(Context context,String strUrl,
			BaseRequestParams baseRequestParams,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		HttpManager.get(context,strUrl, baseRequestParams, asyncHttpResponseHandler,SOCKET_TIME_OUT);
	}
	
	
	public static void get(Context context, String strUrl,
                    BaseRequestParams baseRequestParams,
                    AsyncHttpResponseHandler asyncHttpResponseHandler,
                    int socketTimeOut) {
		
		// The handler gets the context before the request is queued, so callbacks that fire from
		// the client already have it.
		asyncHttpResponseHandler.setNativeContext(context);
		logRequest(strUrl, baseRequestParams);
		getMachedHttpClient(socketTimeOut).get(context, strUrl, baseRequestParams,
				asyncHttpResponseHandler);
	}
	
	
	public static void get(Context context, String strUrl, BasicHeader[] headers,
			BaseRequestParams baseRequestParams, AsyncHttpResponseHandler asyncHttpResponseHandler) {
		HttpManager.get(context, strUrl, headers, baseRequestParams, asyncHttpResponseHandler, SOCKET_TIME_OUT);
	}
	
	
	public static void get(Context context, String strUrl, BasicHeader[] headers,
			BaseRequestParams baseRequestParams, AsyncHttpResponseHandler asyncHttpResponseHandler,int socketTimeOut) {
		asyncHttpResponseHandler.setNativeContext(context);
		logRequest(strUrl, baseRequestParams);
		getMachedHttpClient(socketTimeOut).get(context,strUrl, headers,
				baseRequestParams, asyncHttpResponseHandler);
	}
	
	public static void post(Context context,
			String strUrl,
			BaseRequestParams requestParams,
			AsyncHttpResponseHandler baseHttpResponseHandler) {
		HttpManager.post(context,
                strUrl,
                requestParams,
                baseHttpResponseHandler,
                SOCKET_TIME_OUT);
	}
	
	public static void post(Context context,
			String strUrl,
			BaseRequestParams requestParams,
			AsyncHttpResponseHandler asyncHttpResponseHandler,
			int socketTimeOut) {
		
        asyncHttpResponseHandler.setNativeContext(context);
		logRequest(strUrl, requestParams);
		getMachedHttpClient(socketTimeOut).post(context,strUrl, requestParams,
				asyncHttpResponseHandler);
	}

	/**
	 * Private overload for a body without extra headers; no caller is shown in this class.
	 */
	private static void post(Context context, String strUrl,
		HttpEntity entity, String contentType,
		AsyncHttpResponseHandler asyncHttpResponseHandler,
		int socketTimeOut) {
        asyncHttpResponseHandler.setNativeContext(context);
		logRequest(strUrl, entity);
		getMachedHttpClient(socketTimeOut).post(context, strUrl, entity, contentType, asyncHttpResponseHandler);
	}

	public static void post(Context context, String strUrl,
			BasicHeader[] headers, HttpEntity entity, String contentType,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		HttpManager.post(context,
                strUrl,
                headers,
                entity,
                contentType,
                asyncHttpResponseHandler,
                SOCKET_TIME_OUT);
	}
	
	public static void post(Context context,
			String strUrl,
			BasicHeader[] headers,
			HttpEntity entity,
			String contentType,
			AsyncHttpResponseHandler asyncHttpResponseHandler,
			int socketTimeOut) {
		
		asyncHttpResponseHandler.setNativeContext(context);
		logRequest(strUrl, entity);
		getMachedHttpClient(socketTimeOut).post(context,strUrl, headers, entity, contentType,
				asyncHttpResponseHandler);

	}
	
	
	
	/**
	 * The URL is derived from the request model. If it is empty, the user sees the common
	 * communication-failure toast and nothing is sent; otherwise the handler records the URL and
	 * the request goes out with the default timeout.
	 */
	public static void getFile(Context context,BaseHttpRequest baseHttpRequest,
			BaseRequestParams baseRequestParams,
			BaseFileHttpResponseHandler baseHttpFileResponseHandler) {
		

		String strUrl = baseHttpRequest.genRequestUrl();
		baseHttpFileResponseHandler.setNativeContext(context);
		if (StringUtil.isEmpty(strUrl)) {

			Log.w(TAG, "strUrl is empty, please check it");
			
			DialogManager.showToast(context,
					(new ResourceUtil(context)).getResourceString("common_communication_fail"));

			return;
		}
		
		baseHttpFileResponseHandler.setUrl(strUrl);

		get(context, strUrl, baseRequestParams, baseHttpFileResponseHandler);

	}

	
	public static void getFile(Context context,String strUrl,
			BaseRequestParams baseRequestParams,
			BaseFileHttpResponseHandler baseHttpFileResponseHandler) {
		HttpManager.getFile(context,strUrl, baseRequestParams, baseHttpFileResponseHandler,SOCKET_TIME_OUT);
	}
	
	
	/**
	 * Same as the plain get path, but typed for file handlers; the caller supplies the URL
	 * directly, so no empty-URL check is made here.
	 */
	public static void getFile(Context context,String strUrl,
			BaseRequestParams baseRequestParams,
			BaseFileHttpResponseHandler baseHttpFileResponseHandler,
			int socketTimeOut) {
		baseHttpFileResponseHandler.setNativeContext(context);
		logRequest(strUrl, baseRequestParams);
		getMachedHttpClient(socketTimeOut).get(context,strUrl, baseRequestParams,
				baseHttpFileResponseHandler);
	}
	
	public static void post(Context context,
			BaseHttpRequest baseHttpRequest,
			BaseAsyncHttpResponseHandler<? extends BaseHttpResponse> asyncHttpResponseHandler) {
		HttpManager.post(context,
                baseHttpRequest,
                asyncHttpResponseHandler,
                SOCKET_TIME_OUT);
	}
	
	
	
	/**
	 * The steps run in this order: bind the context, stamp the device id so it is serialized into
	 * the body, and build the URL. Next comes HttpDNS resolution and the empty-URL check. Last,
	 * the request is serialized, encoded and posted as UTF-8 JSON with the request's own headers.
	 * Exceptions from any step are logged rather than thrown to the caller.
	 */
	public static void post(Context context,
			BaseHttpRequest baseHttpRequest,
			BaseAsyncHttpResponseHandler<? extends BaseHttpResponse> asyncHttpResponseHandler,
			int socketTimeOut) {
         try{
        	 asyncHttpResponseHandler.setNativeContext(context);
        	 
             	

             	initUdid(context, baseHttpRequest);
 			String strUrl = baseHttpRequest.genRequestUrl();
			
			ZTEHttpDnsInterface ztehttpdns = ZTEHttpDnsInterface.getInstance();
			// When HttpDNS returns an entry, the first entry's url replaces the request URL if it
			// is non-empty. A Host header carrying the entry's host is added in either case, so
			// the server still sees the name-based host.
			DomainInfo domainInfo[] = ztehttpdns.getDomainServerIp(strUrl);
			if (domainInfo != null && domainInfo.length !=0) {
				Log.d(TAG, "ZTE-httpdns domainInfo[] is not null...");
				String httpdnsHost = domainInfo[0].url;
				String httpdnsOriginalHost = domainInfo[0].host;
				if (httpdnsHost != null && !("".equals(httpdnsHost))) {
					strUrl = httpdnsHost;
				}
				
				baseHttpRequest.addHeader(new BasicHeader("Host", httpdnsOriginalHost));
				
			} else {
				Log.d(TAG, "ZTE-httpdns domainInfo[] is null...");
			}
             
             
    		// The check runs after the DNS step, so it covers the URL finally used for sending.
    		if (StringUtil.isEmpty(strUrl)) {
    			Log.w(TAG, "url is empty, please check it");
    			DialogManager.showToast(context, (new ResourceUtil(context)).getResourceString("common_communication_fail"));
    			return;
    		}
             // The handler keeps both the final URL and the request model for use when the
             // response arrives.
             asyncHttpResponseHandler.setUrl(strUrl);
             asyncHttpResponseHandler.setBaseHttpRequest(baseHttpRequest);

             String strJson = JsonUtil.toJson(baseHttpRequest, baseHttpRequest.getDefaultDatePattern());
             
             // the plain body is logged only when plain JSON logging is enabled
             if (LOGCAT_PLAIN_JSON_FLAG) {
                 Log.i(TAG, "request url = " + strUrl + " ---- request strJson" + strJson);
             }
 			   // The inherited checkAndEncJson receives the context, request and final URL along
 			   // with the plain JSON, and its result becomes the body actually sent.
 			   String encJson = checkAndEncJson(context, baseHttpRequest, strUrl, strJson);

             StringEntity stringEntity = new StringEntity(encJson, DEFAULT_ENCODE);

             logRequest(strUrl, baseHttpRequest);
             HttpManager.post(context, strUrl, baseHttpRequest.getHeadersArray(), stringEntity, MIME_TYPE_JSON, asyncHttpResponseHandler,socketTimeOut);
         } catch(Exception exception){
             Log.e(TAG, "http post error", exception);
         }
	}
	
	/**
	 * Unlike post, this sends the plain JSON without the device id, HttpDNS or checkAndEncJson. It
	 * always uses the 30 s bucket.
	 */
	public static void postFile(Context context,
			BaseHttpRequest baseHttpRequest,
			BaseFileHttpResponseHandler baseHttpFileResponseHandler) {
		  try {
			  String strUrl = baseHttpRequest.genRequestUrl();
			
			  baseHttpFileResponseHandler.setNativeContext(context);
			  
				if (StringUtil.isEmpty(strUrl)) {
					Log.w(TAG, "strUrl is empty, please check it");
					DialogManager.showToast(context, (new ResourceUtil(context)).getResourceString("common_communication_fail"));
					return;
				}
				
				baseHttpFileResponseHandler.setUrl(strUrl);

				String strJson = JsonUtil.toJson(baseHttpRequest, baseHttpRequest.getDefaultDatePattern());
				StringEntity stringEntity = new StringEntity(strJson, DEFAULT_ENCODE);
				logRequest(strUrl, baseHttpRequest);
				getMachedHttpClient(1000 * 30).post(context,strUrl, stringEntity, MIME_TYPE_JSON, baseHttpFileResponseHandler);
			  
		  } catch(Exception exception){
	         Log.e(TAG, "http postFile error", exception);
	     }
	}
	
	/**
	 * An empty URL or null params shows the failure toast and sends nothing. Otherwise the params
	 * supply the entity, which is posted on the 30 s bucket with a null content type.
	 */
	public static void uploadFiles(Context context,String strUrl,BaseUploadFileRequestParams baseUploadFileRequestParams,BaseAsyncHttpResponseHandler<? extends BaseHttpResponse> asyncHttpResponseHandler){
		
		try {
			
			asyncHttpResponseHandler.setNativeContext(context);
			
			if(StringUtil.isEmpty(strUrl)){
				Log.w(TAG, "strUrl is empty, please check it");
				DialogManager.showToast(context, (new ResourceUtil(context)).getResourceString("common_communication_fail"));
				return;
			}
			
			if(baseUploadFileRequestParams == null){
				Log.w(TAG, "params is empty, please check it");
				DialogManager.showToast(context, (new ResourceUtil(context)).getResourceString("common_communication_fail"));
				return;
			}
			
			asyncHttpResponseHandler.setUrl(strUrl);
			logRequest(strUrl, baseUploadFileRequestParams);
			
			HttpEntity multiEntity = baseUploadFileRequestParams.getEntity();
			getMachedHttpClient(1000 * 30).post(context,strUrl, multiEntity, null, asyncHttpResponseHandler);
			
			
		} catch (Exception exception) {
          Log.e(TAG, "http uploadFiles error", exception);
      }
		

	}
	
	

	public static BaseAsyncHttpClient getHttpClient(){
		return httpClient;
	}
	
	
	/**
	 * This and the following timeout setters change only the default client's parameters; the 10 s
	 * and 30 s bucket clients are unaffected.
	 */
	public static void setConnManagerTimeout(int timeout) {
		
		ConnManagerParams.setTimeout(httpClient.getHttpClient().getParams(), timeout);
		
	}
	
	
	public static void setConnectionTimeout(int timeout) {
		
		HttpConnectionParams.setConnectionTimeout(httpClient.getHttpClient().getParams(), timeout);
		
	}
	
	/**
	 * Applies the value to both the socket read timeout and the connect timeout.
	 */
	public static void setSoTimeout(int timeout) {
		
		HttpParams params = httpClient.getHttpClient().getParams();
		HttpConnectionParams.setSoTimeout(params, timeout);
		HttpConnectionParams.setConnectionTimeout(params, timeout);
	}
	
	/**
	 * Applies one value, in milliseconds, to connection-manager, socket and connect timeouts of
	 * the default client.
	 */
	public static void setTimeout(int timeout) {
		
		setConnManagerTimeout(timeout);
		setSoTimeout(timeout);
		setConnectionTimeout(timeout);
	}
	
	/**
	 * Cancels the requests tied to this context on the default client, passing true; requests
	 * queued on the bucket clients are not reached by this call.
	 */
	public static void destroyRequests(Context context){
		httpClient.cancelRequests(context, true);
	}
	
}
