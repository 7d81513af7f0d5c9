/*
 * Static request methods for the app's game server, each of which builds a request, sends it
 * asynchronously through a Retrofit service from getIRequest, and hands the outcome to an
 * HttpCallback. Requests are built in one of three ways. Some JSON-encode their fields and send
 * them encrypted under a single "parameters" entry. Some send a plain map carrying a "sign"
 * computed by DelimitedStrings. A few go through httpRequest, which is given a name, an argument
 * list and the BaseResponse type to parse. Replies pass through getCallBackByCheck, and only
 * checked replies reach CheckedCallback.onCheckedOk, which decrypts or deserializes the body and
 * calls callBackSuccess or callBackFail. Request and reply must be encrypted with matching KeyUtil
 * keys taken from AppSetup fields, and some replies also update the stored user through
 * UserManager.
 */
package com.zenralor.stay.server.server;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lanrivel.pub.app.AppState;
import com.lanrivel.pub.callback.HttpCallback;
import com.lanrivel.pub.util.common.CollectionUtils;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.Logger2;
import com.lanrivel.pub.util.crypto.CryptoUtil;
import com.lanrivel.pub.util.crypto.KeyUtil;
import com.lanrivel.pub.device.AppInfoUtil;
import com.lanrivel.pub.device.PhoneInfo;
import com.lanrivel.pub.util.network.DeviceStateUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.ad.model.AdProperty;
import com.zenralor.stay.control.config.AppFlags;
import com.zenralor.stay.control.config.AppSetup;
import com.zenralor.stay.control.duizhan.model.DZOperateRoomInfo;
import com.zenralor.stay.control.duizhan.model.DZRoomInfo;
import com.zenralor.stay.control.duizhan.util.DZInfosCenter;
import com.zenralor.stay.control.manager.AppConfigManager;
import com.lanrivel.pub.prefs.PrefsStore;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.control.mimc.util.MimcManager;
import com.zenralor.stay.control.service.UserInfoService;
import com.zenralor.stay.model.RankType;
import com.zenralor.stay.model.appmanager.PermissionTime;
import com.zenralor.stay.model.gold.InstallResponse;
import com.zenralor.stay.model.gold.MakeGold;
import com.zenralor.stay.model.gold.ReComment;
import com.zenralor.stay.model.gold.ShareResponse;
import com.zenralor.stay.model.response.BQuestionList;
import com.zenralor.stay.model.response.BaseResponse;
import com.zenralor.stay.model.response.OperateUserInfo;
import com.zenralor.stay.model.response.RankListResponse;
import com.zenralor.stay.model.response.appconfig.AppConfigResponse;
import com.zenralor.stay.model.userinfo.UserAward;
import com.zenralor.stay.model.userinfo.UserInfo;
import com.zenralor.stay.players.baikeQA.model.QaBaiKe;
import com.zenralor.stay.players.choiceGame.model.ChoiceQuestion;
import com.zenralor.stay.players.choiceGame.repo.GuessTwisterQuestionRepo;
import com.zenralor.stay.players.choiceGame.repo.NaoLiQuestionRepo;
import com.zenralor.stay.players.config.DelimitedStrings;
import com.zenralor.stay.players.idiomjielong.dao.IdiomJieLongDao;
import com.zenralor.stay.players.idiomjielong.model.IdiomJieLongLevel;
import com.zenralor.stay.players.miyu.model.MiYuModel;
import com.zenralor.stay.server.ApiClient;
import com.zenralor.stay.server.ApiEndpoints;
import com.zenralor.stay.server.CheckedCallback;
import com.zenralor.stay.server.ErrorMessages;
import com.zenralor.stay.server.json.MimcPayloadSerializer;
import com.zenralor.stay.study.poemdata.model.PoemDetailInfo;
import com.zenralor.stay.util.UserAwardUtil;
import com.zenralor.stay.util.aumeng.UmengGameStats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Holds only static methods; the helpers getIRequest, getCallBackByCheck, httpRequest,
 * callBackSuccess, callBackFail, mapToParamString and TAG come from ApiClient.
 */
public class ServerUtil extends ApiClient {

