/*
 * Decrypts stored strings using a key that is itself recovered at run time. getKey builds a
 * passphrase from a fixed seed, uses it to decrypt cipherKey, and caches the result in cacheKey.
 * decrypt passes that key through KeyHelper.buildKey to CipherHelper.decrypt, then decodes the
 * output with StringCodec.
 */
package com.zenralor.stay.util;

import android.text.TextUtils;

import com.lanrivel.pub.util.codec.StringCodec;
import com.lanrivel.pub.util.crypto.CipherHelper;
import com.lanrivel.pub.util.crypto.KeyHelper;

public class CipherUtil {

	public static final String cipherKey = "7959A55F08054F1592CB821CC025674982AC4914B590131BED1C8C79C46D63136FFF6D944E20AB2D";
	/**
	 * Empty means the key has not been derived yet, so getKey redoes the derivation on every call
	 * while it stays empty, for example after decryptKey throws.
	 */
	public static String cacheKey = "";

	public static final String decrypt(String content) {
		if (TextUtils.isEmpty(content))
			return "";
		String decode_content = CipherHelper.decrypt(content, KeyHelper.buildKey(getKey()));
		// An empty decryption result returns "" before StringCodec.decode is reached.
		if (TextUtils.isEmpty(decode_content)) {
			return "";
		}
		return StringCodec.decode(decode_content);
	}

	public static String getKey() {
		if (!TextUtils.isEmpty(cacheKey)) {
			return cacheKey;
		}
		String rand = "ertylxnavzmdasdkfqlmdfzanvm";
		char[] pws = rand.toCharArray();
		String ting = "";
		StringBuilder sb = new StringBuilder(ting);
		int insert = 0;
		int length = pws.length;
		// Walk the seed backwards, putting a running digit (0..6) before each odd-indexed char
		for (int i = length - 1; i >= 0; i--) {
			if (i % 2 == 0) {
				sb.append(pws[i]);
			} else {
				if (insert <= 6) {
					sb.append("" + insert);
					insert++;
				}
				sb.append(pws[i]);
			}
		}
		String pass = sb.toString();
		// Keeps 16 characters of the built string, indices 5 through 20.
		String subPass = pass.substring(5, 21);
		try {
			cacheKey = CipherHelper.decryptKey(cipherKey, subPass);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cacheKey;
	}

	public static void main(String[] args) {
		getKey();
	}
}
