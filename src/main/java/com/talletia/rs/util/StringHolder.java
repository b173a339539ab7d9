package com.talletia.rs.util;

/** A string posted on the RxBus (for example the id of a deleted document). */
public class StringHolder {

    public final String value;

    public StringHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
