package com.cysato.android.yovo.singletons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cysato.android.yovo.util.InputValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private static String repeat(char c, int n) {
        return new String(new char[n]).replace('\0', c);
    }

    @Test
    public void nicknamesHoldThreeToTwentyLettersDigitsAndSpaces() {
        assertTrue(InputValidator.isValidName("Bob"));
        assertTrue(InputValidator.isValidName(repeat('a', 20)));
        assertFalse(InputValidator.isValidName("ab"));
        assertFalse(InputValidator.isValidName(repeat('a', 21)));
        assertFalse(InputValidator.isValidName("Bob!"));
    }

    @Test
    public void storyTitlesHoldThreeToAHundredCharactersOnOneLine() {
        assertTrue(InputValidator.isValidText("Sun!"));
        assertTrue(InputValidator.isValidText(repeat('x', 100)));
        assertFalse(InputValidator.isValidText(""));
        assertFalse(InputValidator.isValidText("ab"));
        assertFalse(InputValidator.isValidText(repeat('x', 101)));
        assertFalse(InputValidator.isValidText("two\nlines"));
    }

    @Test
    public void serverTimeIsLocalTimeLessTheOffset() {
        ServerClock clock = ServerClock.getInstance();
        // local clock 60 s ahead of the server
        clock.offset = 60000;
        long expected = System.currentTimeMillis() - 60000;
        assertEquals(expected, clock.getServerDate().getTime(), 1000);
    }
}