    /**
     * Fetches the app configuration: the device fields are encrypted into "parameters", posted to
     * START_URL, and the reply is decrypted with the same key and parsed into an
     * AppConfigResponse; the returned Call is the one already enqueued.
     */
    public static Call getStart(Context context, final HttpCallback<AppConfigResponse> httpCallback) {
        JSONObject jsonObject = new JSONObject();
        String parameters = "";
        try {
            jsonObject.put("appKey", AppSetup.shareLink);
            jsonObject.put("device", PhoneInfo.getBrand(context));
            // The payload's deviceId is the literal "none" and telNumber is empty, so this request
            // does not identify the device beyond brand and system version.
            jsonObject.put("deviceId", "none");
            jsonObject.put("versionCode", AppInfoUtil.getVersionCode(context, context.getPackageName()));
            jsonObject.put("systemVersion", PhoneInfo.getVersionInt(context));
            jsonObject.put("channel", AppState.getChannel());
            jsonObject.put("telNumber", "");
            String jsonStr = jsonObject.toString();
            // The body is encrypted with the key KeyUtil derives from AppSetup.userId, and
            // onCheckedOk decrypts the reply with that same key, so both sides must change
            // together.
            parameters = CryptoUtil.encrypt(jsonStr, KeyUtil.getKey(AppSetup.userId));
        } catch (JSONException e) {
            // If building the JSON fails, only the stack trace is printed; parameters keeps its
            // initial empty value and the request is still sent.
            e.printStackTrace();
        }
        final Map<String, Object> map = new HashMap<>();
        map.put("parameters", parameters);
        List<Object> params = new ArrayList<>();
        params.add(map);
        String START_URL = ApiEndpoints.START_URL;
        // The same name string is passed to getIRequest and getCallBackByCheck, which keeps this
        // request's logging and callback handling under one label.
        Call<ResponseBody> call = getIRequest(IRequest.class, true, "getStart")
                .postByUrlAndMap(START_URL, map);
        // getCallBackByCheck decides whether the reply reaches onCheckedOk; the trailing null
        // means this request gets no repeat hook, unlike bindWxOpenId or the question lists.
        call.enqueue(getCallBackByCheck(START_URL, "getStart", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                String desResult = desResultString(responseString, KeyUtil.getKey(AppSetup.userId));
                Logger.log("getStart desResult===" + desResult);
                Gson gson = new Gson();
                // The decrypted text is the bare AppConfigResponse JSON, not a BaseResponse
                // envelope, because desResultString has already taken the result field out of the
                // envelope.
                AppConfigResponse responseModel = gson
                        .fromJson(desResult, new TypeToken<AppConfigResponse>() {
                        }.getType());
                callBackSuccess(httpCallback, responseModel);
            }
        }, null));
        return call;
    }

    /**
     * Sends user feedback: the screen size and density are prefixed to the description, device and
     * user identifiers are added, and the encrypted payload is posted via httpRequest with a
     * BaseResponse<Boolean> reply type.
     */
    public static void postFeedBack(Activity context, String contact, String description, final HttpCallback<Boolean> httpCallback) {

        // A null activity or an empty description fails at once with code 1101, and nothing is
        // sent; the activity is needed below for its window manager.
        if (context == null || TextUtils.isEmpty(description)) {
            callBackFail(httpCallback, "1101", ErrorMessages.getErrorMessage("1101"));
            return;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int density = displayMetrics.densityDpi;
        // Example: on a 1080x2340 screen at 440 dpi, the description "crash" becomes
        // "(1080x2340_440)：crash", with a full-width colon after the closing bracket.
        description = "(" + displayMetrics.widthPixels + "x" + displayMetrics.heightPixels + "_" + density + ")：" + description;
        JSONObject jsonObject = new JSONObject();
        String parameters = "";
        try {
            // The device field joins the channel and the phone model, e.g. channel "abc", brand
            // "X", model "Y" gives "渠abc(X_Y)".
            String device = "渠" + AppState.getChannel() + "(" + PhoneInfo.getBrand(context) + "_" + PhoneInfo.getModel(context) + ")";
            jsonObject.put("appKey", AppSetup.shareLink);
            // deviceId here is not a bare device id: it is the logged-in user id and getDeviceId3
            // joined by a full-width semicolon.
            jsonObject.put("deviceId", UserManager.getUserId() + "；" + PhoneInfo.getDeviceId3(context));
            jsonObject.put("device", device);
            jsonObject.put("contact", contact);
            jsonObject.put("description", description);
            jsonObject.put("versionCode", AppInfoUtil.getVersionCode(context, context.getPackageName()));
            jsonObject.put("channel", AppState.getChannel());
            String jsonStr = jsonObject.toString();

            parameters = CryptoUtil.encrypt(jsonStr, KeyUtil.getKey(AppSetup.userId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Map<String, Object> map = new HashMap<>();
        map.put("parameters", parameters);
        List<Object> params = new ArrayList<>();
        params.add(map);
        // The params list holds only the map, while the url-based httpRequest callers below put
        // the url first and then the map.
        httpRequest("postFeedBack", params, new TypeToken<BaseResponse<Boolean>>() {
        }.getType(), httpCallback, null);
    }
    /**
     * Reads the permission time setting: the app key and device id are encrypted with the userId
     * key and posted to the common permission endpoint.
     */
    public static Call getPermissionTime(final HttpCallback<PermissionTime> httpCallback) {

        JSONObject jsonObject = new JSONObject();
        String parameters = "";
        try {
            jsonObject.put("appKey", AppSetup.shareLink);
            jsonObject.put("deviceId", PhoneInfo.getDeviceId3(MyApplication.getContext()));
            String jsonStr = jsonObject.toString();
            parameters = CryptoUtil.encrypt(jsonStr, KeyUtil.getKey(AppSetup.userId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("parameters", parameters);
        String url = "http://game-api.example:8800/common/permission";
        final Call<ResponseBody> call = getIRequest(IRequest.class, true, "getPermissionTime")
                .postByUrlAndMap(url, map);
        call.enqueue(getCallBackByCheck(url,"getPermissionTime", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                // Unlike getStart, this reply is not decrypted: the raw response is parsed
                // directly as BaseResponse<PermissionTime>, and only its result goes to the
                // callback.
                BaseResponse<PermissionTime> responseModel = new Gson()
                        .fromJson(responseString, new TypeToken<BaseResponse<PermissionTime>>() {
                        }.getType());
                Logger.log("getPermissionTime info===" + responseModel.getResult());
                callBackSuccess(httpCallback, responseModel.getResult());
            }
        },null));
        return call;

    }

    /**
     * Loads ad settings as a GET with appKey, channel and versionCode as query parameters, caches
     * the raw reply in preferences and returns the parsed list; returns null when offline.
     */
    public static Call getAdProperty(final Context context, final HttpCallback<List<AdProperty>> httpCallback) {

        Map<String, Object> map = new HashMap<>();
        map.put("appKey", AppSetup.shareLink);
        map.put("channel", AppState.getChannel());
        map.put("versionCode", AppInfoUtil.getVersionCode(context, context.getPackageName()));

        // The connectivity check runs after the map is built, so being offline costs only the
        // version lookup; the caller gets a 1001 failure and a null Call.
        if (!DeviceStateUtil.isNetworkConnected(MyApplication.getContext())) {
            callBackFail(httpCallback, "1001", ErrorMessages.getErrorMessage("1001"));
            return  null;
        }

        // This url string is used only for logging and as the label given to getCallBackByCheck;
        // the request itself is built by IRequest.getAdProperty from the map.
        String url = "http://game-api.example:8800/common/adInfo?" + mapToParamString(map);
        Logger.log(TAG + " getAdProperty allUrl="+url);
        final Call<ResponseBody> call = getIRequest(IRequest.class, true, "getAdProperty")
                .getAdProperty(map);
        call.enqueue(getCallBackByCheck(url, "getAdProperty", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                // The raw reply is stored under "key_ad_property" before parsing, so the cache is
                // written even if deserialization then throws.
                PrefsStore.putString(context, "key_ad_property", responseString);
                final TypeToken<BaseResponse<List<AdProperty>>> typeToken = new TypeToken<BaseResponse<List<AdProperty>>>() {
                };

                // The ad reply is not encrypted; it goes straight through MimcPayloadSerializer
                // into a BaseResponse holding the list.
                BaseResponse<List<AdProperty>> responseModel = MimcPayloadSerializer.deserialize(responseString, typeToken.getType());
                Logger.log(TAG + " getAdProperty responseString="+responseString);
                callBackSuccess(httpCallback, responseModel.getResult());

            }
        },null));
        return call;
    }


    /**
     * 绑定微信
     */
    public static Call bindWxOpenId(final String wxOpenId, final HttpCallback<OperateUserInfo> httpCallback) {

        // Binds a WeChat open id to the current user. A stored user must exist, because its uuid
        // is read without a null check.
        final UserInfo dbUserInfo = UserManager.getUserInfo();
        Map<String, Object> map = new HashMap<>();
        String userId = dbUserInfo.getUuid();
        map.put("userId", userId);
        map.put("wxOpenID", wxOpenId);
        // The sign is shortHash of DelimitedStrings.join over userId and then wxOpenId; swapping
        // the order or adding a field changes the sign the server must reproduce.
        String sign = DelimitedStrings.shortHash(DelimitedStrings.join(new String[]{userId, wxOpenId}));
        map.put("sign", sign);
        String url = "http://game-api.example:8800/stayidiom/user/bind/wxOpenId";
        Call call = getIRequest(IRequest.class, true, "bindWxOpenId")
                .postByUrlAndMap(url, map);
        call.enqueue(getCallBackByCheck(url, "bindWxOpenId", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                // The one-argument overload decrypts with the AppSetup.deviceToken key, the same
                // key bindQQOpenId passes explicitly.
                String desResult = desResultString(responseString);
                Gson gson = new Gson();
                OperateUserInfo binUser = gson.fromJson(desResult, new TypeToken<OperateUserInfo>() {
                }.getType());
                Logger2.log("bindWxOpenId operateUserInfo=" + binUser);
                // Local user data is replaced only when the reply carries a user; the callback
                // still receives binUser even when it or its user is null.
                if (binUser != null && binUser.getUserInfo() != null) {
                    UserInfo userInfoServer = binUser.getUserInfo();
                    UserManager.updateUserInfo(userInfoServer);
                }
                ServerUtil.callBackSuccess(httpCallback, binUser);
            }
        }, () -> {
            // Repeat hook passed to getCallBackByCheck: when invoked it sends the same bind
            // request again with the same open id and callback.
            bindWxOpenId(wxOpenId,httpCallback);
        }));
        return call;
    }

    /**
     * 绑定QQ账号
     */
    public  static  Call bindQQOpenId(final String qqOpenId, final HttpCallback<OperateUserInfo> httpCallback) {

        // Same flow as bindWxOpenId but with the qqOpenID field; a stored user must exist for its
        // uuid to be read.
        final UserInfo dbUserInfo = UserManager.getUserInfo();
        Map<String, Object> map = new HashMap<>();
        String userId = dbUserInfo.getUuid();
        map.put("userId", userId);
        map.put("qqOpenID", qqOpenId);
        // The sign is shortHash of userId joined with qqOpenId, in that order, using the default
        // join separator.
        String sign = DelimitedStrings.shortHash(DelimitedStrings.join(new String[]{userId, qqOpenId}));
        map.put("sign", sign);
        Logger.log("bindQQOpenId map=" + map);
        String url = "http://game-api.example:8800/stayidiom/user/bind/qqOpenId";
        Call call = getIRequest(IRequest.class, true, "bindQQOpenId")
                .postByUrlAndMap(url, map);
        // No repeat hook is given here (null), while the WeChat bind supplies one.
        call.enqueue(getCallBackByCheck(url, "bindQQOpenId", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {

                String key = KeyUtil.getKey(AppSetup.deviceToken);
                String desResult = desResultString(responseString, key);
                Logger2.log("bindQQOpenId desResult=" + desResult);
                Gson gson = new Gson();
                OperateUserInfo binUser = gson.fromJson(desResult, new TypeToken<OperateUserInfo>() {
                }.getType());
                Logger2.log("bindQQOpenId operateUserInfo=" + binUser);
                if (binUser != null && binUser.getUserInfo() != null) {
                    UserInfo userInfoServer = binUser.getUserInfo();
                    UserManager.updateUserInfo(userInfoServer);
                }
                ServerUtil.callBackSuccess(httpCallback, binUser);
            }
        }, null));
        return call;
    }

    /**
     * 登出请求
     *
     * @param isLogoutWx true:登出微信，否则登出QQ
     */

    public static Call lognOut(boolean isLogoutWx, UserInfo userInfo, final HttpCallback<UserInfo> httpCallback) {

        // Sends the user record to the update endpoint with one login binding blanked out; a null
        // user fails with code 1101 and returns null without a request.
        if (userInfo == null) {
            callBackFail(httpCallback, "1101", ErrorMessages.getErrorMessage("1101"));
            return null;
        }
        String deviceId = userInfo.getDeviceId();
        int gold = userInfo.getGold();
        // A null gameInfos becomes empty so that the gameInfos field and the sign source below use
        // the same text.
        String gameInfo = userInfo.getGameInfos() == null ? "" : userInfo.getGameInfos();
        Context context = MyApplication.getContext();
        JSONObject jsonObject = new JSONObject();
        String parameters = "";
        try {
            // Example: with isLogoutWx true, the stored QQ id is kept and weiXinOpenID is sent
            // empty; with false, qqOpenID is sent empty and the WeChat id is kept.
            jsonObject.put("qqOpenID", isLogoutWx ? userInfo.getQqOpenID() : "");
            jsonObject.put("weiXinOpenID", isLogoutWx ? "" : userInfo.getWeiXinOpenID());
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("gold", gold);
            // Empty names fall back to "游客", and an empty version falls back to the installed
            // versionCode as a string.
            jsonObject.put("name", TextUtils.isEmpty(userInfo.getName()) ? "游客" : userInfo.getName());
            jsonObject.put("version", TextUtils.isEmpty(userInfo.getVersion()) ? "" + AppInfoUtil.getVersionCode(context, context.getPackageName()) : userInfo.getVersion());
            jsonObject.put("device", TextUtils.isEmpty(userInfo.getDevice()) ? PhoneInfo.getBrand(context) : userInfo.getDevice());
            jsonObject.put("phoneNumber", "");
            // An empty systemVersion is sent as empty here, whereas updateUserInfo fills in
            // PhoneInfo.getVersionInt.
            jsonObject.put("systemVersion", TextUtils.isEmpty(userInfo.getSystemVersion()) ? "" : userInfo.getSystemVersion());
            jsonObject.put("gameInfos", gameInfo);
            jsonObject.put("uuid", userInfo.getUuid());
            jsonObject.put("otherInfos", userInfo.getOtherInfos());
            Logger2.log("lognOut isLogOutWX=" + isLogoutWx + " jsonObject=" + jsonObject);
            // The sign covers deviceId, gold and gameInfo only, joined in that order; the other
            // fields in the body are not part of the hash.
            String signSourceStr = DelimitedStrings.join(new String[]{deviceId, String.valueOf(gold), gameInfo});
            String sign = DelimitedStrings.shortHash(signSourceStr);
            jsonObject.put("sign", sign);
            // The unhashed sign source travels as signStr only when AppFlags.enabled is set;
            // otherwise the key is present with an empty value.
            if (AppFlags.enabled) {
                jsonObject.put("signStr", signSourceStr);
            } else {
                jsonObject.put("signStr", "");
            }
            String jsonStr = jsonObject.toString();

            // This payload uses the deviceToken key, not the userId key used by the app-level
            // requests, and the reply is decrypted with the deviceToken key too.
            parameters = CryptoUtil.encrypt(jsonStr, KeyUtil.getKey(AppSetup.deviceToken));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Map<String, Object> map = new HashMap<>();
        map.put("parameters", parameters);

        // Logout posts to the same update endpoint as updateUserInfo, under the label
        // "reqUpdateUserInfo".
        String url = "http://game-api.example:8800/stayidiom/user/update/v2";
        Call call = getIRequest(IRequest.class, true, "reqUpdateUserInfo")
                .postByUrlAndMap(url, map);

        call.enqueue(getCallBackByCheck(url,"reqUpdateUserInfo", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) {
                String key = KeyUtil.getKey(AppSetup.deviceToken);
                String desResult = desResultString(responseString, key);
                Logger2.log("lognOut  desResult=" + desResult);
                UserInfo serverInfo = new Gson().fromJson(desResult, new TypeToken<UserInfo>() {
                }.getType());
                // The pending-change flag is cleared before saving, and any non-null server user
                // is saved locally; there is no isUpdateLocal switch as in updateUserInfo.
                UserInfoService.setDataChanged(false);
                if (serverInfo != null) {
                    UserManager.saveUserInfo(serverInfo);
                }
                callBackSuccess(httpCallback, serverInfo);
            }
        },null));
        return call;
    }

    /**
     * 根据微信openId 获取用户信息
     */
    public static Call getUserByWxOpenId(
            final String wxOpenId, final HttpCallback<UserInfo> httpCallback) {
        // Looks up a user by WeChat open id with a GET; the id is appended to the path as given,
        // so an empty id ends the path at "wxOpenId/".
        String url = "http://game-api.example:8800/stayidiom/user/info/wxOpenId/" + wxOpenId;
        Call<ResponseBody> call = getIRequest(IRequest.class, true, "getUserByWxOpenId")
                .getByUrl(url);
        call.enqueue(getCallBackByCheck(url, "getUserByWxOpenId", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                // Decrypts with the deviceToken key through the private overload; the reply body
                // is parsed as a bare UserInfo.
                String desResult = desResultString(responseString);
                UserInfo responseModel = new Gson()
                        .fromJson(desResult, new TypeToken<UserInfo>() {
                        }.getType());
                Logger2.log("getUserByWxOpenId desResult=" + desResult);
                ServerUtil.callBackSuccess(httpCallback, responseModel);
            }
        },()->{
            // Repeat hook: when invoked it looks up the same open id again with the same callback.
            getUserByWxOpenId(wxOpenId,httpCallback);
        }));
        return call;
    }

    /**
     * 根据QQ openId获取用户信息
     */
    public static Call getUserByQQOpenId(
            final String qqOpenId, final HttpCallback<UserInfo> httpCallback) {
        // Same lookup by QQ open id; it uses the same deviceToken key but passes no repeat hook.
        String url = "http://game-api.example:8800/stayidiom/user/info/qqOpenId/" + qqOpenId;
        Call<ResponseBody> call = getIRequest(IRequest.class, true, "getUserByQQOpenId")
                .getByUrl(url);
        call.enqueue(getCallBackByCheck(url, "getUserByQQOpenId", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                String key = KeyUtil.getKey(AppSetup.deviceToken);
                String desResult = desResultString(responseString, key);
                UserInfo responseModel = new Gson()
                        .fromJson(desResult, new TypeToken<UserInfo>() {
                        }.getType());
                Logger2.log("getUserByQQOpenId desResult=" + desResult);
                ServerUtil.callBackSuccess(httpCallback, responseModel);
            }
        },null));
        return call;
    }

    /**
     * 解密服务器返回的result字段
     */
    public static String desResultString(String responseString, String key) {
        // Shared reply decoder: the body is parsed as BaseResponse<String>, its result is taken as
        // the ciphertext, and CryptoUtil.decrypt with the given key produces the JSON that the
        // callers then feed to Gson.
        Logger.log("desResultString  responseString=" + responseString);
        BaseResponse<String> responeModel = new Gson()
                .fromJson(responseString, new TypeToken<BaseResponse<String>>() {
                }.getType());
        Logger.log("desResultString  " + responeModel);

        // Only the result field is decrypted; any other envelope fields are read here only for
        // logging.
        String result = responeModel.getResult();
        String desResult = CryptoUtil.decrypt(result, key);
        Logger.log("desResultString  desResult=" + desResult);
        return desResult;
    }

    /**
     * Convenience overload fixed to the AppSetup.deviceToken key, used by the WeChat bind and the
     * WeChat lookup.
     */
    private static String desResultString(String responseString) {
        String keyStr = KeyUtil.getKey(AppSetup.deviceToken);
        return desResultString(responseString, keyStr);
    }

    /**
     * 获取赚钱Data
     */
    public static void getMakeMoneyData(final Context context, final HttpCallback<MakeGold> httpCallback) {
        // Posts the encrypted app key, device id, version and channel to the appInfo endpoint
        // through httpRequest, expecting BaseResponse<MakeGold>.
        JSONObject jsonObject = new JSONObject();
        String parameters = "";
        try {
            jsonObject.put("appKey", AppSetup.shareLink);
            jsonObject.put("deviceId", PhoneInfo.getDeviceId3(context));
            jsonObject.put("versionCode", AppInfoUtil.getVersionCode(context, context.getPackageName()));
            jsonObject.put("channel", AppState.getChannel());
            String jsonStr = jsonObject.toString();

            parameters = CryptoUtil.encrypt(jsonStr, KeyUtil.getKey(AppSetup.userId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Map<String, Object> map = new HashMap<>();
        map.put("parameters", parameters);
        String url = "http://game-api.example:8800/common/appInfo/v2";
        List<Object> params = new ArrayList<>();
        // The argument list is the url followed by the map, and the request name here is
        // "postByUrlAndMap", while the three methods below pass their own method names instead.
        params.add(url);
        params.add(map);
        httpRequest("postByUrlAndMap", params, new TypeToken<BaseResponse<MakeGold>>() {
        }.getType(), httpCallback, null);
    }


    /**
     * 安装app
     */
    public static void postInstallApp(Context context, String packageName, final HttpCallback<InstallResponse> httpCallback) {
        // Reports that a package was installed; the encrypted body carries the app key, device id
        // and package name, and the reply type is BaseResponse<InstallResponse>.
        JSONObject jsonObject = new JSONObject();
        String parameters = "";
        try {
            jsonObject.put("appKey", AppSetup.shareLink);
            jsonObject.put("deviceId", PhoneInfo.getDeviceId3(context));
            jsonObject.put("packageName", packageName);
            String jsonStr = jsonObject.toString();

            parameters = CryptoUtil.encrypt(jsonStr, KeyUtil.getKey(AppSetup.userId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Map<String, Object> map = new HashMap<>();
        map.put("parameters", parameters);
        String url = "http://game-api.example:8800/common/appInstall/v2";
        List<Object> params = new ArrayList<>();
        params.add(url);
        params.add(map);
        httpRequest("postInstallApp", params, new TypeToken<BaseResponse<InstallResponse>>() {
        }.getType(), httpCallback, null);

    }

    /**
     * 评论APP
     */
    public static void postCommentApp(Context context, final HttpCallback<ReComment> httpCallback) {
        // Reports an app comment with only the app key and device id encrypted under the userId
        // key; the reply type is BaseResponse<ReComment>.
        JSONObject jsonObject = new JSONObject();
        String parameters = "";
        try {
            jsonObject.put("appKey", AppSetup.shareLink);
            jsonObject.put("deviceId", PhoneInfo.getDeviceId3(context));
            String jsonStr = jsonObject.toString();
            parameters = CryptoUtil.encrypt(jsonStr, KeyUtil.getKey(AppSetup.userId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Map<String, Object> map = new HashMap<>();
        map.put("parameters", parameters);

        String url = "http://game-api.example:8800/common/appComment/v2";
        List<Object> params = new ArrayList<>();
        params.add(url);
        params.add(map);
        httpRequest("postCommentApp", params, new TypeToken<BaseResponse<ReComment>>() {
        }.getType(), httpCallback, null);

    }

    /**
     * 分享app
     */
    public static void postShareApp(Context context, String packageName,
                                    String shareType, final HttpCallback<ShareResponse> httpCallback) {
        // Reports a share of a package with a share type; the four fields are encrypted under the
        // userId key, and the reply type is BaseResponse<ShareResponse>.
        JSONObject jsonObject = new JSONObject();
        String parameters = "";
        try {
            jsonObject.put("appKey", AppSetup.shareLink);
            jsonObject.put("deviceId", PhoneInfo.getDeviceId3(context));
            jsonObject.put("packageName", packageName);
            jsonObject.put("shareType", shareType);
            String jsonStr = jsonObject.toString();

            parameters = CryptoUtil.encrypt(jsonStr, KeyUtil.getKey(AppSetup.userId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Map<String, Object> map = new HashMap<>();
        map.put("parameters", parameters);

        String url = "http://game-api.example:8800/common/appShare/v2";
        List<Object> params = new ArrayList<>();
        params.add(url);
        params.add(map);
        httpRequest("postShareApp", params, new TypeToken<BaseResponse<ShareResponse>>() {
        }.getType(), httpCallback, null);

    }


    /**
     * 获取排行榜
     */
    public static Call getRankList(Context context, final RankType type,
                             final HttpCallback<RankListResponse> httpCallback) {

        // Fetches one ranking list: the device id and rank type are signed, the body is encrypted
        // with the deviceToken key, and the type is also appended to the url.
        String deviceId = PhoneInfo.getDeviceId3(context);
        // Example: for device id D and type T, the sign is shortHash of DelimitedStrings.join over
        // {D, T}; the type is sent only in the url and the sign, not as a body field.
        String signSourceStr = DelimitedStrings.join(new String[]{deviceId, type.getType()});
        String sign = DelimitedStrings.shortHash(signSourceStr);
        JSONObject jsonObject = new JSONObject();
        String parameters = "";
        try {
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("sign", sign);
            if (AppFlags.enabled) {
                jsonObject.put("signStr", signSourceStr);
            } else {
                jsonObject.put("signStr", "");
            }
            Logger.log("getRankList jsonObject=" + jsonObject);
            String jsonStr = jsonObject.toString();
            parameters = CryptoUtil.encrypt(jsonStr, KeyUtil.getKey(AppSetup.deviceToken));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Map<String, Object> map = new HashMap<>();
        map.put("parameters", parameters);
        Logger.log("getRankList map=" + map);

        // The rank type string becomes the last path segment, so each RankType value maps to its
        // own url.
        String url = "http://game-api.example:8800/stayidiom/ranking/v2//" + type.getType();
        Call call = getIRequest(IRequest.class, true, "getRankList")
                .postByUrlAndMap(url, map);
        call.enqueue(getCallBackByCheck(url, "getRankList", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                // The reply is decrypted with the same deviceToken key and parsed as a bare
                // RankListResponse.
                String desResult = desResultString(responseString, KeyUtil.getKey(AppSetup.deviceToken));

                Gson gson = new Gson();
                RankListResponse rankListResponse = gson.fromJson(desResult,
                        new TypeToken<RankListResponse>() {
                        }.getType());
                callBackSuccess(httpCallback, rankListResponse);
            }
        }, null));
        return call;
    }


    /**
     * Uploads the user record and, when isUpdateLocal is true, saves the server's copy locally; a
     * null user fails with 1101 and returns null.
     */
    public static Call updateUserInfo(UserInfo userInfo, final boolean isUpdateLocal,
                                final HttpCallback<UserInfo> httpCallback) {
        if (userInfo == null) {
            callBackFail(httpCallback, "1101", ErrorMessages.getErrorMessage("1101"));
            return null;
        }
        String deviceId = userInfo.getDeviceId();
        int gold = userInfo.getGold();
        String gameInfo = userInfo.getGameInfos() == null ? "" : userInfo.getGameInfos();
        Context context = MyApplication.getContext();
        JSONObject jsonObject = new JSONObject();
        String parameters = "";
        try {
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("gold", gold);
            jsonObject.put("name", TextUtils.isEmpty(userInfo.getName()) ? "游客" : userInfo.getName());
            jsonObject.put("version", TextUtils.isEmpty(userInfo.getVersion()) ? "" + AppInfoUtil.getVersionCode(context, context.getPackageName()) : userInfo.getVersion());
            jsonObject.put("device", TextUtils.isEmpty(userInfo.getDevice()) ? PhoneInfo.getBrand(context) : userInfo.getDevice());
            jsonObject.put("phoneNumber", "");
            // An empty systemVersion is replaced by PhoneInfo.getVersionInt, so this request
            // always sends a system version.
            jsonObject.put("systemVersion", TextUtils.isEmpty(userInfo.getSystemVersion()) ? "" + PhoneInfo.getVersionInt(context) : userInfo.getSystemVersion());
            jsonObject.put("gameInfos", gameInfo);
            jsonObject.put("uuid", userInfo.getUuid());
            jsonObject.put("qqOpenID", userInfo.getQqOpenID());
            jsonObject.put("weiXinOpenID", userInfo.getWeiXinOpenID());
            jsonObject.put("otherInfos", userInfo.getOtherInfos());
            Logger2.log("postUpdUserInfo  jsonObject=" + jsonObject);
            // The sign is built as in lognOut, from deviceId, gold and gameInfo, so any change to
            // one method's sign must be matched in the other for the same endpoint.
            String signSourceStr = DelimitedStrings.join(new String[]{deviceId, String.valueOf(gold), gameInfo});
            String sign = DelimitedStrings.shortHash(signSourceStr);
            jsonObject.put("sign", sign);
            if (AppFlags.enabled) {
                jsonObject.put("signStr", signSourceStr);
            } else {
                jsonObject.put("signStr", "");
            }
            String jsonStr = jsonObject.toString();
            parameters = CryptoUtil.encrypt(jsonStr, KeyUtil.getKey(AppSetup.deviceToken));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Map<String, Object> map = new HashMap<>();
        map.put("parameters", parameters);

        String url = "http://game-api.example:8800/stayidiom/user/update/v2";
        Call call = getIRequest(IRequest.class, true, "postUpdUserInfo")
                .postByUrlAndMap(url, map);

        call.enqueue(getCallBackByCheck(url, "postUpdUserInfo", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) {
                String key = KeyUtil.getKey(AppSetup.deviceToken);
                String desResult = desResultString(responseString, key);
                Logger2.log("postUpdUserInfo  desResult=" + desResult);
                UserInfo serverInfo = new Gson().fromJson(desResult, new TypeToken<UserInfo>() {
                }.getType());
                UserInfoService.setDataChanged(false);
                // The pending-change flag is cleared whether or not the reply is saved; the server
                // user replaces the local one only when it is non-null and isUpdateLocal is true.
                if (serverInfo != null && isUpdateLocal) {
                    UserManager.saveUserInfo(serverInfo);
                }
                callBackSuccess(httpCallback, serverInfo);
            }
        }, null));
        return  call;
    }

    /**
     * 根据目前用户deviceId 获取服务器信息
     */
    public static Call getUserInfoByDeviceId(Context context, final HttpCallback<UserInfo> httpCallback) {
        // Looks up the server record for this device. The device id stored in the local user wins
        // over getDeviceId3 when it is non-empty; e.g. a stored "abc" is sent even if getDeviceId3
        // returns something else.
        String localDeviceId = PhoneInfo.getDeviceId3(context);
        UserInfo localUserInfo = UserManager.getUserInfo();
        if (localUserInfo != null && !TextUtils.isEmpty(localUserInfo.getDeviceId())) {
            localDeviceId = localUserInfo.getDeviceId();
        }
        JSONObject jsonObject = new JSONObject();
        String parameters = "";
        try {
            jsonObject.put("deviceId", localDeviceId);
            String jsonStr = jsonObject.toString();
            // Only the device id is encrypted, with the deviceToken key; the reply is decrypted
            // with that key and parsed as a UserInfo.
            parameters = CryptoUtil.encrypt(jsonStr, KeyUtil.getKey(AppSetup.deviceToken));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Map<String, Object> map = new HashMap<>();
        map.put("parameters", parameters);

        String url = "http://game-api.example:8800/stayidiom/user/info/otherId/v2";
        Call call = getIRequest(IRequest.class, true, "getUserInfoByDeviceId")
                .postByUrlAndMap(url, map);
        call.enqueue(getCallBackByCheck(url, "getUserInfoByDeviceId", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString)
                    throws JsonSyntaxException {
                String key = KeyUtil.getKey(AppSetup.deviceToken);
                String desResult = desResultString(responseString, key);
                Logger2.log("getUserInfoByDeviceId  desResult=" + desResult);
                UserInfo serverInfo = new Gson().fromJson(desResult, new TypeToken<UserInfo>() {
                }.getType());
                ServerUtil.callBackSuccess(httpCallback, serverInfo);
            }
        }, null));
        return call;
    }

    /**
     * 请求获取用户奖励
     */
    public static Call requestUserAward(final Context context, final HttpCallback<List<UserAward>> httpCallback) {
        // Fetches pending user awards; when offline it fails with 1001 and returns null before
        // building anything.
        if (!DeviceStateUtil.isNetworkConnected(MyApplication.getContext())) {
            callBackFail(httpCallback, "1001", ErrorMessages.getErrorMessage("1001"));
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        String parameters = "";
        try {
            jsonObject.put("appKey", AppSetup.shareLink);
            jsonObject.put("deviceId", PhoneInfo.getDeviceId3(context));
            String jsonStr = jsonObject.toString();
            parameters = CryptoUtil.encrypt(jsonStr, KeyUtil.getKey(AppSetup.userId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Map<String, Object> params = new HashMap<>();
        params.put("parameters", parameters);

        // The query-string url is used only for logging and labelling; the request itself gets the
        // base url and the params map separately.
        String url = "http://game-api.example:8800/common/userAward/v2?" + mapToParamString(params);
        Logger.log(TAG + " requestUserAward allUrl="+url);
        Call<ResponseBody> call = getIRequest(IRequest.class, true, "requestUserAward")
                .requestUserAward("http://game-api.example:8800/common/userAward/v2", params);
        call.enqueue(getCallBackByCheck(url, "requestUserAward", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                Logger.log(TAG + " requestUserAward responseString=" + responseString);

                // The raw reply, not decrypted here, is parsed by UserAwardUtil.parseUserAwards
                // into the list passed to the callback.
                List<UserAward> responseModel = UserAwardUtil.parseUserAwards(responseString);
                ServerUtil.callBackSuccess(httpCallback, responseModel);
            }
        }, null));
        return call;
    }

    /**
     * Fetches one idiom-chain level by id: the id is sent in the map, the reply's result.content
     * is decrypted by IdiomJieLongDao, and pronunciation and meaning are filled in before the
     * level is returned.
     */
    public static Call getIdiomSolitaire(final Context context,int id, HttpCallback<IdiomJieLongLevel> httpCallback) {

        final Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        String url = "http://game-api.example:8800/bigidiom/info/idiomSolitaire";
        Call<ResponseBody> call = getIRequest(IRequest.class, true, "getIdiomSolitaire")
                .getIdiomSolitaire(url, map);
        call.enqueue(getCallBackByCheck(url, "getIdiomSolitaire", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // The result field is read as text and reparsed, so it must be a JSON object
                    // containing "content"; a missing key throws JSONException.
                    JSONObject resultObject = new JSONObject(jsonObject.get("result").toString());
                    String content = resultObject.get("content").toString();
                    String desResult = IdiomJieLongDao.decryptContent(content);
                    IdiomJieLongLevel jieLongLevel = new Gson().fromJson(desResult,
                            new TypeToken<IdiomJieLongLevel>() {
                            }.getType());
                    // The context is needed here to fill pronunciation and meaning into the level;
                    // the filled copy is what reaches the callback.
                    IdiomJieLongLevel jieLongLevel2 = IdiomJieLongDao.fillPronounceAndMean(context, jieLongLevel);
                    ServerUtil.callBackSuccess(httpCallback, jieLongLevel2);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ServerUtil.callBackFail(httpCallback, "1202", ErrorMessages.getErrorMessage("1202"));
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ServerUtil.callBackFail(httpCallback, "1202", ErrorMessages.getErrorMessage("1202"));
                }
            }
        }, null));
        return call;
    }

    /**
     * 获取njjzw题目列表
     *
     * @param startId 开始的id
     * @param endId   结束的id
     * @param httpCallback   httpCallback
     */
    public static Call reqNjjzwList(int startId, int endId, final HttpCallback<BQuestionList<ChoiceQuestion>> httpCallback) {
        // Fetches the njjzw questions with ids from startId to endId: a fixed user id and the
        // range are signed, the reply is decrypted, and image references are turned into text
        // appended to each question and explanation.
        Map<String, Object> map = new HashMap<>();
        String userId = getTWTempUserId();
        map.put("userId", userId);
        map.put("startId", startId);
        map.put("endId", endId);
        // The sign is innerJoinHash over userId, startId, endId and the category "njjzw"; the ids
        // are turned into decimal strings, e.g. 1 and 50 become "1" and "50".
        String sign = DelimitedStrings.innerJoinHash(userId, startId + "", endId + "", "njjzw");
        map.put("sign", sign);
        String url = "http://quiz-api.example:8800/tw/question/njjzw/list";
        Call call = getIRequest(IRequest.class, true, "reqNjjzwList")
                .postByUrlAndMap(url, map);

        call.enqueue(getCallBackByCheck(url, "reqNjjzwList", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                Logger2.log("reqNjjzwList responseString=" + responseString);
                // The question lists are decrypted with the key derived from AppSetup.shareTitle,
                // unlike the user requests that use deviceToken.
                String desResult = desResultString(responseString, KeyUtil.getKey(AppSetup.shareTitle));
                Logger2.log("reqNjjzwList desResult=" + desResult);
                Gson gson = new Gson();
                BQuestionList<ChoiceQuestion> bQuestionList = gson.fromJson(desResult,
                        new TypeToken<BQuestionList<ChoiceQuestion>>() {
                        }.getType());
                // An empty question list skips the loop and is passed on as is; each question is
                // changed in place.
                if (!CollectionUtils.isEmpty(bQuestionList.getQuestionInfoList())) {
                    for (ChoiceQuestion choiceQuestion : bQuestionList.getQuestionInfoList()) {
                        String images = GuessTwisterQuestionRepo.imagesToText(choiceQuestion.getImages());
                        if (TextUtils.isEmpty(images)) {
                            choiceQuestion.setQuestion(choiceQuestion.getQuestion());
                        } else {
                            choiceQuestion.setQuestion(choiceQuestion.getQuestion() + images);
                        }
                        String explainImages = GuessTwisterQuestionRepo.imagesToText(choiceQuestion.getExplainImages());
                        if (TextUtils.isEmpty(explainImages)) {
                            choiceQuestion.setExplain(choiceQuestion.getExplain());
                        } else {
                            choiceQuestion.setExplain(choiceQuestion.getExplain() + explainImages);
                        }
                    }
                }
                Logger2.log("reqNjjzwList info=" + bQuestionList);
                ServerUtil.callBackSuccess(httpCallback, bQuestionList);
            }
        }, () -> {
            // Repeat hook: when invoked it requests the same range again with the same callback.
            reqNjjzwList(startId,endId,httpCallback);
        }));
        return call;
    }

    /**
     * 获取nlxl题目列表
     *
     * @param startId 开始的id
     * @param endId   结束的id
     * @param httpCallback   httpCallback
     */
    public static Call reqNlxlList(int startId, int endId, final HttpCallback<BQuestionList<ChoiceQuestion>> httpCallback) {
        // Same flow as reqNjjzwList for the nlxl category, with the sign's category set to "nlxl"
        // and images converted by NaoLiQuestionRepo.
        Map<String, Object> map = new HashMap<>();
        String userId = getTWTempUserId();
        map.put("userId", userId);
        map.put("startId", startId);
        map.put("endId", endId);
        String sign = DelimitedStrings.innerJoinHash(userId, startId + "", endId + "", "nlxl");
        map.put("sign", sign);
        String url = "http://quiz-api.example:8800/tw/question/nlxl/list";
        Call call = getIRequest(IRequest.class, true, "reqNlxlList")
                .postByUrlAndMap(url, map);

        call.enqueue(getCallBackByCheck(url, "reqNlxlList", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString)
                    throws JsonSyntaxException {
                String desResult = desResultString(responseString, KeyUtil.getKey(AppSetup.shareTitle));
                Gson gson = new Gson();
                BQuestionList<ChoiceQuestion> qaList = gson.fromJson(desResult, new TypeToken<BQuestionList<ChoiceQuestion>>() {
                }.getType());
                if (!CollectionUtils.isEmpty(qaList.getQuestionInfoList())) {
                    for (ChoiceQuestion choiceQuestion : qaList.getQuestionInfoList()) {
                        // NaoLiQuestionRepo's image conversion is used here instead of
                        // GuessTwisterQuestionRepo's, so the two categories can render images
                        // differently.
                        String images = NaoLiQuestionRepo.imagesToText(choiceQuestion.getImages());
                        if (TextUtils.isEmpty(images)) {
                            choiceQuestion.setQuestion(choiceQuestion.getQuestion());
                        } else {
                            choiceQuestion.setQuestion(choiceQuestion.getQuestion() + images);
                        }

                        String explainImages = NaoLiQuestionRepo.imagesToText(choiceQuestion.getExplainImages());
                        if (TextUtils.isEmpty(explainImages)) {
                            choiceQuestion.setExplain(choiceQuestion.getExplain());
                        } else {
                            choiceQuestion.setExplain(choiceQuestion.getExplain() + explainImages);
                        }
                    }
                }
                Logger2.log("reqNlxlList qaList=" + qaList);
                callBackSuccess(httpCallback, qaList);
            }
        }, () -> {
            reqNlxlList(startId,endId,httpCallback);
        }));
        return call;
    }


    /**
     * 百科数据
     *
     * @param startId 开始的id
     * @param endId   结束的id
     * @param httpCallback   httpCallback
     */
    public static Call reqBaiKeList(int startId, int endId, final HttpCallback<BQuestionList<QaBaiKe>> httpCallback) {
        // Fetches the bai_ke entries in the id range; the sign and decryption match the other list
        // requests, and the entries are returned without any image processing.
        Map<String, Object> map = new HashMap<>();
        String userId = getTWTempUserId();
        map.put("userId", userId);
        map.put("startId", startId);
        map.put("endId", endId);
        String sign = DelimitedStrings.innerJoinHash(userId, startId + "", endId + "", "bai_ke");
        map.put("sign", sign);
        String url = "http://quiz-api.example:8800/tw/question/bai_ke/list";
        Call call = getIRequest(IRequest.class, true, "reqBaiKeList")
                .postByUrlAndMap(url, map);

        call.enqueue(getCallBackByCheck(url, "reqBaiKeList", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString)
                    throws JsonSyntaxException {
                String desResult = desResultString(responseString, KeyUtil.getKey(AppSetup.shareTitle));
                Gson gson = new Gson();
                BQuestionList<QaBaiKe> qaList = gson.fromJson(desResult, new TypeToken<BQuestionList<QaBaiKe>>() {
                }.getType());
                Logger2.log("reqBaiKeList info=" + qaList);
                callBackSuccess(httpCallback, qaList);
            }
        }, () -> {
            reqBaiKeList(startId,endId,httpCallback);
        }));
        return call;
    }


    /**
     * 谜语数据
     *
     * @param startId 开始的id
     * @param endId   结束的id
     * @param httpCallback   httpCallback
     */
    public static Call reqMiYuList(int startId, int endId, final HttpCallback<BQuestionList<MiYuModel>> httpCallback) {
        // Fetches the mi_yu riddles in the id range with the same signing and shareTitle key; the
        // parsed list is returned unchanged.
        Map<String, Object> map = new HashMap<>();
        String userId = getTWTempUserId();
        map.put("userId", userId);
        map.put("startId", startId);
        map.put("endId", endId);
        String sign = DelimitedStrings.innerJoinHash(userId, startId + "", endId + "", "mi_yu");
        map.put("sign", sign);
        String url = "http://quiz-api.example:8800/tw/question/mi_yu/list";
        Call call = getIRequest(IRequest.class, true, "reqMiYuList")
                .postByUrlAndMap(url, map);

        call.enqueue(getCallBackByCheck(url, "reqMiYuList", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString)
                    throws JsonSyntaxException {
                String desResult = desResultString(responseString, KeyUtil.getKey(AppSetup.shareTitle));
                Gson gson = new Gson();
                BQuestionList<MiYuModel> qaList = gson.fromJson(desResult, new TypeToken<BQuestionList<MiYuModel>>() {
                }.getType());
                Logger2.log("reqMiYuList info=" + qaList);
                callBackSuccess(httpCallback, qaList);
            }
        }, () -> {
            reqMiYuList(startId,endId,httpCallback);
        }));
        return call;
    }


    /**
     * 诗的详细数据
     */
    public static Call reqPoemDetail(String poemId, final HttpCallback<PoemDetailInfo> httpCallback) {

        // Fetches one poem's details, signed with the poem id and the stored user's device id, and
        // decrypted with the key derived from AppSetup.adEnabled.
        String url = ApiEndpoints.POEM_DETAIL_URL;

        final Map<String, Object> map = new HashMap<>();
        // A stored user must exist, because its device id is read without a null check; that
        // device id is sent as userId.
        String userId = UserManager.getUserInfo().getDeviceId();
        map.put("poemId", poemId);
        map.put("userId", userId);
        // This sign uses joinWith with DelimitedStrings.BACKUP_SEPARATOR, not the default join,
        // with the poem id first and the user id second.
        String sign = DelimitedStrings.shortHash(DelimitedStrings.joinWith(new String[]{poemId, userId}, DelimitedStrings.BACKUP_SEPARATOR));
        map.put("sign", sign);
        Call call = getIRequest(IRequest.class, true, "reqPoemDetail")
                .postByUrlAndMap(url, map);

        call.enqueue(getCallBackByCheck(url, "reqPoemDetail", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                String desResult = desResultString(responseString, KeyUtil.getKey(AppSetup.adEnabled));
                Logger.log("reqPoemDetail  desResult=" + desResult);
                Gson gson = new Gson();
                PoemDetailInfo info = gson.fromJson(desResult, new TypeToken<PoemDetailInfo>() {
                }.getType());
                Logger.log("reqPoemDetail  info=" + info);
                ServerUtil.callBackSuccess(httpCallback, info);
            }
        }, null));
        return call;
    }


    /**
     * Requests a token string: the app key and the battle user id are encrypted with the userId
     * key and posted to MI_TOKEN_URL, and the reply's result object is returned as JSON text.
     */
    public static Call getMiToken(final HttpCallback<String> httpCallback) {
        JSONObject jsonObject = new JSONObject();
        String parameters = "";
        try {
            String appKey = MimcManager.appKey;
            String configAppKey = AppConfigManager.getInstance().getConfig().ourAppKey;
            // A non-empty ourAppKey from the app config overrides MimcManager.appKey; an empty or
            // null config value keeps the default.
            appKey = TextUtils.isEmpty(configAppKey)?appKey:configAppKey;
            jsonObject.put("appKey", appKey);
            // The userId comes from DZInfosCenter, not UserManager, so the token is tied to the
            // battle identity.
            jsonObject.put("userId", DZInfosCenter.getDzUserId());
            String jsonStr = jsonObject.toString();

            parameters = CryptoUtil.encrypt(jsonStr, KeyUtil.getKey(AppSetup.userId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Map<String, Object> map = new HashMap<>();
        map.put("parameters", parameters);
        String url = ApiEndpoints.MI_TOKEN_URL;
        Call call = getIRequest(IRequest.class, true,"getMiToken")
                .postByUrlAndMap(url,map);
        call.enqueue(getCallBackByCheck(url, "getMiToken", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString)
                    throws JsonSyntaxException {
                Logger.log("getMiToken responseString="+responseString);
                String result = "";
                try {
                    // The reply is not decrypted; its result is read as a fastjson JSONObject and
                    // sent on as its string form.
                    BaseResponse<com.alibaba.fastjson.JSONObject> responseModel = MimcPayloadSerializer.deserialize(responseString, new TypeToken<BaseResponse<com.alibaba.fastjson.JSONObject>>() {
                    }.getType());
                    result = responseModel.getResult().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    callBackFail(httpCallback, "1202", ErrorMessages.getErrorMessage("1202"));
                    return;
                }
                Logger.log("getMiToken result="+result);
                callBackSuccess(httpCallback, result);
            }
        },()->{
            // Repeat hook: when invoked it requests a new token with the same callback.
            getMiToken(httpCallback);
        }));
        return call;
    }


    /**
     * Lists battle rooms by posting an empty map to DZ_ROOM_LIST_URL and returning the result list
     * from the plain reply.
     */
    public static Call dzRoomList(final HttpCallback<List<DZRoomInfo>> httpCallback) {
        HashMap<String, Object> params = new HashMap<>();
        // A stats event for the room-list url is reported before each request, including repeated
        // calls.
        UmengGameStats.reportFunctionPair("dz_idiomJieLong",
                "url_room_list",false);
        String url = ApiEndpoints.DZ_ROOM_LIST_URL;
        Call<ResponseBody> call = getIRequest(IRequest.class,true,"reqRoomList")
                .postByUrlAndMap(url, params);
        call.enqueue(getCallBackByCheck(url, "reqRoomList", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString)
                    throws JsonSyntaxException {
                Logger2.log("reqRoomList  desResult=" + responseString);
                final TypeToken<BaseResponse<List<DZRoomInfo>>> typeToken = new TypeToken<BaseResponse<List<DZRoomInfo>>>() {
                };
                final BaseResponse<List<DZRoomInfo>> responseModel = MimcPayloadSerializer.deserialize(responseString, typeToken.getType());
                Logger2.log("reqRoomList  responseModel=" + responseModel.getResult());
                callBackSuccess(httpCallback, responseModel.getResult());
            }
        }, null));
        return  call;
    }

    /**
     * 对战房间-加入房间
     */
    public static Call dzJoinRoom(String userId, String roomId, final HttpCallback<DZOperateRoomInfo> httpCallback) {

        // Asks to join a room; roomId and userId are signed with altJoinHash in that order, and
        // the reply's DZOperateRoomInfo is passed to the callback.
        Map<String, Object> map = new HashMap<>();
        map.put("roomId", roomId);
        map.put("userId", userId);
        String sign = DelimitedStrings.altJoinHash(roomId, userId);
        map.put("sign", sign);
        UmengGameStats.reportFunctionPair("dz_idiomJieLong",
                "url_room_join",false);
        String url = ApiEndpoints.DZ_JOIN_ROOM_URL;
        // The call is enqueued without being kept, so this method returns null and callers cannot
        // cancel the request through the return value.
        getIRequest(IRequest.class,true,"dzJoinRoom").postByUrlAndMap(url, map)
                .enqueue(getCallBackByCheck(url, "dzJoinRoom", httpCallback,new CheckedCallback() {
                    @Override
                    public void onCheckedOk(Call<ResponseBody> call, String responseString)
                            throws JsonSyntaxException {
                        Logger2.log("dzJoinRoom  desResult=" + responseString);
                        final TypeToken<BaseResponse<DZOperateRoomInfo>> typeToken = new TypeToken<BaseResponse<DZOperateRoomInfo>>() {
                        };
                        final BaseResponse<DZOperateRoomInfo> responseModel = MimcPayloadSerializer.deserialize(responseString, typeToken.getType());
                        Logger2.log("dzJoinRoom  responseModel=" + responseModel.getResult());
                        callBackSuccess(httpCallback, responseModel.getResult());
                    }
                }, null));
        return  null;
    }

    /**
     * 对战房间-判断房间存在
     */
    public static Call dzExistRoom(String userId, String roomId, final HttpCallback<DZOperateRoomInfo> httpCallback) {

        // Checks whether a room exists with the same signed roomId and userId map as dzJoinRoom
        // but a different url and stats key; it also returns null instead of the call.
        Map<String, Object> map = new HashMap<>();
        map.put("roomId", roomId);
        map.put("userId", userId);
        String sign = DelimitedStrings.altJoinHash(roomId, userId);
        map.put("sign", sign);
        UmengGameStats.reportFunctionPair("dz_idiomJieLong",
                "url_room_exist",false);
        String url = ApiEndpoints.DZ_EXIST_ROOM_URL;
        getIRequest(IRequest.class,true,"dzExistRoom").postByUrlAndMap(url, map)
                .enqueue(getCallBackByCheck(url, "dzExistRoom", httpCallback,new CheckedCallback() {
                    @Override
                    public void onCheckedOk(Call<ResponseBody> call, String responseString)
                            throws JsonSyntaxException {
                        Logger2.log("dzExistRoom  desResult=" + responseString);
                        final TypeToken<BaseResponse<DZOperateRoomInfo>> typeToken = new TypeToken<BaseResponse<DZOperateRoomInfo>>() {
                        };
                        final BaseResponse<DZOperateRoomInfo> responseModel = MimcPayloadSerializer.deserialize(responseString, typeToken.getType());
                        Logger2.log("dzExistRoom  responseModel=" + responseModel.getResult());
                        callBackSuccess(httpCallback, responseModel.getResult());
                    }
                }, null));
        return  null;
    }

    /**
     * Returns the fixed user id shared by the four question-list requests, used both as the userId
     * field and inside their signs.
     */
    private static String getTWTempUserId() {
        return "210415_094428_6vuvc0";
    }
}
