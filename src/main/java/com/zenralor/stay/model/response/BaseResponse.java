package com.zenralor.stay.model.response;

/**
 * 接口返回的外层对象，msg 为 10000 时 result 有效
 */
public class BaseResponse<T> {
    private String code;
    private String msg;
    private String msgDetail;
    private long serverTime;
    private T result;

    public T getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", msgDetail='" + msgDetail + '\'' +
                ", serverTime=" + serverTime +
                ", result=" + result +
                '}';
    }
}
