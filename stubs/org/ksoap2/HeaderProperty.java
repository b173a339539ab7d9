/*
 * Stand-in for ksoap2-android (org.ksoap2), which Maven Central does not serve: an HTTP header
 * of a SOAP call.
 */
package org.ksoap2;

public class HeaderProperty {

    private String key;
    private String value;

    public HeaderProperty(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
