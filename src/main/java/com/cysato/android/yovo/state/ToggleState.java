/*
 * Holds one boolean state chosen at construction; no method changes it afterward.
 */
package com.cysato.android.yovo.state;

public class ToggleState {

    private boolean value;

    public ToggleState(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
