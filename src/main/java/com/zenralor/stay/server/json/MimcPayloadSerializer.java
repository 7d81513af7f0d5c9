package com.zenralor.stay.server.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson 序列化/反序列化（接口返回内容与 mimc 消息体）
 */
public class MimcPayloadSerializer {

    public static <T> T deserialize(String json, Type type) {
        return new Gson().fromJson(json, type);
    }

    public static <T> T fromJson(String json, Type type) {
        return deserialize(json, type);
    }

    public static String toJson(Object payload) {
        return new Gson().toJson(payload);
    }
}
