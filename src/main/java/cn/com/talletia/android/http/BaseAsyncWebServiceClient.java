/*
 * Runs SOAP web-service calls off the caller's thread and reports the outcome through a response
 * handler. request hands over to sendRequest, which wraps the request and handler in a
 * WebServiceAsyncHttpRequest and submits it to a cached thread pool. The task's run sends a start
 * message, makes the call and then always sends a finish message. makeRequest builds a SOAP 1.1
 * envelope from the request's properties, encrypting string values through WebServiceManager. It
 * sends a success carrying the response headers and the body's first property as text, and retries
 * recursively after an EOFException.
 */
package cn.com.talletia.android.http;

import android.content.Context;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.http.handler.BaseAsyncWebServiceResponseHandler;
import cn.com.talletia.android.http.model.BaseWebServiceRequest;
import cn.com.talletia.android.http.model.BaseWebServiceResponse;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;

import java.io.EOFException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.message.BasicHeader;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class BaseAsyncWebServiceClient extends AsyncHttpClient
{
	/**
	 * A cached pool creates threads as they are needed and reuses idle ones, so concurrent
	 * requests do not queue behind each other.
	 */
	private ThreadPoolExecutor webServicethreadPool = (ThreadPoolExecutor) Executors
			.newCachedThreadPool();

	/**
	 * This caps the attempts made after an EOFException. makeRequest starts at count 1, so counts
	 * 1 to 4 retry and count 5 reports failure, giving five attempts in all.
	 */
	public static final int MAX_RETRY_NUM = 5;

	private static final String TAG = BaseAsyncWebServiceClient.class.getSimpleName();

	public void request(Context context, BaseWebServiceRequest request,
			BaseAsyncWebServiceResponseHandler<? extends BaseWebServiceResponse> responseHandler)
	{
		sendRequest(context, request, responseHandler);
	}

	protected void sendRequest(Context context, BaseWebServiceRequest request,
			BaseAsyncWebServiceResponseHandler<? extends BaseWebServiceResponse> responseHandler)
	{
		WebServiceAsyncHttpRequest asyncHttpRequest = new WebServiceAsyncHttpRequest(context,
				request, responseHandler);

		Future<?> requestFuture = webServicethreadPool.submit(asyncHttpRequest);

		// The handler gets the runnable and its Future only after submission, so it holds a handle
		// on the running task.
		responseHandler.setWebServiceAsyncHttpRequest(asyncHttpRequest);
		responseHandler.setRequestFuture(requestFuture);
	}

	/**
	 * Internal class, representing the HttpRequest, done in asynchronous manner
	 * 代表一个异步的HttpRequest
	 */
	public class WebServiceAsyncHttpRequest implements Runnable
	{
		private final Context context;

		private final BaseWebServiceRequest wsRequest;

		/**
		 * Null is allowed here: run and makeRequestWithRetries check it before each callback.
		 */
		private final BaseAsyncWebServiceResponseHandler<? extends BaseWebServiceResponse> responseHandler;

		public WebServiceAsyncHttpRequest(
				Context context,
				BaseWebServiceRequest wsRequest,
				BaseAsyncWebServiceResponseHandler<? extends BaseWebServiceResponse> responseHandler)
		{
			this.context = context;
			this.wsRequest = wsRequest;
			this.responseHandler = responseHandler;
		}

		@Override
		public void run()
		{
			// The start message goes out before the call, and the finish message is sent in
			// finally, so it follows both success and failure. A ConnectException from
			// makeRequestWithRetries becomes one failure message with null text.
			try
			{
				if (responseHandler != null)
				{
					responseHandler.sendStartMessage();
				}

				makeRequestWithRetries();
			}
			catch (IOException e)
			{
				if (responseHandler != null)
				{
					responseHandler.sendFailureMessage(e, (String) null);
				}
			}
			finally
			{
				if (responseHandler != null)
				{
					responseHandler.sendFinishMessage();
				}
			}
		}

		/**
		 * Only the first attempt is made here, with count 1; any further attempts happen inside
		 * makeRequest itself.
		 */
		private void makeRequestWithRetries() throws ConnectException
		{
			try
			{
				makeRequest(1);
			}
			catch (UnknownHostException e)
			{
				if (responseHandler != null)
				{
					responseHandler.sendFailureMessage(e, "can't resolve host");
				}
			}
			catch (SocketException e)
			{
				if (responseHandler != null)
				{
					responseHandler.sendFailureMessage(e, "can't resolve host");
				}
			}
			catch (SocketTimeoutException e)
			{
				if (responseHandler != null)
				{
					responseHandler.sendFailureMessage(e, "socket time out");
				}
			}
			catch (IOException e)
			{
				ConnectException cex = new ConnectException();
				cex.initCause(e);
				throw cex;
			}
			catch (NullPointerException e)
			{
				// an NPE is reported as a connection failure
				IOException io = new IOException("NPE in HttpClient" + e.getMessage());
				ConnectException cex = new ConnectException();
				cex.initCause(io);
				throw cex;
			}
		}

		protected void makeRequest(int retryCount) throws IOException
		{
			// If the thread is already interrupted, no request is made and no callback is sent.
			if (!Thread.currentThread().isInterrupted())
			{
				// When the namespace, URL or method name is missing, the method returns after a
				// warning and sends no success or failure.
				if (StringUtil.isEmpty(wsRequest.getmNameSpace())
						|| StringUtil.isEmpty(wsRequest.getmWebserviceURL())
						|| StringUtil.isEmpty(wsRequest.getmMethodName()))
				{
					Log.w(TAG, "NameSpace or WebserviceURL or MethodName is null");
					return;
				}

				SoapSerializationEnvelope envelope = null;
				HttpTransportSE httpTransportSE = null;
				SoapObject rpc = null;
				String webServiceResult = null;
				BasicHeader[] headers = null;

				int mTimeout = wsRequest.getmTimeout();
				try
				{
					
					PropertyInfo[] propertyInfosTmp = wsRequest.genPropertyInfo();
					rpc = new SoapObject(wsRequest.getmNameSpace(), wsRequest.getmMethodName());

					if (propertyInfosTmp != null)
					{
						// Each property is copied into a new PropertyInfo, so the encrypted value
						// is set only on the copy and the request's own objects keep their
						// original values.
						PropertyInfo[] propertyInfos = new PropertyInfo[propertyInfosTmp.length];

						for (int i = 0; i < propertyInfosTmp.length; i++)
						{
							propertyInfos[i] = new PropertyInfo();
							PropertyInfo prop = propertyInfosTmp[i];
							propertyInfos[i].setElementType(prop.getElementType());
							propertyInfos[i].setNamespace(prop.getNamespace());
							propertyInfos[i].setFlags(prop.getFlags());
							propertyInfos[i].setName(prop.getName());
							propertyInfos[i].setType(prop.getType());

							// 需要验证是否需要加密 将加密处理直接放到了WS框架中处理
							Object obj = prop.getValue();
							// Only String values go through checkAndEncJson; values of any other
							// type are added unchanged.
							if (obj instanceof String)
							{
								String value = (String) obj;
								value = WebServiceManager.checkAndEncJson(context, wsRequest,
										wsRequest.getmWebserviceURL(), value);
								propertyInfos[i].setValue(value);
							}
							else
							{
								propertyInfos[i].setValue(obj);
							}

							rpc.addProperty(propertyInfos[i]);
						}
					}

					/* 创建SoapSerializationEnvelope对象，同时指定soap版本号 */
					envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					envelope.bodyOut = rpc;
					envelope.dotNet = wsRequest.isDotNetFlag();
					envelope.setOutputSoapObject(rpc);

					/* 创建HttpTransportSE对象。传递WebService服务路径 */
					httpTransportSE = new HttpTransportSE(wsRequest.getmWebserviceURL(), mTimeout);

					List<HeaderProperty> reqHeaderList = wsRequest.getHeaderProperties();

					// ksoap2 sends the envelope with the request's extra headers and returns the
					// response headers as HeaderProperty entries.
					List<?> respHeadList = httpTransportSE.call(wsRequest.getWSAction(), envelope,
							reqHeaderList);
					// Serializing bodyIn to JSON can throw, so that failure only changes what gets
					// logged.
					try
					{
						Log.d(TAG, "envelope.bodyIn:　" + JSON.toJSONString(envelope.bodyIn));
					}
					catch (Throwable t)
					{
						Log.i(TAG, "envelope.bodyIn:　" + envelope.headerIn);
					}

					// A body that is not a SoapObject throws ClassCastException here, and the
					// final catch reports it as a failure.
					SoapObject soapObject = (SoapObject) envelope.bodyIn;
					webServiceResult = soapObject.getProperty(0).toString();
					Log.d(TAG, "WebService返回数据　" + webServiceResult);

					Log.d(TAG, "WebService返回  respHeaderList　" + JsonUtil.toJson(respHeadList));

					if (respHeadList != null)
					{
						// Headers are converted to Apache Header objects for the handler. Entries
						// whose key fails StringUtil.isNotEmpty are logged and dropped.
						List<Header> headerList = new ArrayList<Header>();

						for (Object obj : respHeadList)
						{
							HeaderProperty header = (HeaderProperty) obj;
							String headName = header.getKey();

							if (StringUtil.isNotEmpty(headName))
							{
								Header headTmp = new BasicHeader(headName, header.getValue());
								headerList.add(headTmp);
							}
							else
							{
								Log.d(TAG, "respHeaderList empty head name");
							}
						}

						headers = headerList.toArray(new BasicHeader[headerList
								.size()]);

						Log.d(TAG, "respHeaderList is :" + JsonUtil.toJson(headers));
					}
					else
					{
						Log.d(TAG, "respHeaderList is null");
					}

					// 需要做CallBack回调
					if (!Thread.currentThread().isInterrupted())
					{
						if (responseHandler != null)
						{
							// The status is always 200, because this point is reached only when
							// the SOAP call returned normally. headers stays null when the
							// response had no header list.
							responseHandler.sendSuccessMessage(HttpStatus.SC_OK, headers,
									webServiceResult);

							return;
						}
					}
				}
				catch (SocketTimeoutException e)
				{
					responseHandler.sendFailureMessage(e, (String) null);
					Log.d(TAG, "SocketTimeoutException:", e);
				}
				catch (EOFException e)
				{
					if (retryCount < MAX_RETRY_NUM)
					{
						// The retry runs inside this catch. A nested attempt handles its own
						// failures, and after count 5 the EOFException is reported.
						++retryCount;
						Log.w(TAG, "EOFException , retry retryCount: " + retryCount);
						makeRequest(retryCount);
					}
					else
					{
						responseHandler.sendFailureMessage(e, (String) null);
						Log.d(TAG, "EOFException:", e);
					}
				}
				catch (IOException e)
				{
					responseHandler.sendFailureMessage(e, (String) null);
					Log.d(TAG, "IOException:", e);
				}
				catch (Exception e)
				{
					responseHandler.sendFailureMessage(e, (String) null);
					Log.d(TAG, "Exception：", e);
				}

			}
		}

	}
}
