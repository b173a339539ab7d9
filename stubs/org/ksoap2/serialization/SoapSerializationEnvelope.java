/*
 * Stand-in for ksoap2-android (org.ksoap2), which Maven Central does not serve: writes the
 * SOAP 1.1 request of a SoapObject and reads the response body back into SoapObjects.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** .NET services take the parameters in the method's namespace, untyped. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public String toXml() {
        SoapObject body = (SoapObject) bodyOut;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:d=\"http://www.w3.org/2001/XMLSchema\" xmlns:v=\"")
                .append(ENV).append("\"><v:Header /><v:Body>");
        if (dotNet) {
            sb.append('<').append(body.getName()).append(" xmlns=\"").append(escape(body.getNamespace())).append("\">");
        } else {
            sb.append("<n0:").append(body.getName()).append(" xmlns:n0=\"").append(escape(body.getNamespace())).append("\">");
        }
        for (int i = 0; i < body.getPropertyCount(); i++) {
            PropertyInfo p = body.getPropertyInfo(i);
            Object value = p.getValue();
            sb.append('<').append(p.getName());
            if (!dotNet && value != null) sb.append(" i:type=\"d:string\"");
            if (value == null) sb.append(" i:nil=\"true\" />");
            else sb.append('>').append(escape(String.valueOf(value))).append("</").append(p.getName()).append('>');
        }
        sb.append(dotNet ? "</" + body.getName() + ">" : "</n0:" + body.getName() + ">");
        return sb.append("</v:Body></v:Envelope>").toString();
    }

    /** Reads the first element of the response Body into bodyIn; a Fault becomes an IOException. */
    public void parseBody(Element envelope) throws IOException {
        NodeList bodies = envelope.getElementsByTagNameNS(ENV, "Body");
        if (bodies.getLength() == 0) throw new IOException("SOAP response has no Body");
        Element first = firstElement(bodies.item(0));
        if (first == null) throw new IOException("SOAP response Body is empty");
        if ("Fault".equals(first.getLocalName())) {
            NodeList reason = first.getElementsByTagName("faultstring");
            throw new IOException("SOAP fault: " + (reason.getLength() > 0 ? reason.item(0).getTextContent() : "unknown"));
        }
        NodeList headers = envelope.getElementsByTagNameNS(ENV, "Header");
        headerIn = headers.getLength() > 0 ? headers.item(0).getTextContent() : null;
        bodyIn = read(first);
    }

    private static Object read(Element element) {
        if (firstElement(element) == null) {
            return element.getTextContent();
        }
        SoapObject obj = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Element child = (Element) n;
                obj.addProperty(child.getLocalName(), read(child));
            }
        }
        return obj;
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) return (Element) n;
        }
        return null;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
