/*
 * Empty implementation of all three TextWatcher callbacks, so a subclass overrides only what it
 * needs.
 */
package com.cysato.android.yovo.util2;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that ignores the changes before and during an edit; subclasses act in
 * afterTextChanged.
 */
public class BaseTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Also empty here: a subclass that does not override it reacts to nothing.
     */
    @Override
    public void afterTextChanged(Editable editable) {
    }
}
