package com.cysato.android.yovo;

/** Styleable arrays read by the custom views; index 0 of CustomTextView is the font asset path. */
public final class Styleables {
    public static final int[] CustomTextView = R.styleable.CustomTextView;
}
