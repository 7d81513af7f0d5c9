/*
 * Lists the server's result codes as constants, each pairing a numeric code string with a detail
 * message. Codes group by prefix: 100xx for general and request errors, 110xx for data errors,
 * 120xx for WeChat and season errors, and 130xx for diamond, invitation and exchange errors.
 * Details from 13001 on are Chinese text; earlier ones are English.
 */
package com.zenralor.stay.classify.diamond.server;

public enum HttpResultMsg {
    /**
     * 成功
     */
    SUCCESS("10000", "success"),
    /**
     * 系统错误
     */
    SYSTEM_ERROR("10001", "system is error"),
    /**
     * 参数错误
     */
    PARAMETER_ERROR("10102", "parameter is error"),

    /**
     * APP KEY 错误
     */
    APP_KEY_ERROR("10103", "app key is error"),

    /**
     * 当前事件不存在
     */
    EVENT_NOT_EXIST("10104", "event is not exist"),

    /**
     * redis 读取空
     */
    REDIS_READ_NULL("11001", "redis read null"),
    /**
     * 数据错误
     */
    DATA_ERROR("11003", "data is not error"),
    /**
     * 已经获取金币
     */
    GOLD_IS_RECEIVED("11004", "gold is received"),

    /**
     * 微信不合法
     */
    WX_OPEN_ID_IS_INVALID("12001", "wx open id is invalid"),

    /**
     * 赛季不存在
     */
    SEASON_NOT_EXIST("12002", "season not exist"),

    /**
     * 赛季已结束
     */
    SEASON_IS_OVER("12003", "season is over"),

    /**
     * 赛季尚未结束
     */
    SEASON_IS_NOT_OVER("12004", "season is not over"),

    /**
     * 尚无奖励信息
     */
    SEASON_IS_NOT_AWARD("12005", "season is not award"),

    /**
     * 赛季奖励已领取
     */
    SEASON_AWARD_IS_RECEIVED("12006", "season award is received"),

    /**
     * 无法领取实物奖励
     */
    CAN_NOT_RECEIVE_REAL_AWARD("12007", "can not receive real award"),


    /**
     * 未找到微信用户
     */
    CAN_NOT_FIND_WX_USER("12008", "can not find wei xin user"),

    /**
     * 未找到钻石用户信息
     */
    CAN_NOT_FIND_MASONRY_USER("13001", "未找到该用户钻石信息"),

    /**
     * 该用户已经被封禁
     */
    USER_IS_INVALID("13002", "该用户已经被封禁"),

    /**
     * 该用户已经输入过邀请码了
     */
    USER_EXIST_INVITER_CODE("13003", "该用户已经输入过邀请码了"),

    /**
     * 邀请码错误
     */
    INVITER_CODE_NOT_EXIST("13004", "邀请码错误"),
    /**
     * 钻石数量超出限制
     */
    MASONRY_OUT_OF_RANGE("13005", "钻石数量超出限制"),

    /**
     * 任务完成次数已达上限
     */
    COMPLETE_OUT_OF_RANGE("13006", "任务完成次数已达上限"),

    /**
     * 任务不存在
     */
    TASK_NOT_EXIST("13007", "该任务不存在"),

    /**
     * 兑换信息不存在
     */
    CONVERT_NOT_EXIST("13008", "该兑换信息不存在"),

    /**
     * 钻石不足
     */
    NOT_SUFFICIENT_FUNDS("13009", "钻石不足"),

    /**
     * 不支持该兑换
     */
    CONVERT_NOT_SUPPORT("13010", "不支持该兑换"),

    /**
     * 邀请码无效，没有被激活
     */
    INVITER_CODE_INVALID("13011", "邀请码无效，没有被激活")
    ;

    /**
     * Kept as a String, not an int, so matching a server code means comparing text with equals,
     * for example "10000" for SUCCESS.
     */
    private String code;
    private String detail;

    /**
     * Enum constructors are implicitly private, so these pairs are fixed at the constant
     * declarations above.
     */
    HttpResultMsg(String code, String detail) {
        this.code = code;
        this.detail = detail;
    }

    public String getCode() {
        return code;
    }

    public String getDetail() {
        return detail;
    }

    @Override
    public String toString() {
        // super.toString() here is Enum.toString, which yields the constant's name, so SUCCESS
        // prints as HttpResultMsg{code='10000', detail='success'} SUCCESS.
        return "HttpResultMsg{" +
                "code='" + code + '\'' +
                ", detail='" + detail + '\'' +
                "} " + super.toString();
    }
}
