/*
 * One-boolean event: the constructor sets the value and getValue only reads it.
 */
package com.cysato.android.yovo.state;

/**
 * true shows the progress indicator, false hides it.
 */
public class ProgressEvent {

    private boolean value;

    public ProgressEvent(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
