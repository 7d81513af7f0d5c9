/*
 * Stores a conversation's update time and last-viewed sequence and converts them to and from a
 * '#'-separated key=value string. makeExtraString produces exactly what parseExtra reads. For
 * example, updateTime=5#lastViewSeq=42 parses back to 5 and "42".
 */
package com.zenralor.stay.control.mimc.model.conv;

import android.text.TextUtils;

import com.lanrivel.pub.util.common.Logger2;
import com.lanrivel.pub.util.common.TimeFormatter;

public class MimcConvExtra {


    long updateTime;

    String lastViewSeq;


    public String makeExtraString() {
        // A null lastViewSeq is written as the text "null", and parseExtra reads that back as the
        // four-letter string rather than null.
        return "updateTime=" + updateTime + SPLIT + "lastViewSeq=" + lastViewSeq;
    }

    private static final String SPLIT = "#";

    public static MimcConvExtra parseExtra(String extraStr) {

        MimcConvExtra servMsgExtra = new MimcConvExtra();
        // Null or empty input gives updateTime 0 and lastViewSeq null.
        if (TextUtils.isEmpty(extraStr)) {
            return servMsgExtra;
        }
        String[] paramtItems = extraStr.split(SPLIT);
        for (String paramItem : paramtItems) {
            String itemValue = paramItem.substring(paramItem.indexOf("=") + 1);
            Logger2.log("parseExtra  itemValue=" + itemValue + " paramItem=" + paramItem);

            // Keys are matched with contains, not startsWith. Long.parseLong throws
            // NumberFormatException on a non-numeric value, and nothing here catches it.
            if (paramItem.contains("updateTime=")) {
                servMsgExtra.setUpdateTime(Long.parseLong(itemValue));
            } else if (paramItem.contains("lastViewSeq=")) {
                servMsgExtra.setLastViewSeq(itemValue);
            }
        }

        Logger2.log("parseExtra  servMsgExtra=" + servMsgExtra);
        return servMsgExtra;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getLastViewSeq() {
        return lastViewSeq;
    }

    public void setLastViewSeq(String lastViewSeq) {
        this.lastViewSeq = lastViewSeq;
    }

    @Override
    public String toString() {
        return "MimcConvExtra{" +
                "updateTime=" + TimeFormatter.formatTime(updateTime) +
                ", lastViewSeq=" + lastViewSeq +
                '}';
    }
}
