/*
 * Contract for enums that map each constant to an integer code through getCode.
 */
package com.cysato.android.yovo.util;

public interface CodedEnum<E extends Enum<E> & CodedEnum<E>> {
    public int getCode();
}
