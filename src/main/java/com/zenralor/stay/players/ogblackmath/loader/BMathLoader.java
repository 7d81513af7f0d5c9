/*
 * Reads a bundled asset that is encrypted as one whole string, decrypts it with the shared key
 * from KeyUtils, and parses the clear JSON into a list of BMathModel. getModel reloads and
 * reparses the whole asset on every call, then picks one entry by a 1-based position. encrypt uses
 * the same shared key as decrypt, so its output can be read back by loadModels.
 */
package com.zenralor.stay.players.ogblackmath.loader;

import com.lanrivel.pub.util.common.AssetUtils;
import com.lanrivel.pub.util.crypto.AesUtils;
import com.lanrivel.pub.util.crypto.KeyUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.control.config.KeyConfig;
import com.zenralor.stay.players.ogblackmath.model.BMathModel;

import java.util.ArrayList;
import java.util.List;

public class BMathLoader {
    public static final int BMATH_TYPE_ID=154;

    /**
     * A parse failure is only printed, so the empty list stays and every getModel lookup yields
     * null.
     */
    public static List<BMathModel> loadModels() {
        String idiomsModelJson = AssetUtils.readAsset(MyApplication.getInstance(), "mBMathAes.json");
        String clearJson = decrypt(idiomsModelJson);
        List<BMathModel> models = new ArrayList<>();

        try {
            models = new Gson().fromJson(clearJson, new TypeToken<List<BMathModel>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return models;
    }

    public static BMathModel getModel(int index) {
        BMathModel bMathModel = null;
        List<BMathModel> models = loadModels();
        // Positions start at 1: index 1 maps to element 0, while 0, negatives or anything past the
        // list size give null.
        index = index - 1;

        if (index >= 0 && index < models.size()) {
            bMathModel = models.get(index);
        }

        return bMathModel;
    }

    public static String encrypt(String src) {
        return AesUtils.encrypt(src, KeyUtils.getKey(KeyConfig.KEY_SOURCE));
    }

    public static String decrypt(String src) {
        return AesUtils.decrypt(src, KeyUtils.getKey(KeyConfig.KEY_SOURCE));
    }


}
