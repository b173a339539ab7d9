package cn.com.talletia.android.http;

import static cn.com.talletia.android.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import cn.com.talletia.android.http.handler.BaseFileHttpResponseHandler;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A file download writes the body to the given path; a missing file is reported with its HTTP code. */
@RunWith(RobolectricTestRunner.class)
public class FileDownloadTest {

    @Test
    public void downloadIsWrittenAndAMissingFileReportsItsStatus() throws Exception {
        final byte[] document = "site survey form v3".getBytes(StandardCharsets.UTF_8);
        HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/docs/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                boolean known = exchange.getRequestURI().getPath().endsWith("/form.txt");
                exchange.sendResponseHeaders(known ? 200 : 404, known ? document.length : -1);
                OutputStream os = exchange.getResponseBody();
                if (known) os.write(document);
                os.close();
            }
        });
        files.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            String base = "http://" + files.getAddress().getAddress().getHostAddress() + ":" + files.getAddress().getPort() + "/docs/";
            final List<String> results = new ArrayList<String>();
            final File target = new File(context.getCacheDir(), "downloads/form.txt");
            HttpManager.getFile(context, base + "form.txt", null, new BaseFileHttpResponseHandler(target.getPath(), false) {
                @Override
                public void onSuccess(File file) {
                    super.onSuccess(file);
                    results.add("ok");
                }
            });
            HttpManager.getFile(context, base + "gone.txt", null,
                    new BaseFileHttpResponseHandler(new File(context.getCacheDir(), "gone.txt").getPath(), false) {
                        @Override
                        public void onPopUpErrorDialog(String title, String strCode, String strMsg) {
                            results.add("error " + strCode);
                        }
                    });
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return results.size() >= 2;
                }
            });
            assertEquals(true, results.contains("ok"));
            assertEquals(true, results.contains("error 404"));
            assertEquals("site survey form v3", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
        } finally {
            files.stop(0);
        }
    }
}
