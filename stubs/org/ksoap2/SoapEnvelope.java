/*
 * Stand-in for ksoap2-android (org.ksoap2), which Maven Central does not serve: a SOAP envelope,
 * with the body sent (bodyOut) and the body received (bodyIn).
 */
package org.ksoap2;

public class SoapEnvelope {

    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public Object bodyIn;

    public Object bodyOut;

    public Object headerIn;

    public final int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
