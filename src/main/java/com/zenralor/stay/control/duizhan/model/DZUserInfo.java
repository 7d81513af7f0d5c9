/*
 * Serializable player profile: name, score, app package, id, avatar URL, leader flag and a state
 * code (0 online, 1 exited, 2 offline). update copies every field from another profile,
 * getStateName turns the state code into a label, and isRobot tests the id prefix.
 */
package com.zenralor.stay.control.duizhan.model;

import java.io.Serializable;

public class DZUserInfo implements Serializable {

    /**
     * Static but not final, so reassigning it changes the result of isRobot for every profile.
     */
    public static String robotUserTag = "robot_";
    //用户名字
    public  String name;
    //用户积分
    public  int    allScore;
    //用户APP包名
    public String appPkg = "com.zenralor.stay";
    //用户ID
    public String userId;
    //用户头像的网络地址
    public String headThumbImgUrl;

    public int gameState =0; //0在线，1已退出，2已离线。

    @Override
    public String toString() {
        // The state code gameState is left out of this text.
        return "DZUserInfo{" +
                "name='" + name + '\'' +
                ", allScore=" + allScore +
                ", appPkg='" + appPkg + '\'' +
                ", userId='" + userId + '\'' +
                ", headThumbImgUrl='" + headThumbImgUrl + '\'' +
                ", isLeader=" + isLeader +
                '}';
    }

    //是否是对长： isLeader
    public  boolean isLeader;

    public  DZUserInfo() {

    }

    public DZUserInfo(String name, int allScore, String userId, String headThumbImgUrl) {
        this.name = name;
        this.allScore = allScore;
        this.userId = userId;
        this.headThumbImgUrl = headThumbImgUrl;
    }

    /**
     * All seven fields are overwritten, userId included; strings are shared by reference.
     */
    public void update(DZUserInfo nUserInfo) {
        this.name = nUserInfo.name;
        this.allScore = nUserInfo.allScore;
        this.appPkg =  nUserInfo.appPkg;
        this.userId =  nUserInfo.userId;
        this.headThumbImgUrl = nUserInfo.headThumbImgUrl;
        this.gameState =  nUserInfo.gameState;
        this.isLeader = nUserInfo.isLeader;
    }

    public boolean isOnLine() {
        return gameState == 0;
    }

    /**
     * The default label covers code 0 and any code other than 1 or 2.
     */
    public String getStateName() {
        String stateName = "在线中";
        if (gameState == 1) {
            stateName = "已退出";
        } else if (gameState == 2) {
            stateName = "已离线";
        }
        return stateName;
    }

    public boolean isLeader() {
        return isLeader;
    }

    public void setLeader(boolean leader) {
        isLeader = leader;
    }

    /**
     * Needs a non-null userId; example: "robot_7" gives true and "user_7" gives false.
     */
    public boolean isRobot() {
        if (userId.startsWith(robotUserTag)) {
            return true;
        }

        return false;

    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAllScore() {
        return allScore;
    }

    public void setAllScore(int allScore) {
        this.allScore = allScore;
    }

    public String getAppPkg() {
        return appPkg;
    }

    public void setAppPkg(String appPkg) {
        this.appPkg = appPkg;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHeadThumbImgUrl() {
        return headThumbImgUrl;
    }

    public void setHeadThumbImgUrl(String headThumbImgUrl) {
        this.headThumbImgUrl = headThumbImgUrl;
    }


}
