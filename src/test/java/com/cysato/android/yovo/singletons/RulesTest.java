/*
 * Robolectric-run JUnit checks of app rules, each feeding hand-built input to one unit and
 * asserting on what it returns or calls. The validator tests probe both edges of each length
 * range, and the clock test checks the sign of the offset. The cipher test checks that a call with
 * longer key material does not affect a later call, and the adapter test checks how overall
 * positions map onto header, content and footer sections.
 */
package com.cysato.android.yovo.singletons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.ViewGroup;

import com.cysato.android.yovo.adapter.SectionedSwipeAdapter;
import com.cysato.android.yovo.crypto.AesCipher;
import com.cysato.android.yovo.util.InputValidator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * new char[n] holds n '\0' characters, and each is replaced by c, so repeat('a', 3) is "aaa";
     * n = 0 gives an empty string.
     */
    private static String repeat(char c, int n) {
        return new String(new char[n]).replace('\0', c);
    }

    @Test
    public void nicknamesHoldThreeToTwentyLettersDigitsAndSpaces() {
        // Both ends of the range are probed: 3 and 20 characters pass, 2 and 21 fail, and a
        // punctuation mark fails even at a valid length.
        assertTrue(InputValidator.isValidName("Bob"));
        assertTrue(InputValidator.isValidName(repeat('a', 20)));
        assertFalse(InputValidator.isValidName("ab"));
        assertFalse(InputValidator.isValidName(repeat('a', 21)));
        assertFalse(InputValidator.isValidName("Bob!"));
    }

    @Test
    public void storyTitlesHoldThreeToAHundredCharactersOnOneLine() {
        // Unlike nicknames, punctuation passes here. The rejected cases are an empty string, 2
        // characters, 101 characters and an embedded newline.
        assertTrue(InputValidator.isValidText("Sun!"));
        assertTrue(InputValidator.isValidText(repeat('x', 100)));
        assertFalse(InputValidator.isValidText(""));
        assertFalse(InputValidator.isValidText("ab"));
        assertFalse(InputValidator.isValidText(repeat('x', 101)));
        assertFalse(InputValidator.isValidText("two\nlines"));
    }

    @Test
    public void serverTimeIsLocalTimeLessTheOffset() {
        // With offset 60000, getServerDate should give now minus 60 s, so a local 1,000,000 ms
        // becomes 940,000. The 1000 ms delta absorbs the time that passes between the two clock
        // reads.
        ServerClock clock = ServerClock.getInstance();
        // local clock 60 s ahead of the server
        clock.offset = 60000;
        long expected = System.currentTimeMillis() - 60000;
        assertEquals(expected, clock.getServerDate().getTime(), 1000);
    }

    @Test
    public void aShortKeyAfterALongOneDecryptsWithItsOwnBytesOnly() throws Exception {
        // The message is built with the JDK alone: the key and IV are the UTF-8 bytes zero-padded
        // to 32 and 16 bytes, then the ciphertext is Base64-encoded. decrypt is expected to derive
        // its key and IV the same way.
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf("short key".getBytes("UTF-8"), 32), "AES"),
                new IvParameterSpec(Arrays.copyOf("iv".getBytes("UTF-8"), 16)));
        String message = Base64.encodeToString(aes.doFinal("token".getBytes("UTF-8")), Base64.DEFAULT);
        AesCipher cipher = new AesCipher();
        // The first call uses a 40-char key and a 20-char IV, longer than 32 and 16, and anything
        // it throws is ignored. If 'k' bytes from it stayed in the cipher, "short key" would not
        // be zero-padded and the later decrypt would fail.
        try {
            cipher.decrypt(message, repeat('k', 40), repeat('v', 20));
        } catch (Exception wrongKey) {
        }
        assertEquals("token", cipher.decrypt(message, "short key", "iv"));
    }

    @Test
    public void sectionedRowsTakeTheirSectionsViewTypeAndBinding() {
        List<String> bound = new ArrayList<>();
        // One header, two content rows and one footer. The create methods return null because only
        // view types and bind calls are checked, and each bind records its section and the
        // position it receives.
        SectionedSwipeAdapter adapter = new SectionedSwipeAdapter() {
            @Override protected int getHeaderCount() { return 1; }
            @Override protected int getContentCount() { return 2; }
            @Override protected int getFooterCount() { return 1; }
            @Override protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int type) { return null; }
            @Override protected RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int type) { return null; }
            @Override protected RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int type) { return null; }
            @Override protected void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) { bound.add("header " + position); }
            @Override protected void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) { bound.add("content " + position); }
            @Override protected void bindFooterViewHolder(RecyclerView.ViewHolder holder, int position) { bound.add("footer " + position); }
        };
        List<Integer> types = new ArrayList<>();
        // getItemCount should be 4 here. onBindViewHolder gets a null holder, which the recording
        // binds above never touch.
        for (int position = 0; position < adapter.getItemCount(); position++) {
            types.add(adapter.getItemViewType(position));
            adapter.onBindViewHolder(null, position);
        }
        // Headers are expected to report type 0, content 1000 and footer 2000. Bind positions
        // count from the start of each section, so overall position 2 binds as "content 1".
        assertEquals(Arrays.asList(0, 1000, 1000, 2000), types);
        assertEquals(Arrays.asList("header 0", "content 0", "content 1", "footer 0"), bound);
    }
}
