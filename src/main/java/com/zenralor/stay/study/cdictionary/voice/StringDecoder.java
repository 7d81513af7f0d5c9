/*
 * Decodes strings with the key held in hexKey. decodeXor XORs each char with the key parsed as
 * hexadecimal. decryptBytes uses the key string's bytes as an AES key through
 * AesCipher.decryptTrimmed.
 */
package com.zenralor.stay.study.cdictionary.voice;

public class StringDecoder {

    private static String hexKey = "";

    public static String decodeXor(String source) {
        long keyLong = Long.parseLong(hexKey, 16);
        // The int cast keeps the low 32 bits, and the char cast keeps the low 16 bits of each XOR.
        // For example, a key of 0x1234 turns 'A' (0x41) into 0x1275.
        int key = (int) keyLong;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < source.length(); i++) {
            char ch = (char) (source.charAt(i) ^ key);
            String str = String.valueOf(ch);
            sb.append(str);
        }
        return sb.toString();
    }

    public static String decryptBytes(byte[] bytes){
        String aesDecoded = "";
        try {
            // getBytes and new String use the platform default charset. Any exception is printed,
            // and an empty string is returned instead.
            AesCipher aesCipher = new AesCipher(hexKey.getBytes());
            byte[] aesBytes = aesCipher.decryptTrimmed(bytes);
            aesDecoded = new String(aesBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return aesDecoded;
    }
}
