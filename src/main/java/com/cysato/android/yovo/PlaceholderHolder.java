/*
 * Declares an empty final class with no members or behavior.
 */
package com.cysato.android.yovo;

public final class PlaceholderHolder {
}
