/*
 * Shared numeric and string settings for the battle flow: delays and timeouts in milliseconds, an
 * answer cap, role codes, a title pair and an intent extra key. The non-final fields are changed
 * at run time.
 */
package com.zenralor.stay.control.duizhan.util;

public class DZConfig {
    public static String stageTimeConfig="gd=300T400#qd=0T100";
    public final static long DELAY_5S=5*1000;
    public final static long DELAY_3S=3*1000;

    public final static long TIMEOUT_90S = 90000;

    /**
     * Overwritten by DZInfosCenter.MiMsgReceiver from the room's waiteJLSecond, e.g. 30 s becomes
     * 30000.
     */
    public static long waitJLMillis = 45000;
    public static long defaultWaitMillis=20000;

    public final static int MAX_ANSWER_COUNT=5;

    public final static String ACADEMY_TITLE="书院";
    public final static String DEAN_TITLE="院长";


    public final static int ROLE_LEADER=1;
    public final static int ROLE_MEMBER=0;
    public final static String KEY_IS_LEADER="key_is_leader";

}
