/*
 * Holds one boolean; the constructor always replaces the field's initial true with its argument.
 */
package com.cysato.android.yovo.state;

public class FlagInitializer {

    private boolean enabled = true;

    public FlagInitializer(boolean value) {
        this.enabled = value;
    }

    public boolean getValue() {
        return enabled;
    }
}
