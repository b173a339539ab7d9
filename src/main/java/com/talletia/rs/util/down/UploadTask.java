/*
 * Sends one file, plus optional form fields, as a multipart/form-data POST on a pool thread and
 * reports back through a Callback2. doInBackground2 writes the fields, then writes the file in 5
 * KiB chunks while publishing progress, and returns either the 200 response body or the exception
 * it hit. onPostExecute then calls onError or onSuccess on the handler thread. A StringBuffer
 * mirrors the body for logging only.
 */
package com.talletia.rs.util.down;

import android.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

public class UploadTask extends TaskExecutor<Object, Object, Object> {

	private final String TAG = UploadTask.class.getSimpleName();
	private FormData formData;
	private Callback2 listener;

	/**
	 * Kept as a field so that onPostExecute, which runs on another thread, can pass the status to
	 * onError.
	 */
	private int responseCode;
	private long fileLength;
	private File file;
	private RequestConfig config;
	private int uploadType;//1：文件字段名为file   其他：文件字段名为attachFile

	public UploadTask(int uploadType, FormData formData, Callback2 listener, long fileLength,
			File file) {
		this.listener = listener;
		this.formData = formData;
		this.fileLength = fileLength;
		this.file = file;
		this.uploadType = uploadType;
		config = new RequestConfig();
	}

	/**
	 * Null or empty input does nothing and null entries are skipped; the first close that throws
	 * ends the loop, wrapped in a plain Exception, which leaves any later entries open.
	 */
	public static void closeAll(Closeable... closeables) throws Exception {
		if (closeables == null || closeables.length <= 0) {
			return;
		}
		for (Closeable socket : closeables) {
			if (socket == null) {
				continue;
			}
			try {
				socket.close();
			} catch (IOException e) {
				throw new Exception(UploadTask.class.getClass().getName(), e);
			}
		}
	}

