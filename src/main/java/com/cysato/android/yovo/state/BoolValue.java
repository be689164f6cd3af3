/*
 * Immutable carrier of a single boolean set once by the constructor.
 */
package com.cysato.android.yovo.state;

public class BoolValue {

    private boolean value;

    public BoolValue(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
