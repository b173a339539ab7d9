package com.talletia.rs.util;

/** An int posted on the RxBus (for example the form page to turn to). */
public class IntBox {

    public final int value;

    public IntBox(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
