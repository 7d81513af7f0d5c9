package com.zenralor.stay.util;

public class Base64Codec {

	private static char[] ALPHABET;
	private static byte[] DECODE_TABLE;
	static {
		// Index 64 is '=', which encode uses as padding.
		ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
		// Every character outside the alphabet maps to -1, including '=', so decode skips it.
		DECODE_TABLE = new byte[256];
		int i;
		for (i = 0; i < 256; i++) {
			DECODE_TABLE[i] = -1;
		}
		for (i = 'A'; i <= 'Z'; i++) {
			DECODE_TABLE[i] = (byte)(i - 'A');
		}
		for (i = 'a'; i <= 'z'; i++) {
			DECODE_TABLE[i] = (byte)(i - 'a' + 26);
		}
		for (i = '0'; i <= '9'; i++) {
			DECODE_TABLE[i] = (byte)(i - '0' + 52);
		}
		DECODE_TABLE['+'] = 62;
		DECODE_TABLE['/'] = 63;
	}

	public static char[] encode(byte[] data) {
		// Three input bytes make four characters. Example: 5 bytes give (5 + 2) / 3 = 2 groups, or
		// 8 characters.
		int nWord = (data.length + 2) / 3;
		char[] b = new char[4 * nWord];
		for (int k = 0, i = 0; i < data.length; i += 3, k += 4) {
			boolean c1, c2;
			int buf = (data[i] & 0xff) << 8;
			if (i + 1 < data.length)
			{
				buf |= (data[i + 1] & 0xff);
				c1 = true;
			}
			else
				c1 = false;
			buf <<= 8;
			if (i + 2 < data.length)
			{
				buf |= (data[i + 2] & 0xff);
				c2 = true;
			}
			else
				c2 = false;
			// A missing second or third byte is written as '='.
			b[k + 3] = ALPHABET[c2? (buf & 0x3f) : 64];
			buf >>= 6;
			b[k + 2] = ALPHABET[c1 ? (buf & 0x3f) : 64];
			buf >>= 6;
			b[k + 1] = ALPHABET[buf & 0x3f];
			buf >>= 6;
			b[k] = ALPHABET[buf & 0x3f];
		}
		return b;
	}

	public static byte[] decode(char[] b) {
		// Example: "QQ==" gives 3 bytes, less 2 for the padding, so 1 byte.
		int nBytes = (((b.length + 3) / 4) * 3);
		if (b.length > 0 && b[b.length - 1] == '=')
			nBytes--;
		if (b.length > 1 && b[b.length - 2] == '=') 
			nBytes--;
		byte[] data = new byte[nBytes];
		int bitsAvailable = 0, bitBuffer = 0;
		int offset = 0;
		for (int i = 0; i < b.length; i++) {
			int c = b[i] & 0xff;
			// Skipped characters still count toward nBytes above. Input should therefore hold only
			// alphabet and padding characters, or the length check below fails.
			if (DECODE_TABLE[c] < 0)
				continue;
			bitsAvailable += 6;
			bitBuffer <<= 6;
			bitBuffer |= DECODE_TABLE[c];
			// A byte is emitted each time 8 bits collect. Leftover bits under 8 are dropped.
			if (bitsAvailable >= 8) {
				bitsAvailable -= 8;
				data[offset] = (byte) ((bitBuffer >> bitsAvailable) & 0xff);
				offset++;
			}
		}
		if (data.length != offset) {
            // Thrown as an Error, so catch blocks that catch only Exception will not stop it.
            throw new Error("miscalculated data length!");
		}
		return data;
	}
}
