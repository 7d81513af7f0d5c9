/*
 * Builds Retrofit clients over OkHttp and routes every app request through one shared response
 * check. httpRequest and httpRequestWithCache create an IRequest proxy, and
 * httpRequestByRequestObject calls, by reflection, the proxy method named by the caller.
 * getCallBackByCheck then turns the raw body into onSuccess or onFailed on the caller's
 * HttpCallback. A response counts as successful when its JSON "msg" field equals "10000"; its raw
 * JSON can be cached in PrefsStore and read back by getCacheObject. Failed responses are reported
 * either through ExceptionReporter or, via a main-looper Handler, as an encrypted "http_error"
 * event sent back to the server.
 */
package com.zenralor.stay.server;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lanrivel.pub.prefs.PrefsStore;
import com.lanrivel.pub.callback.HttpCallback;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.Logger2;
import com.lanrivel.pub.util.common.TimeFormatter;
import com.lanrivel.pub.util.network.DeviceStateUtil;
import com.lanrivel.pub.device.AppInfoUtil;
import com.lanrivel.pub.device.PhoneInfo;
import com.lanrivel.pub.util.crypto.CryptoUtil;
import com.lanrivel.pub.util.crypto.KeyUtil;
import com.lanrivel.pub.f.l.ExceptionReporter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.control.manager.AppConfigManager;
import com.zenralor.stay.control.config.AppSetup;
import com.zenralor.stay.model.response.BaseResponse;
import com.zenralor.stay.server.server.IRequest;
import com.zenralor.stay.util.appstore.AppStoreUtil;
import com.zenralor.stay.util.appstore.ServerTimeRecord;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 封装 对retrofit 的调用请求
 */
public class ApiClient {
    /**
     * Prefix for every log line written by this class; the trailing space separates it from the
     * text that follows.
     */
    protected static final String TAG =ApiClient.class.getSimpleName()+ " ";

    /**
     * Field names of the JSON envelope the server returns; the getters below read code, msg,
     * msgDetail and serverTime by these keys.
     */
    public static final String KEY_CODE= "code";
    public static final String KEY_MSG= "msg";
    public static final String KEY_MSGDETAIL= "msgDetail";
    public static final String KEY_SERVERTIME= "serverTime";
    public static final String KEY_RESULT= "result";
    public static List<String> crasheyeUploadedUrls = new ArrayList<String>();
    /**
     * Event name that postNetException passes to postExceptionEvent.
     */
    public final static String event_httperror="http_error";


    /**
     * Delivers a parsed result; a null callback is logged instead of throwing, so callers may pass
     * null when they ignore the outcome.
     */
    protected static <T> void  callBackSuccess(final HttpCallback<T> callback, final T result){
        if (callback != null) {
            callback.onSuccess(result);
        } else {
            Logger2.error(TAG+" callBackSuccess canceled by callback is null ");
        }
    }
    /**
     * Delivers a failure; depending on the caller, code is an ErrorMessages code, an HTTP status
     * or the server's msg value.
     */
    protected static void  callBackFail(final HttpCallback callback, String code, String msg){
        if (callback != null) {
            callback.onFailed(code, msg);
        } else {
            Logger2.error(TAG+" callBackFail canceled by callback is null ");
        }
    }

    protected static Retrofit buildDefRetrofitNoLog() {
        return buildDefRetrofit(false, null);
    }

    protected static Retrofit buildDefRetrofitLogDefTag() {
        return buildDefRetrofit(true, "");
    }

    /**
     * Each call builds a new OkHttpClient and Retrofit pair, so nothing is shared between
     * requests. Connect, read and write each time out after 15 seconds. With islog set, full
     * request and response bodies are logged, each line prefixed by TAG plus tag, where a null tag
     * counts as empty.
     */
    protected static Retrofit buildDefRetrofit(boolean islog, final String tag) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .proxy(Proxy.NO_PROXY);
        builder.connectTimeout(15L, TimeUnit.SECONDS);
        builder.readTimeout(15L, TimeUnit.SECONDS);
        builder.writeTimeout(15L, TimeUnit.SECONDS);
        // The socket factory and hostname verifier from SslConfig replace OkHttp's defaults for
        // any HTTPS call made by this client.
        builder.sslSocketFactory(SslConfig.socketFactory());
        builder.hostnameVerifier(SslConfig.hostnameVerifier());

