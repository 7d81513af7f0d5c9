/*
 * Encodes a single recalled flag to and from a key=value string. makeExtraString writes
 * "recalled=true" or "recalled=false", which is the form parseExtra reads back, so the two
 * round-trip.
 */
package com.zenralor.stay.control.mimc.model;

import android.text.TextUtils;

import com.lanrivel.pub.util.common.Logger2;

public class ServMsgExtra {


    boolean recalled;


    public String makeExtraString() {
        return "recalled=" + recalled;
    }


    private static final String SPLIT = "#";

    public static ServMsgExtra parseExtra(String extraStr) {

        // Null or empty input yields a default object with recalled false.
        ServMsgExtra servMsgExtra = new ServMsgExtra();
        if (TextUtils.isEmpty(extraStr)) {
            return servMsgExtra;
        }
        // Items are split on '#'. If several recalled items appear, the last one wins.
        String[] paramtItems = extraStr.split(SPLIT);
        for (String paramItem : paramtItems) {
            // Keeps the text after the first '=', so "recalled=true" gives "true". An item without
            // '=' gets indexOf -1 and is kept whole.
            String itemValue = paramItem.substring(paramItem.indexOf("=") + 1);
            Logger2.log("parseExtra  itemValue=" + itemValue + " paramItem=" + paramItem);

            if (paramItem.contains("recalled=")) {
                // parseBoolean gives true only for "true" in any case and false for anything else,
                // so a bad value never throws.
                servMsgExtra.setRecalled(Boolean.parseBoolean(itemValue));
            }
        }

        Logger2.log("parseExtra  servMsgExtra=" + servMsgExtra);
        return servMsgExtra;
    }


    public boolean isRecalled() {
        return recalled;
    }

    public void setRecalled(boolean recalled) {
        this.recalled = recalled;
    }


    @Override
    public String toString() {
        return "ServMsgExtra{" +
                "recalled=" + recalled +
                '}';
    }
}
