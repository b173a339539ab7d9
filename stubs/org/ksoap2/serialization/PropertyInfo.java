/*
 * Stand-in for ksoap2-android (org.ksoap2), which Maven Central does not serve: one named value
 * of a SOAP call.
 */
package org.ksoap2.serialization;

public class PropertyInfo {

    private String name;
    private String namespace;
    private Object value;
    private Object type;
    private Object elementType;
    private int flags;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNamespace() { return namespace; }
    public void setNamespace(String namespace) { this.namespace = namespace; }
    public Object getValue() { return value; }
    public void setValue(Object value) { this.value = value; }
    public Object getType() { return type; }
    public void setType(Object type) { this.type = type; }
    public Object getElementType() { return elementType; }
    public void setElementType(Object elementType) { this.elementType = elementType; }
    public int getFlags() { return flags; }
    public void setFlags(int flags) { this.flags = flags; }
}
