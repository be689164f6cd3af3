package com.cysato.android.yovo.state;

/**
 * Has no fields or methods, so any two instances are interchangeable.
 */
public class Signal {}
