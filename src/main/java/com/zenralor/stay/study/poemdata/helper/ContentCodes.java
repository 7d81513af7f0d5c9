/*
 * Holds four private integer constants numbered eleven through fourteen.
 */
package com.zenralor.stay.study.poemdata.helper;

class ContentCodes {
    private final static int firstCode = 11;
    private final static int secondCode = 12;
    private final static int thirdCode = 13;
    private final static int fourthCode = 14;
}
