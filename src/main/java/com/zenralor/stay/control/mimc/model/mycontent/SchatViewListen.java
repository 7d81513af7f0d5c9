/*
 * Public-field holder pairing a list of chat sequences with one record message id; both start
 * null.
 */
package com.zenralor.stay.control.mimc.model.mycontent;

import java.util.List;

public class SchatViewListen {

    public List<String> viewChatSequences;
    public String listenRecordMsgId;

}
