/*
 * Decrypts Base64 text with AES in CBC mode with PKCS5 padding, from key and IV strings. decrypt
 * hands its arguments to crypt, which copies their UTF-8 bytes into fixed 32-byte and 16-byte
 * buffers and then runs the one Cipher made in the constructor. Calls on the same instance reuse
 * those buffers and that Cipher.
 */
package com.cysato.android.yovo.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    Cipher cipher;
    /**
     * Every key string becomes exactly 32 bytes, which makes it an AES-256 key.
     */
    byte[] key = new byte[32];
    /**
     * 16 bytes is the AES block size, the IV length that CBC mode needs.
     */
    byte[] iv = new byte[16];

    public AesCipher() throws NoSuchAlgorithmException, NoSuchPaddingException  {
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    }

    private String crypt(String text, String key, CipherMode cipherMode, String iv) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        int keyLength =  key.getBytes("UTF-8").length;
        // Lengths are counted in UTF-8 bytes, not chars. A 10-byte key copies 10 bytes and leaves
        // 22 zeros; a 40-byte key keeps only its first 32.
        keyLength = key.getBytes("UTF-8").length > this.key.length ? this.key.length : keyLength;
        int ivLength =  iv.getBytes("UTF-8").length;
        ivLength = iv.getBytes("UTF-8").length > this.iv.length ? this.iv.length : ivLength;
        // Cleared first, so a shorter key or IV leaves no bytes of an earlier one behind.
        Arrays.fill(this.key, (byte) 0);
        Arrays.fill(this.iv, (byte) 0);
        System.arraycopy(key.getBytes("UTF-8"), 0, this.key, 0, keyLength);
        System.arraycopy(iv.getBytes("UTF-8"), 0, this.iv, 0, ivLength);

        SecretKeySpec secretKeySpec = new SecretKeySpec(this.key, "AES");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(this.iv);
        String encryptedString = "";

        // The encrypt branch returns Base64 with DEFAULT flags, which adds line breaks to long
        // output.
        if(cipherMode.equals(CipherMode.ENCRYPT)) {
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
            byte[] encryptedData = cipher.doFinal(text.getBytes("UTF-8"));
            encryptedString = Base64.encodeToString(encryptedData, Base64.DEFAULT);
        }
        // A mode matching neither branch returns the empty string.
        if(cipherMode.equals(CipherMode.DECRYPT)) {
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            byte[] decrypted = Base64.decode(text.getBytes(), Base64.DEFAULT);
            byte[] decryptedData = cipher.doFinal(decrypted);
            encryptedString = new String(decryptedData);
        }
        return encryptedString;
    }

    /**
     * A key or IV other than the one used to encrypt usually fails the padding check in doFinal
     * and throws BadPaddingException.
     */
    public String decrypt(String message, String key, String iv) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        return crypt(message, key, CipherMode.DECRYPT, iv);
    }
}
