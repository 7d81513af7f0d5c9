/*
 * Serializable user profile. It holds identifiers (uuid, device id, QQ and WeChat open ids), a
 * gold count, a name, app, device and system details, a rank, and two JSON strings for game tiers
 * and other data. Accessors store and return values with no checks. toString reads the WeChat
 * nickname and head image from WXLoginManager's static getters rather than from this object, so
 * its output depends on that global state. getHeadImgUrl reads no field.
 */
package com.zenralor.stay.model.userinfo;

import com.zenralor.stay.wxlogin.WXLoginManager;

import java.io.Serializable;

/**
 * 用户信息
 *
 */
public class UserInfo implements Serializable {

    /**
     * 用户id
     */
    private String uuid;
    //设备id
    private String deviceId;
    //qq账号
    private String qqOpenID;
    //微信账号
    private String weiXinOpenID;

    /**
     * 金币
     */
    private int gold;
    /**
     * 用户名
     */
    private String name;


    /**
     * app的版本
     */
    private String version;

    //手机设备规格
    private String device;

    //手机号码
    private String phoneNumber;

    //系统版本
    private String systemVersion;

    //分享成几个好友
    private int rank;

    //前端只能处理json字符串
    //游戏段位信息,保存的是:gameKey和Lvgame对象
    private String gameInfos;

    /**
     * 其它信息, 保存成json格式
     */
    private String otherInfos;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * A plain int: the setter accepts any value, negatives included, and nothing here adds to or
     * caps the count.
     */
    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    /**
     * Stored as given. Nothing here ties it to any other field.
     */
    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * The JSON is held as raw text. Nothing here parses or checks it, so malformed content is
     * found only by the code that reads it.
     */
    public String getGameInfos() {
        return gameInfos;
    }

    /**
     * Replaces the whole string, so callers that change one game's entry must rebuild and pass the
     * full JSON.
     */
    public void setGameInfos(String gameInfos) {
        this.gameInfos = gameInfos;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getQqOpenID() {
        return qqOpenID;
    }

    public void setQqOpenID(String qqOpenID) {
        this.qqOpenID = qqOpenID;
    }

    /**
     * Like gameInfos, this is opaque JSON text that this class never parses.
     */
    public String getOtherInfos() {
        return otherInfos;
    }

    public void setOtherInfos(String otherInfos) {
        this.otherInfos = otherInfos;
    }

    public String getWeiXinOpenID() {
        return weiXinOpenID;
    }

    public void setWeiXinOpenID(String weiXinOpenID) {
        this.weiXinOpenID = weiXinOpenID;
    }

    /**
     * The nickname and head image come from static calls rather than fields, so printing the same
     * object before and after a WeChat login can give different text.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "uuid='" + uuid + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", qqOpenID='" + qqOpenID + '\'' +
                ", weiXinOpenID='" + weiXinOpenID + '\'' +
                ", weiXinNickName='" + WXLoginManager.getWeiXinNickName() + '\'' +
                ", weiXinHeadImg='" + WXLoginManager.getWeiXinHeadImg() + '\'' +
                ", gold=" + gold +
                ", name='" + name + '\'' +
                ", version='" + version + '\'' +
                ", device='" + device + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", systemVersion='" + systemVersion + '\'' +
                ", rank=" + rank +
                ", gameInfos='" + gameInfos + '\'' +
                ", otherInfos='" + otherInfos + '\'' +
                '}';
    }

    /**
     * Returns the empty string on every call and reads no field. The WeChat head image shows up
     * only in toString, through WXLoginManager.
     */
    public String getHeadImgUrl() {
        return "";
    }
}
