/*
 * Holds a single int supplied at construction and exposes it read-only.
 */
package com.cysato.android.yovo.state;

public class IntHolder {

    private int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
