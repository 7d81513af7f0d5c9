/*
 * Encrypts and decrypts byte arrays with AES/ECB/PKCS5Padding under one key fixed at construction.
 * The key is either a freshly generated random 128-bit key or bytes the caller supplies. Each call
 * creates and initializes a new Cipher, so an instance keeps no cipher state between calls.
 */
package com.zenralor.stay.study.cdictionary.voice;

import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密
 */
public class AesCipher {
    /**
     * ECB takes no IV, so init needs only the key, and equal plaintext blocks give equal
     * ciphertext blocks.
     */
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final String PLACEHOLDER_KEY = "";
    private static final String ALGORITHM = "AES";
    private static final int KEY_SIZE = 128;

    private byte[] keyBytes;
    private SecretKey secretKey;

    public AesCipher(){
        keyBytes = generateKey();
        secretKey = new SecretKeySpec(keyBytes, ALGORITHM);
    }

    /**
     * The bytes are used as given. AES accepts 16, 24 or 32 key bytes when the cipher is
     * initialized.
     */
    public AesCipher(byte[] key){
        keyBytes = key;
        secretKey = new SecretKeySpec(keyBytes, ALGORITHM);
    }

    /**
     * Only the first length bytes are encrypted. Padding always rounds up to the next multiple of
     * 16: 20 bytes give 32, and 16 bytes also give 32.
     */
    public byte[] encrypt(byte[] bytes, int length) throws Exception {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);

            return cipher.doFinal(bytes, 0, length);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * length must be a multiple of 16 and the data must end in valid padding, or doFinal throws.
     */
    public byte[] decrypt(byte[] bytes, int length) throws Exception {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            return cipher.doFinal(bytes, 0, length);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Drops the trailing bytes past the last full 16-byte block before it decrypts. For 37 bytes,
     * mod is 5, so only the first 32 are used.
     */
    public byte[] decryptTrimmed(byte[] bytes) throws Exception {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            int mod = bytes.length % 16;
            if (mod > 0){
                int newLen = bytes.length - mod;

                byte[] newBytes = Arrays.copyOf(bytes, newLen);
                return cipher.doFinal(newBytes);
            } else {
                return cipher.doFinal(bytes);
            }
        } catch (Exception e) {
            throw e;
        }
    }

    public byte[] getKeyBytes() {
        return keyBytes;
    }

    /**
     * Asks the provider for a random 128-bit AES key and returns its 16 raw bytes.
     */
    private byte[] generateKey(){
        KeyGenerator keyGen = null;
        try {
            keyGen = KeyGenerator.getInstance(ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        keyGen.init(KEY_SIZE);
        SecretKey secretKey = keyGen.generateKey();

        return secretKey.getEncoded();
    }
}
