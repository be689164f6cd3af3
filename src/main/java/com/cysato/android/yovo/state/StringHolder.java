/*
 * Stores one String, possibly null, passed to its constructor in a private field.
 */
package com.cysato.android.yovo.state;

public class StringHolder {

    private String value;

    public StringHolder(String value) {
        this.value = value;
    }
}
