/*
 * Wraps a single String given at construction and returns it unchanged.
 */
package com.cysato.android.yovo.state;

public class StringValue {

    private String value;

    public StringValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
