/*
 * Holds the outcome of a room operation: a success flag and the room it concerns, with accessors
 * and a toString for logging.
 */
package com.zenralor.stay.control.duizhan.model;

public class DZOperateRoomInfo {

    //操作结果
    private boolean operationRst;

    private DZRoomInfo roomInfo;

    @Override
    public String toString() {
        // The text is labelled OperateInfo and embeds the room's own toString.
        return "OperateInfo{" +
                "operationRst=" + operationRst +
                ", roomInfo=" + roomInfo +
                '}';
    }

    public boolean isOperationRst() {
        return operationRst;
    }

    public void setOperationRst(boolean operationRst) {
        this.operationRst = operationRst;
    }

    public DZRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(DZRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }
}
