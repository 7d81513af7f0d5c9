package com.zenralor.stay.control.mimc.model;

/**
 * 消息发送者信息（随 MimcPayload 发送）
 */
public class MimcPayloadUser {

    private String uuid;
    private boolean isVisitor;
    private String name;
    private String headImgUrl;

    public MimcPayloadUser(String uuid, boolean isVisitor, String name, String headImgUrl) {
        this.uuid = uuid;
        this.isVisitor = isVisitor;
        this.name = name;
        this.headImgUrl = headImgUrl;
    }

    @Override
    public String toString() {
        return "MimcPayloadUser{uuid='" + uuid + "', name='" + name + "'}";
    }
}
