/*
 * Public-field holder for an online check between a requesting user and a responding user, with
 * the request time. onLineType is not set by the constructor and stays 0 until assigned.
 */
package com.zenralor.stay.control.mimc.model.mycontent;

public class OnLineModle {

    public OnLineModle(String reqUserId, String reposUserId, long reqTime) {
        this.reqUserId = reqUserId;
        this.reposUserId = reposUserId;
        this.reqTime = reqTime;
    }

    // 请求用户
    public String reqUserId;


    // 响应用户
    public String reposUserId;

    public long reqTime;

    // 在线类型
    public int onLineType;


}
