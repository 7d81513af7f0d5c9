// Stand-in for Xiaomi MIMC's MIMCUser (not served here) under the obfuscated names the code uses,
// with an in-process relay in place of Xiaomi's servers: users of this JVM that log in with a
// token get the messages sent to their account, senders get acks, and stored messages wait for a
// user who is offline. Callbacks run on the relay's thread, as the SDK's run on its own threads.
package com.xiaomi.mimc;

import android.text.TextUtils;

import com.xiaomi.mimc.c.e;
import com.xiaomi.mimc.common.MIMCConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class k {

    private static final String TAG = "MIMCRelay";
    private static final ExecutorService RELAY = Executors.newSingleThreadExecutor();
    private static final AtomicLong PACKET_IDS = new AtomicLong(System.currentTimeMillis());
    /** Logged-in users and stored messages by appId:account; touched on the relay thread only. */
    private static final Map<String, k> ONLINE = new HashMap<>();
    private static final Map<String, List<b_2>> STORED = new HashMap<>();

    private final long appId;
    private final String appAccount;
    private volatile String token;
    private volatile MIMCConstant.OnlineStatus status = MIMCConstant.OnlineStatus.OFFLINE;
    private volatile boolean loggingIn;
    private i tokenFetcher;
    private e_2 statusListener;
    private c_2 messageHandler;

    private k(long appId, String appAccount) {
        this.appId = appId;
        this.appAccount = appAccount;
    }

    /** newInstance(appId, appAccount, logCachePath, tokenCachePath) */
    public static k a(long appId, String appAccount, String logCachePath, String tokenCachePath) {
        return new k(appId, appAccount);
    }

    /** registerTokenFetcher */
    public void a(i fetcher) {
        tokenFetcher = fetcher;
    }

    /** registerOnlineStatusListener */
    public void a(e_2 listener) {
        statusListener = listener;
    }

    /** registerMessageHandler */
    public void a(c_2 handler) {
        messageHandler = handler;
    }

    /** getAppAccount */
    public String r() {
        return appAccount;
    }

    /** getToken */
    public String n() {
        return token;
    }

    /** getOnlineStatus */
    public MIMCConstant.OnlineStatus X() {
        return status;
    }

    /**
     * login: fetches a token on a background thread; a non-empty token brings the user online.
     * Returns false when no token fetcher is registered.
     */
    public boolean a() {
        if (tokenFetcher == null) {
            return false;
        }
        if (status == MIMCConstant.OnlineStatus.ONLINE || loggingIn) {
            return true;
        }
        loggingIn = true;
        new Thread(() -> {
            String fetched = null;
            try {
                fetched = tokenFetcher.a();
            } catch (Exception ex) {
                e.debug(TAG, "fetch token failed: " + ex);
            }
            final String newToken = fetched;
            RELAY.execute(() -> {
                loggingIn = false;
                if (TextUtils.isEmpty(newToken)) {
                    changeStatus(MIMCConstant.OnlineStatus.OFFLINE, "login", "token", "no token");
                    return;
                }
                token = newToken;
                ONLINE.put(key(appAccount), this);
                changeStatus(MIMCConstant.OnlineStatus.ONLINE, "login", "", "");
                List<b_2> stored = STORED.remove(key(appAccount));
                if (stored != null && messageHandler != null) {
                    messageHandler.a(stored);
                }
            });
        }, "mimc-login-" + appAccount).start();
        return true;
    }

    /** logout */
    public boolean d() {
        final boolean wasOnline = status == MIMCConstant.OnlineStatus.ONLINE;
        status = MIMCConstant.OnlineStatus.OFFLINE;
        RELAY.execute(() -> {
            if (ONLINE.get(key(appAccount)) == this) {
                ONLINE.remove(key(appAccount));
            }
            if (wasOnline) {
                changeStatus(MIMCConstant.OnlineStatus.OFFLINE, "logout", "", "");
            }
        });
        return true;
    }

    /** sendMessage: delivered through the peer's handleMessage, kept for an offline peer when isStore. */
    public String a(String toAccount, byte[] payload, String bizType, boolean isStore) {
        final b_2 message = newMessage(toAccount, payload, bizType);
        if (message == null) {
            return null;
        }
        RELAY.execute(() -> {
            if (messageHandler != null) {
                messageHandler.a(new h(message.a(), System.currentTimeMillis()));
            }
            k peer = ONLINE.get(key(toAccount));
            if (peer != null) {
                if (peer.messageHandler != null) {
                    peer.messageHandler.a(Collections.singletonList(message));
                }
            } else if (isStore) {
                List<b_2> list = STORED.get(key(toAccount));
                if (list == null) {
                    list = new ArrayList<>();
                    STORED.put(key(toAccount), list);
                }
                list.add(message);
            }
        });
        return message.a();
    }

    /** sendOnlineMessage: delivered through the peer's handleOnlineMessage if online, never kept. */
    public String b(String toAccount, byte[] payload, String bizType) {
        final b_2 message = newMessage(toAccount, payload, bizType);
        if (message == null) {
            return null;
        }
        RELAY.execute(() -> {
            k peer = ONLINE.get(key(toAccount));
            if (peer != null && peer.messageHandler != null) {
                peer.messageHandler.b(message);
            }
            if (messageHandler != null) {
                messageHandler.a(new d_2(message.a(), peer != null ? 1 : 0));
            }
        });
        return message.a();
    }

    private b_2 newMessage(String toAccount, byte[] payload, String bizType) {
        if (status != MIMCConstant.OnlineStatus.ONLINE || TextUtils.isEmpty(toAccount) || payload == null) {
            return null;
        }
        e.debug(TAG, appAccount + " -> " + toAccount + " " + bizType);
        return new b_2(String.valueOf(PACKET_IDS.incrementAndGet()), System.currentTimeMillis(), appAccount, toAccount, payload, bizType);
    }

    private void changeStatus(MIMCConstant.OnlineStatus newStatus, String type, String reason, String desc) {
        status = newStatus;
        e.debug(TAG, appAccount + " " + newStatus + " " + reason);
        if (statusListener != null) {
            statusListener.a(newStatus, type, reason, desc);
        }
    }

    private String key(String account) {
        return appId + ":" + account;
    }
}
