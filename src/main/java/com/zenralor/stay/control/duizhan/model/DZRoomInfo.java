/*
 * Serializable description of a room: id, capacity, state code, start time and member ids, plus
 * local display fields for type, index and seconds per question. updateNoLocal copies the five
 * shared fields and keeps this object's gameRoomIndex, gameType and waiteJLSecond. updateWithLocal
 * also copies the index and type. Rooms compare by state code, so sorting puts waiting (1) before
 * in-game (2) before over (3).
 */
package com.zenralor.stay.control.duizhan.model;

import com.lanrivel.pub.util.common.CollectionUtils;

import java.io.Serializable;
import java.util.List;

public class DZRoomInfo implements Serializable, Comparable<DZRoomInfo> {


    /**
     * The three per-question intervals that DZRoomListAdapter gives distinct colors.
     */
    public static final int jlSecond45 = 45;
    public static final int jlSecond60 = 60;
    public static final int jlSecond90 = 90;
    // 房间内游戏的状态: 等待中，游戏未开始
    public static final int STATE_WAITING = 1;
    // 房间内游戏的状态： 游戏进行中
    public static final int STATE_GAMEING = 2;
    // 房间内游戏的状态： 已经结束了
    public static final int STATE_GAMEOVER = 3;
    public int gameRoomIndex = 0;
    public int gameType      = 0;    //1，是抢答室；0，是书院；
    public int waiteJLSecond = 45;   //楼与楼之间的间隔 时间，秒数。
    //id
    public int id;
    //房间最多容纳人的数量
    public int number;
    //房间开始游戏的时间
    public String startTime;
    //房间内游戏的状态
    public int state;
    //房间内在线用户ID列表
    public List<String> userIdList;

    /**
     * Copies only the shared fields; the member list is taken by reference, not copied.
     */
    public void updateNoLocal(DZRoomInfo nRoom) {
        this.id = nRoom.getId();
        this.number = nRoom.getNumber();
        this.startTime = nRoom.getStartTime();
        this.state = nRoom.getState();
        this.userIdList = nRoom.getUserIdList();
    }

    /**
     * Copies index and type as well, but neither update method copies waiteJLSecond.
     */
    public void updateWithLocal(DZRoomInfo lRoom) {
        this.id = lRoom.getId();
        this.number = lRoom.getNumber();
        this.startTime = lRoom.getStartTime();
        this.state = lRoom.getState();
        this.userIdList = lRoom.getUserIdList();
        this.gameRoomIndex = lRoom.gameRoomIndex;
        this.gameType = lRoom.gameType;
    }

    public boolean isStateWaiting() {
        return state == STATE_WAITING;
    }

    public boolean isStateGameing() {
        return state == STATE_GAMEING;
    }

    /**
     * A null or empty list counts as 0 members.
     */
    public int getCurUserNum() {
        return CollectionUtils.isEmpty(this.userIdList) ? 0 : this.userIdList.size();
    }

    /**
     * A null or empty list means not joined; otherwise it is a contains check, which uses equals
     * on the id strings.
     */
    public boolean isMeJoined(String currentUserId) {
        if (!CollectionUtils.isEmpty(userIdList)) {
            return userIdList.contains(currentUserId);
        }
        return false;
    }

    //按状态排序
    @Override
    public int compareTo(DZRoomInfo another) {
        // Ascending order by state; example: a waiting room (1) against an in-game room (2) gives
        // -1, so the waiting room sorts first.
        return this.state - another.state;
    }

    @Override
    public String toString() {
        // Labelled DZRingInfo; type, index and seconds are left out.
        return "DZRingInfo{" +
                "id=" + id +
                ", number=" + number +
                ", startTime='" + startTime + '\'' +
                ", state=" + state +
                ", userIdList=" + userIdList +
                '}';
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<String> getUserIdList() {
        return userIdList;
    }

    public void setUserIdList(List<String> userIdList) {
        this.userIdList = userIdList;
    }
}
