/*
 * Selects whether AesCipher.crypt encrypts or decrypts its input text.
 */
package com.cysato.android.yovo.crypto;

enum CipherMode {
    ENCRYPT,
    DECRYPT
}