        if (islog) {
            //日志显示级别
            HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
            //新建log拦截器
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Logger2.info(TAG + (tag == null ? "" : tag) + "Request message=" + message);
                }
            });
            loggingInterceptor.setLevel(level);
            builder.addInterceptor(loggingInterceptor);
        }
        OkHttpClient client = builder.build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl("http://api.example:8800/")
                .build();
        return retrofit;

    }
    /**
     * Generic form used by the request entry points; the tag doubles as the logging label.
     */
    protected static <T> T getIRequest(Class<T> r, boolean islog, final String tag) {
        Retrofit retrofit = buildDefRetrofit(islog, tag);
        return retrofit.create(r);
    }
    protected static IRequest getIRequestNoLog() {
        Retrofit retrofit = buildDefRetrofitNoLog();
        return retrofit.create(IRequest.class);
    }
    protected static IRequest getIRequestLogDefTag() {
        Retrofit retrofit = buildDefRetrofitLogDefTag();
        return retrofit.create(IRequest.class);
    }

    /**
     * Plain request with body logging, tagged with requestMethod; no response is cached.
     */
    public static <T> Call httpRequest(String requestMethod, final List<Object> params,
                                       final Type responseType, final HttpCallback<T> callback, ReRequestCallback reRequestCallback) {
        final IRequest iRequest =getIRequest(IRequest.class,
                true, requestMethod);

        return  httpRequestByRequestObject(requestMethod, params, responseType,
                iRequest, null, null, callback,
                reRequestCallback);
    }

    /**
     * Same as httpRequest, but after a successful check the raw response JSON is stored under
     * cacheFile/cacheKey. Both must be non-empty for the store to happen.
     */
    public static <T> Call httpRequestWithCache(String requestMethod, final List<Object> params,
                                      final String cacheFile, final String cacheKey,
                                      final Type responseType, final HttpCallback<T> callback, ReRequestCallback reRequestCallback) {

        final IRequest iRequest =getIRequest(IRequest.class,
                true, requestMethod);

        return  httpRequestByRequestObject(requestMethod, params, responseType,
                iRequest, cacheFile, cacheKey, callback,
                reRequestCallback);
    }

    /**
     * Shared decision tree for a finished call. A non-200 status fails with that status and reason
     * phrase. A 200 with no body fails with CODE_RESPONSE_BODY_EMPTY. A body whose msg is "10000"
     * goes to checkCallback. Any other body fails and is usually reported.
     */
    protected static  retrofit2.Callback<ResponseBody> getCallBackByCheck(final String allUrl, final String methodName,
                                                              final HttpCallback callback,
                                                              final CheckedCallback checkCallback,
                                                              final ReRequestCallback reRequestCallback) {
        return new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

                // Guards against a null Response so a null result becomes a connect failure
                // instead of a NullPointerException.
                if (response == null) {
                    callBackFail(callback,ErrorMessages.CODE_SERVER_CONNECT_FAILED, ErrorMessages.getErrorMessage(ErrorMessages.CODE_SERVER_CONNECT_FAILED));
                    return;
                }
                if (response.code() != 200) {
                    //返回码不是200
                    Logger2.info(ApiClient.TAG + " " + methodName + " response.code()=" + response.code());
                    // For example, a 404 reaches onFailed as code "404" with the reason phrase as
                    // the message.
                    callBackFail(callback, response.code() + "", response.message());
                } else {
                    if (response.body() == null) {
                        callBackFail(callback, ErrorMessages.CODE_RESPONSE_BODY_EMPTY, "网络未请求到内容信息");
                    } else {
                        String responseString = "";
                        try {
                            // string() consumes the body, so it is read once here; the text is
                            // kept in responseString for the success path and for error reports.
                            responseString = response.body().string();
                            if (methodName != null)
                                Logger2.info(ApiClient.TAG + " " + methodName + " responseString=" + responseString);

                            // getServerTime yields 0 when the field is missing or unparseable, and
                            // that 0 is still recorded.
                            long serverTime = getServerTime(responseString);
                            ServerTimeRecord.setLatestServerTime(serverTime);
                            if (ApiClient.checkResponseRight(responseString)) {
                                if (checkCallback != null) {
                                    checkCallback.onCheckedOk(call, responseString);
                                }

                            } else {
                                //返回码不是10000
                                String code = getResponseCode(responseString);//返回码
                                String msg ="";
                                String msgDetail ="";
                                // A missing "msg" key leaves both values ""; if "msg" is present
                                // but "msgDetail" is missing, only the detail stays "".
                                try {
                                    JSONObject jsonObject = new JSONObject(responseString);
                                    msg = jsonObject.getString("msg");//信息
                                    msgDetail = jsonObject.getString("msgDetail");//详细信息
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The first onFailed argument here is the envelope's msg value,
                                // e.g. "12004", and the second is msgDetail.
                                callBackFail(callback, msg, msgDetail);
                                //bindWxOpenId 返回 12004 或返回 12010 时不上报
                                if (methodName == null
                                        || (!(methodName.equals("bindWxOpenId") && msg.equals("12004")) && !msg.equals("12010"))) {
                                    // Report label is "method：url", using the URL built by
                                    // httpRequestByRequestObject.
                                    postExceptionByOnSuccess(methodName + "：" + allUrl, responseString == null ? "" : responseString, null);
                                }
                            }

                        } catch (IOException e) {
                            // A body that cannot be read fails with CODE_PARSE_ERROR. Because an
                            // exception is passed, postExceptionByOnSuccess takes its
                            // ExceptionReporter branch.
                            e.printStackTrace();
                            callBackFail(callback, ErrorMessages.CODE_PARSE_ERROR, ErrorMessages.getErrorMessage(ErrorMessages.CODE_PARSE_ERROR));
                            postExceptionByOnSuccess(methodName + "：" + allUrl, responseString, e);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                Logger2.info(ApiClient.TAG + " " + methodName + "  allUrl=" + allUrl + " onFailure=" + t);
                callBackFail(callback,ErrorMessages.CODE_SERVER_CONNECT_FAILED,  ErrorMessages.getErrorMessage(ErrorMessages.CODE_SERVER_CONNECT_FAILED));
            }
        };
    }

    /**
     * 通过返回的 msg 判断是否请求成功
     */
    protected static boolean checkResponseRight(String responseString){
        // Success is decided by the msg field, not by code; empty or unparseable input gives ""
        // and therefore false.
        String msg = getResponseMsg(responseString);
        Logger2.info(ApiClient.TAG + " checkResponseRight msg=" + msg);

        return msg.equals("10000");
    }
    /**
     * 返回服务器返回的错误码
     */
    protected static String getResponseCode(String responseString){
        // Returns "" for empty input, invalid JSON or a missing code key, so callers can call
        // equals on the result without a null check.
        if(TextUtils.isEmpty(responseString)){
            return "";
        } else {
            String code = "";
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                code = jsonObject.getString(KEY_CODE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return code;
        }
    }

    /**
     * 返回服务器当前时间
     */
    protected static long getServerTime(String responseString) {
        // Returns 0 for empty input, invalid JSON or a missing or non-numeric serverTime.
        if (TextUtils.isEmpty(responseString)) {
            return 0;
        } else {
            long serverTime = 0;
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                serverTime = jsonObject.getLong(KEY_SERVERTIME);
                Logger.info(TAG + " getServerTime serverTime=" + serverTime + " " + TimeFormatter.format(serverTime));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return serverTime;
        }
    }

    protected static String getResponseMsg(String responseString) {
        // Returns "" for empty input, invalid JSON or a missing msg key; checkResponseRight and
        // postExceptionByOnSuccess rely on that non-null result.
        if (TextUtils.isEmpty(responseString)) {
            return "";
        } else {
            String msg = "";
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                msg = jsonObject.getString(KEY_MSG);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return msg;
        }
    }

    /**
     * 返回服务器返回的错误信息
     */
    protected static String getMsgDetail(String responseString){
        // Returns null when code is "200" and a fixed text when the input is empty. Otherwise it
        // returns msgDetail, or "" if that key is missing. Empty input has code "", so it reaches
        // the empty-input branch.
        String code = getResponseCode(responseString);
        Logger2.info(ApiClient.TAG + " checkResponseRight code=" + code);
        if (code.equals("200")) {
            return null;
        }
        if(TextUtils.isEmpty(responseString)){
            return "responseString为空";
        } else {
            String msgDetail = "";
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                msgDetail = jsonObject.getString(KEY_MSGDETAIL);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return msgDetail;
        }
    }


    /**
     * Chooses one of two report paths. With no exception and a code other than "400" or "500", the
     * message is queued to tempHandler, but only if the config's isPostHttpError is set. With an
     * exception, or code "400" or "500", it goes to ExceptionReporter unless msg is "12012",
     * "12019" or "12016".
     */
    public static void postExceptionByOnSuccess(final String urlAndParams, final String response, Exception exception) {
        final Message msg = new Message();
        // 100 is the what value that tempHandler matches.
        msg.what = 100;
        String excepMsg =makeExcepMsg(response, urlAndParams, exception);
        msg.obj = excepMsg;
        Logger2.info(TAG + " postExceptionByOnSuccess urlAndParams=" + urlAndParams + " response=" + response);
        String code = ApiClient.getResponseCode(response);
        String msgCode = ApiClient.getResponseMsg(response);
        if(exception==null&&!code.equals("400") && !code.equals("500")) {
            if(AppConfigManager.getInstance().getConfig().isPostHttpError) {
                // Posting through the handler moves the postNetException call onto the main
                // looper.
                tempHandler.sendMessage(msg);
            }
        } else {
            if(!msgCode.equals("12012") && !msgCode.equals("12019") && !msgCode.equals("12016")) {
                String tag ="";

                if(urlAndParams.contains("http://api.example:8800/")&&urlAndParams.indexOf("http://api.example:8800/")>0){
                    tag = urlAndParams.substring(0, urlAndParams.indexOf("http://api.example:8800/"));
                }else {
                    tag ="服务器请求异常"+code;
                }
                //服务器异常上报
                ExceptionReporter.report(tag, excepMsg);
            }
        }
    }

    protected static String makeExcepMsg(String response, String urlAndParams, Exception exception) {
        // Without an application context this returns "", so the chosen report path then carries
        // an empty message.
        if (MyApplication.getContext() == null) {
            Logger2.error(TAG + " postNetException failed  MyApplication.getContext() is null");
            return "";
        }
        // Layout is the UrlAndParams line, then the Response line (null shown as empty), then the
        // stack trace when an exception is present.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("UrlAndParams=" + urlAndParams);
        stringBuffer.append("    \nResponse=" + (response == null ? "" : response));
        if (exception != null) {
            stringBuffer.append("    \nException=" + getStackTraceString(exception));
        }
        return  stringBuffer.toString();
    }
    /**
     * 返回异常的堆栈信息
     */
    public static String getStackTraceString(Throwable e) {
        // Prints the stack trace into an in-memory buffer and returns it as text; null input gives
        // "". Errors while printing or closing are swallowed.
        String tempString = "";
        if(e!=null) {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            try {
                PrintStream ps = new PrintStream(os);
                e.printStackTrace(ps);
            } catch (Exception e2) {
            } finally {
                try {
                    os.close();
                } catch (Exception e3) {
                }
            }
            tempString = os.toString();
        }
        return tempString;
    }

    public static String getStackTraceString(Exception e) {
        // Same output as the Throwable overload; Java picks this one for arguments typed as
        // Exception, as in makeExcepMsg.
        String tempString = "";
        if(e!=null) {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            try {
                PrintStream ps = new PrintStream(os);
                e.printStackTrace(ps);
            } catch (Exception e2) {
            } finally {
                try {
                    os.close();
                } catch (Exception e3) {
                }
            }
            tempString = os.toString();
        }
        return tempString;
    }


    /**
     * Bound to the main looper, so handleMessage runs on the main thread; messages with other what
     * values are ignored.
     */
    static Handler tempHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                String content = (String) msg.obj;
                postNetException(content);
            }
        }

    };

    /**
     * 上报 http_error 事件
     */
    public static Call postNetException(String content){
        // Sends content as an "http_error" event; may return null (see postExceptionEvent).
        return postExceptionEvent(event_httperror, content);
    }

    public static Call postExceptionEvent(String event, String content){
        // Returns null without sending when there is no application context or no network
        // connection.
        Context context = MyApplication.getContext();
        if(context==null){
            Logger2.error(TAG + " postNetException failed  MyApplication.getContext() is null");
            return null;
        }
        if(!DeviceStateUtil.isNetworkConnected(context)){
            Logger2.error(TAG + " postNetException net disconnect");
            return null;
        }
        // Device and app details travel with each event so reports can be grouped by channel,
        // brand, version and network type.
        JSONObject jsonObject = new JSONObject();
        String parameters ="";
        try {
            jsonObject.put("appKey", AppSetup.shareLink);
            jsonObject.put("device", AppStoreUtil.getDeviceChannel()+ "/" + PhoneInfo.getBrand(context));
            jsonObject.put("deviceId", PhoneInfo.getDeviceId3(context));
            jsonObject.put("versionCode", AppInfoUtil.getVersionCode(context, context.getPackageName()));
            jsonObject.put("systemVersion", PhoneInfo.getVersionInt(context));
            jsonObject.put("netWork", DeviceStateUtil.getNetworkType(context));

            jsonObject.put("event", event);
            jsonObject.put("content", content);

            // The whole JSON is encrypted with a key built by KeyUtil from AppSetup.userId. If a
            // put throws, parameters stays "" and the request is still sent.
            parameters = CryptoUtil.encrypt(jsonObject.toString(), KeyUtil.toKey(AppSetup.userId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //接口上报
        Map<String, Object>  map= new HashMap<>();
        map.put("parameters", parameters);
        // Uses a logging client tagged "postNetException" and an absolute endpoint URL passed to
        // the IRequest method.
        final Call<ResponseBody> retrofitCall = getIRequest(IRequest.class, true, "postNetException")
                .postNetException("http://api.example:8800/common/sendMessage/v2", map);
        // Outcomes of this report are only logged; a failed report is not retried or reported
        // again.
        retrofitCall.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                Logger2.info(ApiClient.TAG, "postNetException success 1 " + response);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                Logger2.info(TAG + " postNetException onFailure=" + t);
            }
        });
        return retrofitCall;
    }


    /**
     * 通过反射调用请求对象中与 requestMethod 同名的方法并发起请求
     * @param requestMethod 请求方法名
     * @param params 调用参数，可为 null
     * @param responseType 返回数据类型
     * @param requestObject 请求对象
     * @param cacheFile 缓存文件，可为 null
     * @param cacheKey 缓存键，可为 null
     * @param callback 回调
     * @param reRequestCallback 重新请求回调，可为 null
     */
    public static <T>  Call httpRequestByRequestObject(final String requestMethod, final List<Object> params,
                                                     final Type responseType,
                                                     final Object requestObject,
                                                     final String cacheFile, final String cacheKey,
                                                     final HttpCallback<T> callback,
                                                     final ReRequestCallback reRequestCallback) {
        // The network check runs first; when offline, the callback gets CODE_NET_DISCONNECTED and
        // no Call is returned.
        if (!DeviceStateUtil.isNetworkConnected(MyApplication.getContext())) {
            ApiClient.callBackFail(callback,ErrorMessages.CODE_NET_DISCONNECTED,  ErrorMessages.getErrorMessage(ErrorMessages.CODE_NET_DISCONNECTED));
            return null;
        }

        boolean hasSelectedMethod = false;
        Call retrofitCall = null;
        try {
            // getMethods includes inherited public methods. An exception from any invoke leaves
            // the loop, so later same-named methods are not tried.
            Method[] methods = requestObject.getClass().getMethods();
            if (methods != null) {
                // 所有同名方法都会被调用
                for (Method method : methods) {
                    if (requestMethod.equals(method.getName())) {
                        // Reset so a null return from this method is not mistaken for an earlier
                        // method's Call.
                        retrofitCall = null;
                        if (params != null) {
                            //传参调用的
                            retrofitCall = (Call) method.invoke(requestObject, params.toArray());
                        }else {
                            //不传就能调用的
                            retrofitCall = (Call) method.invoke(requestObject);
                        }
                        if (retrofitCall != null) {
                            final String retrofitCallUrl = IRequest.urlMap.get(requestMethod);
                            String url = (retrofitCallUrl != null ? retrofitCallUrl : requestMethod);
                            if (params != null) {
                                int i = 0;
                                for (Object obj :  params) {
                                    if(obj instanceof Map){
                                        url += "?"+ mapToParamString(((Map<String, Object>)obj));
                                    } else  {
                                        if (i != 0) {
                                            url += "/";
                                        }
                                        if (i == 0 && (String.valueOf(obj).startsWith("http://")||String.valueOf(obj).startsWith("https://"))) {
                                            url = String.valueOf(obj);
                                        } else {
                                            url += obj;
                                        }
                                    }
                                    i++;
                                }
                            }
                            Logger2.info(ApiClient.TAG + " httpRequest requestMethod=" + requestMethod + " url=" + url);
                            retrofitCall.enqueue(getCallBackByCheck(url, requestMethod, callback, new CheckedCallback() {
                                @Override
                                public void onCheckedOk(Call<ResponseBody> call, String responseString) {
                                    Logger2.info(ApiClient.TAG + " requestMethod responseString=" + responseString);
                                    // responseType must describe the whole BaseResponse envelope;
                                    // getCacheObject, by contrast, takes only the result type.
                                    BaseResponse<T> baseResponseModel = new Gson().fromJson(responseString, (Type) responseType);
                                    if (!TextUtils.isEmpty(cacheFile) && !TextUtils.isEmpty(cacheKey)) {
                                        // The raw JSON is cached rather than the parsed object, so
                                        // getCacheObject parses it again.
                                        PrefsStore.put(MyApplication.getContext(), cacheFile, cacheKey, responseString);
                                    }
                                    Logger2.info(ApiClient.TAG + " requestMethod baseResponseModel=" + baseResponseModel);
                                    // Only the envelope's result is handed on; the code and msg
                                    // fields are dropped at this point.
                                    ApiClient.callBackSuccess(callback, baseResponseModel.getResult());

                                }
                            }, new ReRequestCallback() {
                                @Override
                                public void onReRequest() {
                                    if (reRequestCallback != null) {
                                        reRequestCallback.onReRequest();
                                    } else {
                                        ApiClient.callBackFail(callback,ErrorMessages.CODE_SERVER_CONNECT_FAILED,  ErrorMessages.getErrorMessage(ErrorMessages.CODE_SERVER_CONNECT_FAILED));
                                    }
                                }
                            }));
                            hasSelectedMethod = true;
                        }
                    }
                }
            }

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Reached when no method matched, every match returned null, or an invoke threw before
        // anything was enqueued.
        if (!hasSelectedMethod) {
            Logger2.error(TAG, "httpRequest error requestMethod=" + requestMethod);
            ApiClient.callBackFail(callback,ErrorMessages.CODE_SERVER_CONNECT_FAILED,  ErrorMessages.getErrorMessage(ErrorMessages.CODE_SERVER_CONNECT_FAILED));
        }
        // Returns the last enqueued Call, or null if none was enqueued.
        return retrofitCall;
    }


    /**
     * 获取缓存; resultType is the type of the cached result, which erasure would lose.
     */
    public static <T> T getCacheObject(Context context, final String cacheFile, final String cacheKey, Type resultType) {
        // A missing entry reads as "", so an absent cache and an empty one both return null.
        final String cacheJson = PrefsStore.get(context, cacheFile, cacheKey, String.class, "");
        if(TextUtils.isEmpty(cacheJson)){
            Logger2.info(TAG, "getCacheObject cacheJson is null");
            return null;
        }

        try {
            // TypeToken.getParameterized rebuilds BaseResponse<resultType> at runtime. A parse
            // failure or any other exception returns null, like a cache miss.
            BaseResponse<T> baseResponseModel = new Gson().fromJson(cacheJson, TypeToken.getParameterized(BaseResponse.class, resultType).getType());
            return baseResponseModel.getResult();
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error(TAG, "getCacheObject parse exception cacheJson is "+cacheJson);
            return null;
        }
    }

    /**
     * map集合封装成param字符串
     */
    public static String mapToParamString(Map<String, Object> maps) {
        // Joins entries in the map's iteration order. For example, {a=1, b=x} becomes "a=1&b=x".
        // Keys and values are not URL-encoded, and a null value appears as "null".
        StringBuilder builder = new StringBuilder();

        for (Map.Entry<String, Object> entry :
                maps.entrySet()) {
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append(entry.getKey());
            builder.append("=");
            builder.append("" + entry.getValue());
        }
        return builder.toString();
    }


}
