package com.zenralor.stay.classify.diamond.model.response;

/**
 * 钻石接口结果，msg 为 HttpResultMsg 的错误码
 */
public class BaseDiamondOutput {
    private String msg;
    private String msgDetail;

    public String getMsg() {
        return msg;
    }

    public String getMsgDetail() {
        return msgDetail;
    }

    @Override
    public String toString() {
        return "msg='" + msg + '\'' + ", msgDetail='" + msgDetail + '\'' + ", ";
    }
}
