/*
 * Holds a pair of booleans, visible and enabled, fixed at construction.
 */
package com.cysato.android.yovo.state;

public class DualFlagHolder {

    private boolean visible;
    private boolean enabled;

    /**
     * Passing one value sets both flags to it through the two-argument constructor.
     */
    public DualFlagHolder(boolean value) {
        this(value, value);
    }

    public DualFlagHolder(boolean visible, boolean enabled) {
        this.visible = visible;
        this.enabled = enabled;
    }

    public boolean getVisible() {
        return visible;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
