/*
 * Builds a map from each constant's getCode value to that constant; constants are visited in
 * declaration order, so a duplicated code keeps the last one.
 */
package com.cysato.android.yovo.util;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

public class EnumCodeMap<V extends  Enum<V> & CodedEnum> {

    @SuppressLint("UseSparseArrays")
    private Map<Integer, V> codeToEnumMap = new HashMap<>();

    public EnumCodeMap(Class<V> clazz) {
        for (V v : clazz.getEnumConstants()) {
            codeToEnumMap.put(v.getCode(), v);
        }
    }
}
