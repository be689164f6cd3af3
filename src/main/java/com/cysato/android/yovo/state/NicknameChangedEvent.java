/*
 * Carries only the flag given to the constructor, passed unchanged to FlagValue.
 */
package com.cysato.android.yovo.state;

/**
 * A FlagValue whose value is createStoryAfter, so FlagValue subscribers hear of the change too.
 */
public class NicknameChangedEvent extends FlagValue {

    public NicknameChangedEvent(boolean createStoryAfter) {
        super(createStoryAfter);
    }
}
