/*
 * A plain enum of three constants, with no fields or methods.
 */
package com.cysato.android.yovo.activities;

/**
 * What the clip editor is doing: showing the clip, editing its caption, or drawing on it.
 */
public enum ImageEditMode {
    GENERAL, CAPTION, DOODLE
}
