/*
 * Builds and sends the diamond feature's HTTP requests, each through ServerUtil.httpRequest. Every
 * public method fills a map body and puts the URL and that map into a two-element list, in that
 * order. It then passes a request name, a Gson TypeToken for the matching BaseResponse payload,
 * the caller's callback and a retry lambda. Each retry lambda goes through a private helper that
 * calls the same public method again with the same arguments, so a retry rebuilds the body and
 * rereads the current openId. Only fetchMasonryInfo encrypts its body; the rest send UserManager's
 * openId as is.
 */
package com.zenralor.stay.classify.diamond.server;

import android.content.Context;

import com.lanrivel.pub.callback.HttpCallback;
import com.lanrivel.pub.util.crypto.CipherUtil;
import com.lanrivel.pub.util.crypto.KeyUtil;
import com.lanrivel.pub.device.PhoneInfo;
import com.google.gson.reflect.TypeToken;
import com.zenralor.stay.classify.diamond.model.response.DiamondMenuResult;
import com.zenralor.stay.classify.diamond.model.response.DoConvertResult;
import com.zenralor.stay.classify.diamond.model.response.InvitationCodeResult;
import com.zenralor.stay.classify.diamond.model.response.InviteeResult;
import com.zenralor.stay.classify.diamond.model.response.VipDayResult;
import com.zenralor.stay.control.config.AppSetup;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.model.response.BaseResponse;
import com.zenralor.stay.model.userinfo.UserInfo;
import com.zenralor.stay.server.server.ServerUtil;
import com.zenralor.stay.wxlogin.WXLoginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 钻石相关接口
 */
public class DiamondServer extends ServerUtil {
    private final static String TAG = "a";


