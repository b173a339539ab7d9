/*
 * Uploads one file, preceded by optional text fields, to a URL as a multipart/form-data POST, with
 * the network work done in doInBackground and the results reported through an HttpCallBack.
 * doInBackground returns either the response body as a StringBuilder or the exception it caught,
 * and onPostExecute picks onSuccess or onFailure by that object's type. The response status is
 * kept in the code field so the failure path can pass it on. Progress updates carry the fileLength
 * given to the constructor and the bytes sent so far.
 */
package cn.com.talletia.android.logmanager;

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

public class HttpUrlFileTask extends TaskExecutor<Object, Object, Object> {
    private final String TAG = HttpUrlFileTask.class.getSimpleName();
    private HttpCallBack callback;
    private FileParams params;
    private File file;
    private long fileLength;
    private HttpConfig config;
    /**
     * Last HTTP status read in doInBackground; it stays 0 if the request fails before a response
     * arrives, and that 0 is what onFailure then receives.
     */
    private int code;

    public HttpUrlFileTask(FileParams params,HttpCallBack callback, long fileLength, File file) {
        this.callback = callback;
        this.params = params;
        this.fileLength = fileLength;
        this.file=file;
        config=new HttpConfig();
    }

    /**
     * 关闭IO流对象
     *
     * @throws Exception
     */
    public static void closeIO(Closeable... ios) throws Exception {
        // Every stream is tried even if an earlier close fails. Only the first IOException is
        // kept, wrapped and thrown after the loop. Null entries and an empty array are skipped.
        if (null == ios || ios.length <= 0) {
            return;
        }
        Exception error = null;
        for (Closeable io : ios) {
            try {
                if (null != io) {
                    io.close();
                }
            } catch (IOException e) {
                if (error == null) {
                    error = new Exception(HttpUrlFileTask.class.getClass().getName(), e);
                }
            }
        }
        if (error != null) {
            throw error;
        }
    }
    @Override
    protected Object doInBackground(Object... strings) {
        // Each part opens with "--" plus this boundary and CRLF, and the body ends with
        // "--*****--". A field uid=7 goes out as a --***** line, a name="uid" header line, an
        // empty line and 7, each ending in CRLF.
        String boundary = "*****";
        String end = "\r\n";
        int bufferSize;
        URL url;
        HttpURLConnection con = null;
        DataOutputStream dataos = null;//写出数据流
        DataInputStream in = null;//读取数据流
        BufferedReader reader = null;
        StringBuilder sb = null;
        try {
            url = new URL(strings[0].toString());
            LogTools.e(TAG, "doInBackground------------>" + url);
            con = (HttpURLConnection) url.openConnection();
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setUseCaches(false);
            con.setRequestMethod("POST");
            con.setReadTimeout(config.getReadTimeout());
            con.setConnectTimeout(config.getConnectTimeOut());
            con.setRequestProperty("Charset", config.getCharSet());// 设置编码
            con.setRequestProperty("Accept-Charset", config.getCharSet());
            con.setInstanceFollowRedirects(true);
            con.setRequestProperty("connection", "Keep-Alive");// 维持长连接
            con.setRequestProperty("Content-Type", config.getCharSet());
            // setRequestProperty replaces an earlier value for the same key, so the multipart type
            // carrying the boundary is the Content-Type that is sent.
            con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            dataos = new DataOutputStream(con.getOutputStream());
            // urlData mirrors the body as text only for the log line after the upload; the bytes
            // actually sent go through dataos.
            StringBuffer urlData = new StringBuffer();
            if (params != null) {
                for (String key : params.getUrlParams().keySet()) {
                    String value = params.getUrlParams().get(key);
                    urlData.append("--" + boundary + end);
                    urlData.append("Content-Disposition: form-data; name=\"" + key + "\"" + end);
                    urlData.append(end);
                    urlData.append(value);
                    urlData.append(end);
                    dataos.write(("--" + boundary + end).getBytes());
                    dataos.write(("Content-Disposition: form-data; name=\"" + key + "\"" + end).getBytes());
                    dataos.write(end.getBytes());
                    dataos.write(value.getBytes());
                    dataos.write(end.getBytes());
                }
            }

            //向服务端写出文件数据
            dataos.write(("--" + boundary + end).getBytes());
            // The file name is URL-encoded as UTF-8 in the header that is sent, but the log copy
            // in urlData uses the raw name.
            dataos.write(("Content-Disposition: form-data; name=\"File\";filename=\"" + URLEncoder.encode(file.getName(), "UTF-8") + "\"" + end).getBytes());
            dataos.write(end.getBytes());
            urlData.append("--" + boundary + end);
            urlData.append("Content-Disposition: form-data; name=\"" + file.getName() + "\"" + end);
            urlData.append(end);
            //从客户端读取数据
            in = new DataInputStream(new FileInputStream(file));
            bufferSize = 5120;
            byte[] buffer = new byte[bufferSize];
            int length = -1;
            long progress = 0;
            boolean isTxt = false;
            // Any name containing "txt" counts, not only a .txt extension. The flag changes only
            // how the log copy decodes each chunk, since both branches write the same bytes.
            if (file.getName().contains("txt")) {
                isTxt = true;
            }
            LogTools.d(TAG, "是否是txt文档------------------->" + isTxt);
            while ((length = in.read(buffer)) != -1) {
                if (isTxt) {
                    String finalStr = new String(buffer, 0, length, "utf-8");
                    dataos.write(buffer, 0, length);
                    urlData.append(finalStr);
                } else {
                    dataos.write(buffer, 0, length);
                    urlData.append(new String(buffer, 0, length));
                }
                // Counts bytes read and written. With a fileLength of 12000 and full 5120-byte
                // reads, the updates are 5120, 10240 and 12000.
                progress += length;
                if (callback.isProgress()) {
                    publishProgress(fileLength, progress);
                }
            }
            dataos.write(end.getBytes());
            dataos.write((("--" + boundary + "--") + end).getBytes());
            urlData.append("--" + boundary + "--" + end).append(end);
            // getResponseCode completes the request and stores the status. A non-200 status
            // becomes an IOException, so it takes the same failure path as network errors.
            code = con.getResponseCode();
            LogTools.w(TAG, "上传文件 : " + urlData + "\n--------\n");
            if (code == HttpURLConnection.HTTP_OK) {
                reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                sb = new StringBuilder();
                char[] chs = new char[1024];
                int len = -1;
                while ((len = reader.read(chs)) != -1) {
                    sb.append(chs, 0, len);
                }
            } else {
                throw new IOException("HTTP response code " + code);
            }
            LogTools.d(TAG, "respond----------》" + sb);
            return sb;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return e;
        } catch (IOException e) {
            e.printStackTrace();
            return e;
        } finally {
            // Runs on success and on failure; errors while disconnecting or closing are only
            // printed, so they cannot replace the returned value.
            try {
                con.disconnect();
                closeIO(dataos, in, reader);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        // MalformedURLException is a subclass of IOException, so it must be tested first or bad
        // URLs would be reported as IO errors carrying the stored status.
        if (o instanceof MalformedURLException) {
            callback.onFailure((Throwable) o, 3721, "URL错误");
        } else if (o instanceof IOException) {
            callback.onFailure((Throwable) o, code, "IO错误");
        } else {
            callback.onSuccess(o);
        }
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        Log.d("Log-Upload","values[0] = "+values[0] + "values[1] = " + values[1]);
        // The values arrive as (fileLength, bytes sent) from publishProgress and are unboxed to
        // longs for onLoading.
        callback.onLoading((Long)values[0],(Long)values[1]);
    }
}
