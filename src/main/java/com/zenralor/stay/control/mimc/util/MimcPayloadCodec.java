/*
 * Turns received payload bytes, or Base64 text of those bytes, back into a MimcPayload. Bytes are
 * read as UTF-8, and the resulting JSON is parsed by a new Gson instance on each call. Each method
 * passes its result to the next, ending in the generic parseJson, which declares
 * JsonSyntaxException for malformed JSON.
 */
package com.zenralor.stay.control.mimc.util;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zenralor.stay.control.mimc.model.MimcPayload;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

public class MimcPayloadCodec {

	public static MimcPayload decodeBase64(String base64Data) {
		byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
		return decodeBytes(bytes);
	}

	public static MimcPayload decodeBytes(byte[] bytes) {
		String json = new String(bytes, StandardCharsets.UTF_8);
		return fromJson2(json);
	}

	public static MimcPayload fromJson2(String json) {
		Type type = new TypeToken<MimcPayload>() {
		}.getType();
		return parseJson(json, type);
	}

	public static <T> T parseJson(String json, Type type) throws JsonSyntaxException {
		Gson gson = new Gson();
		return gson.fromJson(json, type);
	}
}