	@Override
	protected Object doInBackground2(Object... params) {
		HttpURLConnection urlConn = null;
		DataOutputStream output = null;
		DataInputStream fileInput = null;
		BufferedReader input = null;
		StringBuilder sb = null;

		try {
			// params[0] is the target URL, and its string form is parsed here.
			URL url = new URL(params[0].toString());
			Log.e(TAG, "doInBackground------------>" + url);
			urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setDoOutput(true);
			urlConn.setDoInput(true);
			urlConn.setUseCaches(false);
			urlConn.setRequestMethod("POST");
			urlConn.setReadTimeout(config.getReadTimeout());
			urlConn.setConnectTimeout(config.getConnectTimeout());
			urlConn.setRequestProperty("Charset", config.getCharset());
			urlConn.setRequestProperty("Accept-Charset", config.getCharset());
			urlConn.setInstanceFollowRedirects(true);
			urlConn.setRequestProperty("connection", "Keep-Alive");
			urlConn.setRequestProperty("Content-Type", config.getCharset());

			// setRequestProperty replaces the earlier Content-Type, so the multipart type with
			// boundary "*****" is the one that is sent.
			urlConn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + "*****");

			output = new DataOutputStream(urlConn.getOutputStream());
			StringBuffer fileBuffer = new StringBuffer();

			if (formData != null) {
				for (Iterator<String> iterKeys = formData.getParams().keySet().iterator(); iterKeys.hasNext(); ) {
					String key = iterKeys.next();
					// Each form field becomes its own part: a boundary line, a Content-Disposition
					// line naming the key, a blank line, the value and a CRLF; the value bytes use
					// the platform default charset.
					String value = (String) formData.getParams().get(key);
					fileBuffer.append("--" + "*****" + "\r\n");
					fileBuffer.append("Content-Disposition: form-data; name=\"" + key + "\"\r\n");
					fileBuffer.append("\r\n");
					fileBuffer.append(value);
					fileBuffer.append("\r\n");

					output.write(("--" + "*****" + "\r\n").getBytes());
					output.write(("Content-Disposition: form-data; name=\"" + key + "\"\r\n")
							.getBytes());
					output.write(("\r\n").getBytes());
					output.write((value).getBytes());
					output.write(("\r\n").getBytes());
				}
			}

			output.write(("--" + "*****" + "\r\n").getBytes());
			// uploadType 1 names the file part "file" and any other value names it "attachFile";
			// the file name is URL-encoded as UTF-8.
			if (uploadType == 1) {
				output.write(("Content-Disposition: form-data; name=\"" + "file" + "\";" + "filename=\""
						  + URLEncoder.encode(file.getName(), "UTF-8") + "\"\r\n").getBytes());
			}else{
				output.write(("Content-Disposition: form-data; name=\"" + "attachFile" + "\";" + "filename=\""
						  + URLEncoder.encode(file.getName(), "UTF-8") + "\"\r\n").getBytes());
			}

			output.write("\r\n".getBytes());

			fileBuffer.append("--" + "*****" + "\r\n");
			fileBuffer.append("Content-Disposition: form-data; name=\"" + file.getName() + "\"\r\n");
			fileBuffer.append("\r\n");

			fileInput = new DataInputStream(new FileInputStream(file));
			int bytesRead = 0;
			long numReadTotal = 0;
			final byte[] bufferOut = new byte[5 * 1024];

			// Any name containing "txt" anywhere counts; both branches write the same bytes to the
			// request and differ only in how the log text is built.
			boolean isText = file.getName().contains("txt");
			Log.d(TAG, "是否是txt文档------------------->" + isText);
			while ((bytesRead = fileInput.read(bufferOut)) != -1) {
				if(isText){
					String text = new String(bufferOut, "utf-8");
					output.write(bufferOut, 0, bytesRead);
					fileBuffer.append(text);
				}else{
					output.write(bufferOut, 0, bytesRead);
					String text = new String(bufferOut, 0, bytesRead);
					fileBuffer.append(text);
				}

				// Example: a 12,000-byte file is read as 5120, 5120 and 1760 bytes, publishing
				// (12000, 5120), (12000, 10240) and (12000, 12000).
				numReadTotal += bytesRead;

				if (listener.isEnabled()) {
					publishProgress(fileLength, numReadTotal);
				}
			}

			output.write("\r\n".getBytes());
			// The boundary followed by a trailing "--" ends the multipart body.
			output.write(("--" + "*****" + "--" + "\r\n").getBytes());
			fileBuffer.append("--" + "*****" + "--" + "\r\n");
			fileBuffer.append("\r\n");
			// getResponseCode completes the request and waits for the server's status line.
			responseCode = urlConn.getResponseCode();
			Log.w(TAG, "上传文件 : " + fileBuffer + "\n--------\n");
			Log.w(TAG, "&&&&&&& code = " + responseCode);

			// Only a 200 body is read; other codes return an IOException, which onPostExecute
			// passes to onError.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				input = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
				int count;

				sb = new StringBuilder();
				final char[] c = new char[1024];

				while ((count = input.read(c)) != -1) {
					sb.append(c, 0, count);
				}
			} else {
				return new IOException("HTTP " + responseCode);
			}
			Log.d(TAG, "respond task ----------》" + sb);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			Log.d(TAG, "MalformedURLException  = " + e.getMessage());
			return e;
		} catch (IOException e) {
			if (null != urlConn) {
				try {
					urlConn.connect();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

			Log.d(TAG, "IOException = " + e.getMessage());
			e.printStackTrace();
			return e;
		} finally {
			if (urlConn != null) {
				try {
					urlConn.disconnect();
				} catch (Exception ioException) {
					ioException.printStackTrace();
				}
			}
			try {
				closeAll(output, fileInput, input);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// These per-stream closes run even if closeAll threw partway through, so streams it
			// did not reach still get closed.
			if (fileInput != null) {
				try {
					fileInput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// MalformedURLException is a subclass of IOException, so it must be tested first to get
		// its own fixed code and message.
		if (result instanceof MalformedURLException) {
			listener.onError((Throwable) result, 3721, "URL错误");
		} else if (result instanceof IOException) {
			// Covers both thrown I/O errors and the "HTTP <code>" exception built for non-200
			// replies; responseCode stays 0 when no status line was read.
			listener.onError((Throwable) result, responseCode, "IO错误");
		} else {
			// Otherwise the result is the StringBuilder holding the response body.
			listener.onSuccess(result);
		}

	}

	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
		Log.d("Log-Upload", "values[0] = " + values[0] + "values[1] = " + values[1]);
		// The casts rely on publishProgress receiving boxed long values, which holds because
		// doInBackground2 passes fileLength and numReadTotal.
		listener.onProgress((Long) values[0], (Long) values[1]);
	}
}
