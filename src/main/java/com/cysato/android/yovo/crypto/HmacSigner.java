/*
 * Computes HMAC-SHA256 over the message with the key, both taken as UTF-8 bytes. The 32-byte
 * result goes through HexEncoder and comes back as 64 lowercase hex characters.
 */
package com.cysato.android.yovo.crypto;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class HmacSigner {

    public static String sign(String message, String key) {
        byte[] buff = null;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            byte[] msg = message.getBytes("UTF-8");
            byte[] keyData = key.getBytes("UTF-8");
            SecretKeySpec secretKey = new SecretKeySpec(keyData, "HmacSHA256");
            mac.init(secretKey);
            buff = mac.doFinal(msg);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        // If any caught exception occurs, buff stays null, so toHex returns null to the caller.
        return HexEncoder.toHex(buff);
    }
}
