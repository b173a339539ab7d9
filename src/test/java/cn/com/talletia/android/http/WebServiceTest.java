package cn.com.talletia.android.http;

import static cn.com.talletia.android.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.com.talletia.android.http.handler.BaseAsyncWebServiceResponseHandler;
import cn.com.talletia.android.http.model.BaseWebServiceRequest;
import cn.com.talletia.android.http.model.BaseWebServiceResponse;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.PropertyInfo;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A SOAP web-service call: the parameters go out in the envelope, the first result comes back as JSON. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {

    public static class LoginRequest extends BaseWebServiceRequest {
        LoginRequest(String url) {
            super(url, "CheckUser");
        }

        @Override
        public PropertyInfo[] genPropertyInfo() {
            PropertyInfo user = new PropertyInfo();
            user.setName("userIdString");
            user.setValue("10010001");
            user.setType(String.class);
            return new PropertyInfo[]{user};
        }
    }

    public static class LoginResponse extends BaseWebServiceResponse {
        String RC;
        String RM;

        @Override
        public String getResultCode() { return RC; }

        @Override
        public String getResultDesc() { return RM; }
    }

    @Test
    public void soapCallSendsItsParametersAndReadsTheResult() throws Exception {
        final List<String> received = new ArrayList<String>();
        HttpServer service = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        service.createContext("/ws", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                try {
                    InputStream in = exchange.getRequestBody();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] b = new byte[4096];
                    int n;
                    while ((n = in.read(b)) != -1) body.write(b, 0, n);
                    received.add(exchange.getRequestHeaders().getFirst("SOAPAction") + " " + body.toString("UTF-8"));
                    byte[] out = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                            + "<soap:Body><CheckUserResponse xmlns=\"http://tempuri.org/\"><CheckUserResult>{\"RC\":\"0\",\"RM\":\"Li Wei\"}"
                            + "</CheckUserResult></CheckUserResponse></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
                    exchange.sendResponseHeaders(200, out.length);
                    OutputStream os = exchange.getResponseBody();
                    os.write(out);
                    os.close();
                } catch (Exception e) {
                    received.add("error " + e);
                }
            }
        });
        service.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            final List<String> results = new ArrayList<String>();
            String url = "http://" + service.getAddress().getAddress().getHostAddress() + ":" + service.getAddress().getPort() + "/ws";
            WebServiceManager.request(context, new LoginRequest(url), new BaseAsyncWebServiceResponseHandler<LoginResponse>() {
                @Override
                public void onSuccessTrans(LoginResponse response) {
                    results.add("ok " + response.RM);
                }

                @Override
                public void onFailureTrans(LoginResponse response) {
                    results.add("failed");
                }
            });
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return !results.isEmpty();
                }
            });
            assertEquals("ok Li Wei", results.get(0));
            assertTrue(received.get(0).startsWith("\"http://tempuri.org/CheckUser\""));
            assertTrue(received.get(0).contains("<userIdString>10010001</userIdString>"));
        } finally {
            service.stop(0);
        }
    }
}
