/*
 * Stand-in for ksoap2-android (org.ksoap2), which Maven Central does not serve: posts a SOAP 1.1
 * envelope over HTTP and reads the answer into the envelope.
 */
package org.ksoap2.transport;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class HttpTransportSE {

    private final String url;
    private final int timeout;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public List<HeaderProperty> call(String soapAction, SoapEnvelope envelope, List<HeaderProperty> headers)
            throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = (SoapSerializationEnvelope) envelope;
        byte[] request = env.toXml().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        try {
            con.setConnectTimeout(timeout);
            con.setReadTimeout(timeout);
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            con.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : "\"" + soapAction + "\"");
            if (headers != null) {
                for (HeaderProperty h : headers) con.setRequestProperty(h.getKey(), h.getValue());
            }
            OutputStream out = con.getOutputStream();
            out.write(request);
            out.close();
            int status = con.getResponseCode();
            InputStream in = status >= 400 ? con.getErrorStream() : con.getInputStream();
            if (in == null) throw new IOException("HTTP " + status);
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                Document doc = factory.newDocumentBuilder().parse(in);
                env.parseBody(doc.getDocumentElement());
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new XmlPullParserException("bad SOAP response: " + e.getMessage());
            } finally {
                in.close();
            }
            List<HeaderProperty> result = new ArrayList<HeaderProperty>();
            for (Map.Entry<String, List<String>> field : con.getHeaderFields().entrySet()) {
                for (String value : field.getValue()) result.add(new HeaderProperty(field.getKey(), value));
            }
            return result;
        } finally {
            con.disconnect();
        }
    }
}
