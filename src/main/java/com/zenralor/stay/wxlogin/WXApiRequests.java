/*
 * Makes the two network calls of a WeChat login. The first posts the authorization code to the app
 * server, and the second fetches the WeChat user profile with the access token the server
 * returned. requestWxLogin builds a JSON body of app key, code and device id, encrypts it with the
 * key CryptoKey gives for AppSetup.userId, and leaves sending and parsing to the inherited
 * httpRequest. getWxUserInfo calls the WeChat userinfo endpoint through a Retrofit IRequest,
 * parses the raw body with Gson itself, and reports through the inherited callBackSuccess and
 * callBackFail helpers.
 */
package com.zenralor.stay.wxlogin;

import android.text.TextUtils;

import com.lanrivel.pub.callback.HttpCallback;
import com.lanrivel.pub.util.common.Logger2;
import com.lanrivel.pub.util.crypto.CryptoKey;
import com.lanrivel.pub.util.crypto.CryptoUtil;
import com.lanrivel.pub.device.PhoneInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.control.config.AppSetup;
import com.zenralor.stay.model.response.BaseResponse;
import com.zenralor.stay.server.ApiClient;
import com.zenralor.stay.server.ErrorMessages;
import com.zenralor.stay.server.server.IRequest;
import com.zenralor.stay.server.server.ServerUtil;
import com.zenralor.stay.wxlogin.model.LoginResponseModel;
import com.zenralor.stay.wxlogin.model.WXUserModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WXApiRequests extends ServerUtil {
    public final static String LOG_TAG = "c";

    //微信登录
    public static Call requestWxLogin(String code, HttpCallback<LoginResponseModel> callback) {
        final String reqLoginWXUrl = "http://server.example:8800/common/wx/user/login/v3";
        JSONObject stringObject = new JSONObject();
        String parameters = "";
        try {
            stringObject.put("appKey", AppSetup.shareLink);
            stringObject.put("code", code);
            stringObject.put("deviceId", PhoneInfo.getDeviceId3(MyApplication.getContext()));
            // If building the JSON throws, parameters stays the empty string and the request is
            // still sent with it.
            parameters = CryptoUtil.encrypt(stringObject.toString(), CryptoKey.getKey(AppSetup.userId));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> params = new HashMap<>();
        // The whole encrypted JSON travels as a single form field named parameters.
        params.put("parameters", parameters);

        // Arguments are handed to httpRequest in a fixed order, URL first and then the params map,
        // under the request name "reqLoginWX".
        List<Object> reqArguments = new ArrayList<>();
        reqArguments.add(reqLoginWXUrl);
        reqArguments.add(params);

        // The anonymous TypeToken keeps the generic argument, so the reply is parsed as
        // BaseResponse<LoginResponseModel> rather than a raw BaseResponse.
        final Type returnType = new TypeToken<BaseResponse<LoginResponseModel>>() {
        }.getType();
        return httpRequest("reqLoginWX", reqArguments, returnType, callback, null);
    }

    //获取微信用户信息
    public static Call getWxUserInfo(String accessToken, String openId, final HttpCallback<WXUserModel> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("access_token", accessToken);
        params.put("openid", openId);
        // This URL string is used only when reporting errors to ApiClient; the actual request
        // sends params through IRequest.getUserInfoFromWeiXin.
        final String url = "https://api.weixin.qq.com/sns/userinfo?" + mapToParamString(params);
        Logger2.debug(LOG_TAG + "getUserInfoFromWeiXin openid=" + openId);
        final IRequest request = getIRequest(IRequest.class, false, "getUserInfoFromWeiXin");
        Call<ResponseBody> call = request.getUserInfoFromWeiXin(params);
        // enqueue runs asynchronously, so this method returns the Call before either callback
        // below fires.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String responseString = "";
                try {
                    // A null body makes string() throw; the catch below then reports failure 1202
                    // with whatever text was read, possibly "".
                    responseString = response.body().string();
                    Logger2.debug(LOG_TAG + " getUserInfoFromWeiXin responseString=" + responseString);

                    Gson gson = new Gson();
                    Type type = new TypeToken<WXUserModel>() {
                    }.getType();
                    final WXUserModel wxUserModel = gson.fromJson(responseString, type);
                    Logger2.debug(LOG_TAG + "getUserInfoFromWeiXin wxUserModel=" + wxUserModel);
                    // A reply that parses but has no openid counts as failure 1202; for example,
                    // "{}" yields a model with an empty openid. The raw body is then posted to
                    // ApiClient.
                    if (wxUserModel == null || TextUtils.isEmpty(wxUserModel.getOpenid())) {
                        callBackFail(callback, "1202", ErrorMessages.getErrorMessage("1202"));
                        ApiClient.postExceptionByOnSuccess(url, responseString, null);
                    } else {
                        callBackSuccess(callback, wxUserModel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBackFail(callback, "1202", ErrorMessages.getErrorMessage("1202"));
                    ApiClient.postExceptionByOnSuccess(url, responseString, e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                e.printStackTrace();
                Logger2.debug(LOG_TAG + " getStart onFailure=" + e);
                // Transport failures report code 1002, which keeps them apart from the parse
                // failures above that use 1202.
                callBackFail(callback, "1002", ErrorMessages.getErrorMessage("1002"));
            }
        });
        return call;
    }

}
