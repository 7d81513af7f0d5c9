/*
 * Picks the asset file for a game type, parses it as plain JSON and decrypts only the fields of
 * the one requested model, each with a key built from that model's id. The TuTui type is handed
 * straight to TuTuiMathLoader, which has its own asset and field handling. Each getModel call
 * reads and parses the whole file again and changes the chosen model in place before returning it.
 */
package com.zenralor.stay.players.ogblackmath.loader;

import android.text.TextUtils;

import com.lanrivel.pub.util.common.AssetUtils;
import com.lanrivel.pub.util.crypto.AesUtils;
import com.lanrivel.pub.util.crypto.KeyUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.control.config.KeyConfig;
import com.zenralor.stay.players.ogblackmath.model.BMathModel;
import com.zenralor.stay.players.view.helper.GameType;

import java.util.ArrayList;
import java.util.List;

public class GameMathLoader {
    public static final int SHULIE_TYPE_ID=350;
    public static final int JISUAN_TYPE_ID=310;
    /**
     * Same value as TuTuiMathLoader.TUTUI_TYPE_ID.
     */
    public static final int TUTUI_MAPPED_TYPE_ID=116;

    public static BMathModel getModel(GameType gameType, int index) {
        BMathModel bMathModel = null;
        String modelFile="";

        if (gameType==GameType.OgMathShuLie){
            modelFile="mShuLiezmfAes.json";
        }else if (gameType==GameType.OgMathJiSuan){
            modelFile="mJiSuanAes.json";
        }else if (gameType==GameType.OgTuTuiMath){
           bMathModel=TuTuiMathLoader.getModel(index);
           return bMathModel;
        }
        else {
            // unsupported game type: fails on purpose with an ArithmeticException
            int fail = 1 / 0;
            return null;
        }

        List<BMathModel> models = loadModels(modelFile);
        // The caller's index is 1-based: index 3 takes element 2, and 0, negatives or values past
        // the list size leave the result null.
        index = index - 1;

        if (index >= 0 && index < models.size()) {
            bMathModel = decryptModel(models.get(index));
        }

        return bMathModel;
    }

    /**
     * Unlike BMathLoader, the file itself is not decrypted here; only single fields are, later. A
     * parse error is printed and an empty list is returned.
     */
    public static List<BMathModel> loadModels(String modelFile) {
        String idiomsModelJson = AssetUtils.readAsset(MyApplication.getInstance(), modelFile);
        List<BMathModel> models = new ArrayList<>();

        try {
            models = new Gson().fromJson(idiomsModelJson, new TypeToken<List<BMathModel>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return models;
    }

    /**
     * Right answer, tips and content are always decrypted; the four choices only when non-empty,
     * so blank options stay blank.
     */
    private static BMathModel decryptModel(BMathModel model) {
        model.setRightAnswer(decrypt(model.getRightAnswer(),model.id+""));
        model.setTips(decrypt(model.getTips(),model.id+""));
        model.setContent(decrypt(model.getContent(),model.id+""));
        if (!TextUtils.isEmpty(model.anwserA)) {
            model.setAnswerA(decrypt(model.getAnswerA(),model.id+""));
        }

        if (!TextUtils.isEmpty(model.anwserB)) {
            model.setAnswerB(decrypt(model.getAnswerB(),model.id+""));
        }

        if (!TextUtils.isEmpty(model.anwserC)) {
            model.setAnswerC(decrypt(model.getAnswerC(),model.id+""));
        }

        if (!TextUtils.isEmpty(model.anwserD)) {
            model.setAnswerD(decrypt(model.getAnswerD(),model.id+""));
        }
        return model;
    }

    // key is the model id followed by the shared key, cut to its first 16 characters
    public static String decrypt(String src,String s){
        // For id 7 the key is "7" followed by the shared key, cut at 16 characters; the combined
        // string must have at least 16 characters or substring throws.
        String key =(s+ KeyUtils.getKey(KeyConfig.KEY_SOURCE)).substring(0, 16);
        return AesUtils.decrypt(src,key);
    }
}
