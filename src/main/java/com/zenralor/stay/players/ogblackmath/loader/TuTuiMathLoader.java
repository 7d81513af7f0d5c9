/*
 * Loads the TuTui question asset as plain JSON and, for one requested model, decrypts its right
 * answer, tips and image with a key derived from the model's id, then fills in display defaults.
 * makeData is the reverse path that produces such data: it renumbers the models, encrypts the same
 * three fields with the same id-based key and logs the JSON before and after. The two paths stay
 * compatible only while the id stored in each model is the one that was used to encrypt it.
 */
package com.zenralor.stay.players.ogblackmath.loader;

import android.text.TextUtils;

import com.lanrivel.pub.util.common.AssetUtils;
import com.lanrivel.pub.util.common.LogUtils;
import com.lanrivel.pub.util.crypto.AesUtils;
import com.lanrivel.pub.util.crypto.KeyUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.control.config.KeyConfig;
import com.zenralor.stay.players.ogblackmath.model.BMathModel;

import java.util.ArrayList;
import java.util.List;

public class TuTuiMathLoader {
    public static final int TUTUI_TYPE_ID=116;

    public static BMathModel getModel(int index) {
        BMathModel bMathModel = null;
        List<BMathModel> models = loadModels();
        // 1-based lookup: index 1 gives element 0, and 0, negatives or anything beyond the size
        // give null.
        index = index - 1;

        if (index >= 0 && index < models.size()) {
            bMathModel = decryptModel(models.get(index));
        }

        return bMathModel;
    }

    /**
     * Mutates the model in place, so the list entry from loadModels is the object returned.
     */
    private static BMathModel decryptModel(BMathModel model) {
        model.setRightAnswer(decrypt(model.getRightAnswer(),model.id+""));
        model.setTips(decrypt(model.getTips(),model.id+""));
        model.setImage(decrypt(model.getImage(),model.id+""));
        // Two exact short prompt texts are swapped for longer full wordings; any other content is
        // left as stored.
        if (model.getContent().equals("选填问号处？")){
            model.setContent("选择最合适的一个选项填入问号处，使之呈现一定的规律性（）");
        }
        if (model.getContent().equals("分类正确的是？")){
            model.setContent("把下面的六个图形分成两类，使每一类图形都有各自的共同特征或规律，分类正确的一项是（ ）");
        }
        // Empty or missing choices fall back to their own letter, so every option shows at least a
        // label.
        if (TextUtils.isEmpty(model.getAnswerA())){
            model.setAnswerA("A");
        }
        if (TextUtils.isEmpty(model.getAnswerB())){
            model.setAnswerB("B");
        }
        if (TextUtils.isEmpty(model.getAnswerC())){
            model.setAnswerC("C");
        }
        if (TextUtils.isEmpty(model.getAnswerD())){
            model.setAnswerD("D");
        }
        return model;
    }

    public static List<BMathModel> loadModels() {
        String idiomsModelJson = AssetUtils.readAsset(MyApplication.getInstance(), "mTuTuiAes.json");
        List<BMathModel> models = new ArrayList<>();

        try {
            models = new Gson().fromJson(idiomsModelJson, new TypeToken<List<BMathModel>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return models;
    }

    // numbers the models, encrypts their fields and logs the json before and after
    public static void makeData() {
        List<BMathModel> models = loadModels();
        int index = 0;
        while (index < models.size()){
            // Ids are set before the encryption loop because each field's key is built from the
            // id; for the third model, index and id are both 3 and qatype is 2.
            models.get(index).setQatype(2);
            models.get(index).setIndex(index + 1);
            models.get(index).setId(index+1);
            index++;
        }
        String json = new Gson().toJson(models);

        LogUtils.debug("makeDatas clearGsonDES=" + json);
        // Content and the four choices are left unencrypted, matching the fields decryptModel
        // decrypts.
        for (BMathModel bMathModel : models) {
            LogUtils.debug("makeDatas des bMathModel=" + bMathModel);
            bMathModel.setRightAnswer(encrypt(bMathModel.getRightAnswer(), bMathModel.id+""));
            bMathModel.setTips(encrypt(bMathModel.getTips(),bMathModel.id+""));
            bMathModel.setImage(encrypt(bMathModel.getImage(),bMathModel.id+""));
            LogUtils.debug("makeDatas aes bMathModel=" + bMathModel);
        }

        json = new Gson().toJson(models);
        LogUtils.debug("makeDatas clearGsonAES=" + json);
    }

    // key is the model id followed by the shared key, cut to its first 16 characters
    public static String encrypt(String src,String s) {
        // Builds the key exactly as decrypt does, which is what lets getModel read back the fields
        // written by makeData.
        return AesUtils.encrypt(src,(s+ KeyUtils.getKey(KeyConfig.KEY_SOURCE)).substring(0, 16));
    }


    public static String decrypt(String src,String s) {
        String key =(s+ KeyUtils.getKey(KeyConfig.KEY_SOURCE)).substring(0, 16);
        return AesUtils.decrypt(src,key);
    }


}
