package com.zenralor.stay.server.server;

import java.util.Collections;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * retrofit 请求接口，返回原始内容由 ApiClient 检查和解析
 */
public interface IRequest {

    /** 固定地址的请求方法名 -> 地址（日志与异常上报用） */
    Map<String, String> urlMap = Collections.singletonMap("postFeedBack", "http://api.example:8800/common/feedback/v2");

    @FormUrlEncoded
    @POST
    Call<ResponseBody> postByUrlAndMap(@Url String url, @FieldMap Map<String, Object> map);

    @GET
    Call<ResponseBody> getByUrl(@Url String url);

    @FormUrlEncoded
    @POST("http://api.example:8800/common/feedback/v2")
    Call<ResponseBody> postFeedBack(@FieldMap Map<String, Object> map);

    @GET("http://game-api.example:8800/common/adInfo")
    Call<ResponseBody> getAdProperty(@QueryMap Map<String, Object> map);

    @GET
    Call<ResponseBody> getIdiomSolitaire(@Url String url, @QueryMap Map<String, Object> map);

    @GET
    Call<ResponseBody> requestUserAward(@Url String url, @QueryMap Map<String, Object> map);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> postNetException(@Url String url, @FieldMap Map<String, Object> map);

    @GET("https://api.weixin.qq.com/sns/userinfo")
    Call<ResponseBody> getUserInfoFromWeiXin(@QueryMap Map<String, Object> map);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> postInstallApp(@Url String url, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> postCommentApp(@Url String url, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> postShareApp(@Url String url, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> reqLoginWX(@Url String url, @FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> getMasonryInfos(@Url String url, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> postMasonryTask(@Url String url, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> postInviterCode(@Url String url, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> getInviteeList(@Url String url, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> postMasConvert(@Url String url, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> getVipDays(@Url String url, @FieldMap Map<String, Object> map);
}
