// Stand-in for Xiaomi MIMC's MIMCMessageHandler under the obfuscated names the code uses.
package com.xiaomi.mimc;

import java.util.List;

public interface c_2 {
    /** handleOnlineMessage */
    void b(b_2 message);

    /** handleMessage */
    boolean a(List<b_2> messages);

    /** onPullNotification */
    boolean a(long minSequence, long maxSequence);

    /** handleSendMessageTimeout */
    void a(b_2 message);

    /** handleOnlineMessageAck */
    void a(d_2 ack);

    /** handleGroupMessage */
    boolean b(List<a_2> messages);

    /** handleUnlimitedGroupMessage */
    boolean c(List<a_2> messages);

    /** handleServerAck */
    void a(h ack);

    /** handleSendGroupMessageTimeout */
    void a(a_2 message);

    /** handleSendUnlimitedGroupMessageTimeout */
    void b(a_2 message);
}
