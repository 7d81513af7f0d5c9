/*
 * Holds the client-side error codes and their Chinese texts. ApiClient sends these codes to
 * HttpCallback.onFailed together with getErrorMessage(code). CODE_SUCCESS,
 * CODE_ACCOUNT_ERROR_12003 and CODE_BIND_WX_ERROR have no text entry.
 */
package com.zenralor.stay.server;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 *
 *  错误信息返回配置
 *
 */
public class ErrorMessages {


    /**
     * 10000 成功
     */
    public static final String CODE_SUCCESS = "10000";
    /**
     * 1001 网络未连接
     */
    public static final String CODE_NET_DISCONNECTED = "1001";
    /**
     * 1002 服务器连接失败
     */
    public static final String CODE_SERVER_CONNECT_FAILED ="1002";
    /**
     * 1003 response.body()为空
     */
    public static final String CODE_RESPONSE_BODY_EMPTY = "1003";
    /**
     1101 请求参数异常
     */
    public static final String CODE_PARAM_ERROR = "1101";
    /**
     * 1201 返回数据为空
     */
    public static final String CODE_RESULT_EMPTY = "1201";
    /** 1202 返回数据解析异常 */
    public static final String CODE_PARSE_ERROR = "1202";

    public static final String CODE_ACCOUNT_INIT_FAILED = "1301";

    public static final String CODE_ACCOUNT_ERROR_12003 = "12003";

    public static final String CODE_BIND_WX_ERROR = "12004";



    /**
     * Filled once by the static block below; getErrorMessage reads it.
     */
    public static Map<String, String> ERROR_MESSAGES = new HashMap<>();
    static {
        ERROR_MESSAGES.put(CODE_NET_DISCONNECTED, "网络未连接");
        ERROR_MESSAGES.put(CODE_SERVER_CONNECT_FAILED, "服务器连接失败");
        ERROR_MESSAGES.put(CODE_RESPONSE_BODY_EMPTY, "response.body()为空");
        ERROR_MESSAGES.put(CODE_PARAM_ERROR, "请求参数异常");
        ERROR_MESSAGES.put(CODE_RESULT_EMPTY, "返回数据为空");
        ERROR_MESSAGES.put(CODE_PARSE_ERROR, "返回数据解析异常");
        ERROR_MESSAGES.put(CODE_ACCOUNT_INIT_FAILED, "账号初始化失败");
    }

    public static String getErrorMessage(String code) {
        // Returns null for any code without an entry, e.g. "10000" or "12004".
        return ERROR_MESSAGES.get(code);
    }

    /**
     * 构造错误信息
     */
    public static String buildErrorMessage(String functionName, String code, String errMsg) {
        // functionName is not part of the output, and code appears in both lines. For example,
        // errMsg "x" with code "1002" gives "x\n错误码1002\n错误信息：1002"; an empty errMsg drops the
        // first line.
        if (TextUtils.isEmpty(errMsg)) {
            return "错误码" + code + "\n错误信息：" + code;
        } else {
            return errMsg+"\n错误码" + code + "\n错误信息：" + code;
        }
    }

    /**
     * 获取用户初始化错误信息
     */
    public static String getUserInitErrorMessage(String code) {
        // Empty or null code gives the generic advice text; otherwise the code is appended.
        if (TextUtils.isEmpty(code)) {
            return "用户初始化失败，请检查网络或联系客服";
        } else {
            return "用户初始化失败，错误码：" + code;
        }
    }
}
