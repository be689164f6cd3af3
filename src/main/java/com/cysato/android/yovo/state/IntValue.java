/*
 * Immutable wrapper for one int value, set by the constructor alone.
 */
package com.cysato.android.yovo.state;

public class IntValue {

    private int value;

    public IntValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
