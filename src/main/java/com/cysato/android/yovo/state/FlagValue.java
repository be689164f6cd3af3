/*
 * Stores a single boolean given at construction and returns it on request.
 */
package com.cysato.android.yovo.state;

public class FlagValue {

    private boolean value;

    public FlagValue(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
