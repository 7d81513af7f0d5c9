/*
 * Holds teen-mode lock settings: a daily limit in minutes, two feature switches, an end time and a
 * password. It has getters, setters and a toString that prints every field.
 */
package com.zenralor.stay.control.teen.lock;

public class TeenMsg {

    // 1天
    public int dayMinute=1440;

    /**
     * Both switches default to false until set.
     */
    public boolean openPyq=false;
    public boolean openChat=false;


    /**
     * Starts at 0 and is stored as given; no unit is fixed here.
     */
    public long endTime;

    public String password;

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getDayMinute() {
        return dayMinute;
    }

    /**
     * Accepts any int unchecked. The default of 1440 is a full day of 24 × 60 minutes.
     */
    public void setDayMinute(int dayMinute) {
        this.dayMinute = dayMinute;
    }

    public boolean isOpenPyq() {
        return openPyq;
    }

    public void setOpenPyq(boolean openPyq) {
        this.openPyq = openPyq;
    }

    public boolean isOpenChat() {
        return openChat;
    }

    public void setOpenChat(boolean openChat) {
        this.openChat = openChat;
    }

    @Override
    public String toString() {
        return "TeenMsg{" +
                "endTime=" + endTime +
                ", password='" + password + '\'' +
                ", dayMinute=" + dayMinute +
                ", isOpenPyq=" + openPyq +
                ", isOpenChat=" + openChat +
                '}';
    }
}
