/*
 * Carries one boolean, fixed at construction and read back by its getter.
 */
package com.cysato.android.yovo.state;

public class BoolHolder {

    private boolean value;

    public BoolHolder(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