    /**
     * 获取钻石信息，参数加密后提交
     */
    public static Call fetchMasonryInfo(Context context, HttpCallback<DiamondMenuResult> httpCallback) {
        // The body fields go into this JSON object, which is encrypted as a whole and sent under
        // the single key parameters.
        JSONObject masonryInfo = new JSONObject();
        String parameters = "";
        try {
            // openId comes from the UserInfo object here, unlike the other requests, which call
            // UserManager.getOpenId.
            UserInfo userInfo = UserManager.getUserInfo();
            masonryInfo.put("deviceId", PhoneInfo.getDeviceId3(context));
            masonryInfo.put("openId", userInfo.getWeiXinOpenID());

            masonryInfo.put("nickName", WXLoginManager.getWeiXinNickName());
            masonryInfo.put("headImgUrl", WXLoginManager.getWeiXinHeadImg());

            // CipherUtil.encrypt turns the JSON text into one string using the key that
            // KeyUtil.getKey returns for AppSetup.bgAudioPath.
            parameters = CipherUtil.encrypt(masonryInfo.toString(), KeyUtil.getKey(AppSetup.bgAudioPath));
        } catch (JSONException e) {
            // On a JSON failure, parameters stays the empty string and the request below is still
            // sent with it.
            e.printStackTrace();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("parameters", parameters);

        String url = toUrl("http://diamond.example:8800/stayidiom/masonry/info");
        List<Object> params = new ArrayList<>();
        params.add(url);
        params.add(map);

        // The anonymous TypeToken subclass keeps the full generic type
        // BaseResponse<DiamondMenuResult> at runtime, which Gson needs to parse the nested
        // payload; a plain class literal would lose the type argument.
        return httpRequest("getMasonryInfos", params,
                new TypeToken<BaseResponse<DiamondMenuResult>>() {
                }.getType(), httpCallback, () -> retryMasonryInfo(context, httpCallback));
    }

    /**
     * Takes a raw HttpCallback so the lambda can pass the typed callback back in; re-entering
     * fetchMasonryInfo collects device and user data afresh.
     */
    private static void retryMasonryInfo(Context context, HttpCallback httpCallback) {
        fetchMasonryInfo(context, httpCallback);
    }


    /**
     * 完成钻石任务
     */
    public static Call postMasonryTask(String taskOid, int masonry, HttpCallback<DiamondMenuResult> httpCallback) {
        // Reports a finished task by sending the task oid and the diamond amount with the openId;
        // the reply is read as a DiamondMenuResult.
        Map<String, Object> map = new HashMap<>();
        map.put("openId", UserManager.getOpenId());
        map.put("taskOid", taskOid);
        map.put("masonry", masonry);

        String url = toUrl("http://diamond.example:8800/stayidiom/masonry/doTask");
        List<Object> params = new ArrayList<>();
        params.add(url);
        params.add(map);

        return httpRequest("postMasonryTask", params,
                new TypeToken<BaseResponse<DiamondMenuResult>>() {
                }.getType(), httpCallback, () -> retryMasonryTask(taskOid, masonry, httpCallback));
    }

    private static void retryMasonryTask(String taskOid, int masonry, HttpCallback httpCallback) {
        postMasonryTask(taskOid, masonry, httpCallback);
    }


    /**
     * 保存邀请码
     */
    public static Call postInviterCode(String invitationCode, HttpCallback<InvitationCodeResult> httpCallback) {
        // Sends the entered invitation code alongside the current openId; the reply type is
        // InvitationCodeResult.
        Map<String, Object> map = new HashMap<>();
        map.put("openId", UserManager.getOpenId());
        map.put("invitationCode", invitationCode);


        String url = toUrl("http://diamond.example:8800/stayidiom/masonry/inviterCode");
        List<Object> params = new ArrayList<>();
        params.add(url);
        params.add(map);

        return httpRequest("postInviterCode", params,
                new TypeToken<BaseResponse<InvitationCodeResult>>() {
                }.getType(), httpCallback, () -> retryInviterCode(invitationCode, httpCallback));
    }

    private static void retryInviterCode(String invitationCode, HttpCallback httpCallback) {
        postInviterCode(invitationCode, httpCallback);
    }

    /**
     * 获取被邀请人员列表
     */
    public static Call fetchInviteeList(HttpCallback<InviteeResult> httpCallback) {
        // Only openId is sent; the reply is parsed as InviteeResult, whose list holds InviteeInfo
        // items.
        Map<String, Object> map = new HashMap<>();
        map.put("openId", UserManager.getOpenId());

        String url = toUrl("http://diamond.example:8800/stayidiom/masonry/invitee");
        List<Object> params = new ArrayList<>();
        params.add(url);
        params.add(map);

        return httpRequest("getInviteeList", params,
                new TypeToken<BaseResponse<InviteeResult>>() {
                }.getType(), httpCallback, () -> retryInviteeList(httpCallback));
    }

    private static void retryInviteeList(HttpCallback httpCallback) {
        fetchInviteeList(httpCallback);
    }


    /**
     * 执行兑换
     */
    public static Call postConvert(String convertOid, HttpCallback<DoConvertResult> httpCallback) {
        // Asks for the exchange identified by convertOid for the current openId; the reply is read
        // as DoConvertResult.
        Map<String, Object> map = new HashMap<>();
        map.put("openId", UserManager.getOpenId());
        map.put("convertOid", convertOid);

        String url = toUrl("http://diamond.example:8800/stayidiom/masonry/doConvert");
        List<Object> params = new ArrayList<>();
        params.add(url);
        params.add(map);

        return httpRequest("postMasConvert", params,
                new TypeToken<BaseResponse<DoConvertResult>>() {
                }.getType(), httpCallback, () -> retryConvert(convertOid, httpCallback));
    }

    private static void retryConvert(String convertOid, HttpCallback httpCallback) {
        postConvert(convertOid, httpCallback);
    }


    /**
     * Requests the remaining VIP day count for the current openId, read back as VipDayResult.
     */
    public static Call fetchVipDays(HttpCallback<VipDayResult> httpCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("openId", UserManager.getOpenId());

        String url = toUrl("http://diamond.example:8800/stayidiom/masonry/vipDay");
        List<Object> params = new ArrayList<>();
        params.add(url);
        params.add(map);

        return httpRequest("getVipDays", params,
                new TypeToken<BaseResponse<VipDayResult>>() {
                }.getType(), httpCallback, () -> retryVipDays(httpCallback));
    }

    private static void retryVipDays(HttpCallback httpCallback) {
        fetchVipDays(httpCallback);
    }


    /**
     * Returns its argument unchanged, so every request uses the URL exactly as written in its
     * method.
     */
    public static String toUrl(String url) {
        return url;
    }

}
