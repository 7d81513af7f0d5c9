/*
 * Holds one shared messaging client in static fields. The client is built on demand from the
 * current user id and the configured app id, with the token callback, status listener and message
 * listener attached to it. Outgoing text is wrapped with the sender's profile into a payload,
 * serialized to UTF-8 JSON and passed to the client, which first logs in again when it is not
 * ONLINE or logined is false. Incoming packets are decoded and answered with a receipt when the
 * payload asks for one. They are then dropped if their message id was already seen, or routed by
 * their type string to the online-check, duel or receipt handlers.
 */
package com.zenralor.stay.control.mimc.util;

import android.content.Context;
import android.text.TextUtils;

import com.lanrivel.pub.callback.HttpCallback;
import com.lanrivel.pub.util.common.CollectionUtils;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.ToastUtil;
import com.google.gson.Gson;
import com.xiaomi.mimc.b_2;
import com.xiaomi.mimc.c_2;
import com.xiaomi.mimc.common.MIMCConstant;
import com.xiaomi.mimc.d_2;
import com.xiaomi.mimc.e_2;
import com.xiaomi.mimc.h;
import com.xiaomi.mimc.i;
import com.xiaomi.mimc.k;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.control.duizhan.msg.DZMessageSender;
import com.zenralor.stay.control.duizhan.util.DZInfosCenter;
import com.zenralor.stay.control.manager.AppConfigManager;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.control.mimc.model.MimcDataType;
import com.zenralor.stay.control.mimc.model.MimcPayload;
import com.zenralor.stay.control.mimc.model.MimcPayloadUser;
import com.zenralor.stay.control.mimc.model.mycontent.BackRecived;
import com.zenralor.stay.model.userinfo.UserInfo;
import com.zenralor.stay.server.json.MimcPayloadSerializer;
import com.zenralor.stay.server.server.ServerUtil;
import com.zenralor.stay.util.TimeUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class MimcManager {

	public static boolean enabled = true;
	public final static String TAG = "c";

	//小米MIMC配置
	public static long appId = 0L;
	public static String appKey = "YOUR_APP_KEY";

	public static final String ACTION_CHAT_MSG = "com.zenralor.stay.MimcChatMSG";

	public static final String EXTRA_MSG_USER_IDS = "intentkey_msg_userids";
	public static final String EXTRA_BACKDEL_PACKET_IDS = "intkey_backdel_chat_packetids";

	/**
	 * The single cached client used by every static method. It is null until createClient
	 * succeeds, and it is set back to null by a successful logout or by reset().
	 */
	private static k mimcClient = null;
	/**
	 * Set only from the boolean that a() returns in mimcLogin, and cleared only when logout
	 * succeeds. sendPayload starts a new login whenever it is false.
	 */
	private static boolean logined = false; //是否登录成功，体现是否在线用的


	/**
	 * Rebuilds the client when none is cached or its r() value is empty, so callers can still get
	 * null when createClient finds no user id. initLogger runs first on every call.
	 */
	public static k getClient() {
		MimcManager.initLogger();
		if (null == mimcClient || TextUtils.isEmpty(mimcClient.r())) {
			mimcClient = createClient();
		}
		return mimcClient;
	}

	public static boolean isLogined() {
		return logined;
	}

	/**
	 * 登陆mimc
	 */
	public static void mimcLogin() {
		// Unlike getClient, this rebuilds only a null client; a cached client whose r() is empty
		// is reused.
		if(mimcClient == null) {
			mimcClient = createClient();
		}

		if (mimcClient != null) {
			// If no client could be built, logined keeps its previous value.
			logined = mimcClient.a();
			Logger.i(TAG + "  mimcLogin  isLogined=" + logined);
			Logger.i(TAG + "  mimcLogin  hasToken=" + !TextUtils.isEmpty(mimcClient.n()));
		}

		// Both handler messages are posted on every call, whether or not a client exists or login
		// succeeded.
		SendOkTracker.timeoutHandler.sendEmptyMessage(101);
		DZInfosCenter.mHandler.sendEmptyMessage(1001);
	}

	/**
	 * 注销mimc
	 */
	public static void mimcLogout() {
		// Each getClient() call may rebuild the client. The cache and the login flag are cleared
		// only when d() returns true, so a failed logout leaves both in place.
		if (getClient() != null) {
			boolean d = getClient().d();
			if (d) {
				logined = false;
				mimcClient = null;
			}
			Logger.d(TAG + "  mimcLoginOut  logout=" + d);
		}

	}

	/**
	 * Clears the cached client even when logout returned false, so the following mimcLogin always
	 * builds a new one through createClient.
	 */
	public static void reset() {
		mimcLogout();
		mimcClient = null;
		mimcLogin();
	}

	/**
	 * 发送BackRecived
	 * @param needBack
	 */
	public static String sendBackRecived(String toId, BackRecived backRecived,boolean needBack) {
		// The receipt is sent as Gson JSON text under "type_back_recived". The empty myId makes
		// buildAndSendMessage assign a fresh clock-based id. needBack only picks the send call in
		// sendPayload; the payload's receipt request stays 0, so a receiver never answers a
		// receipt with another receipt.
		String msgId = sendMessage(toId, "", new Gson().toJson(backRecived), "type_back_recived", needBack);
		return msgId;
	}

	/**
	 * 发送留言
	 *
	 * @param toId
	 * @param myId
	 * @param msg
	 * @param chatType
	 * @param needBack
	 * @return
	 */
	public static String sendMessage(String toId, String myId, String msg, String chatType, boolean needBack) {
		// Passes 0 as the payload's receipt request, so receivers send no receipt for messages
		// sent this way.
		return buildAndSendMessage(toId, myId, msg, chatType, 0, needBack);
	}

	/**
	 * 构造 payload 并发送
	 * @param chatType 消息种类
	 * @param needBack 发送后是否需要反馈
	 * @return
	 */
	public static String buildAndSendMessage(String toId, String myId, String msg, String chatType, int needBack, boolean needBackRecived) {
		// Requires a current user, because its uuid, name and head image URL go into every payload
		// as the sender.
		UserInfo currentUser = UserManager.getCurrentUser();
		MimcPayloadUser mimcPayloadUser = new MimcPayloadUser(currentUser.getUuid(), false, currentUser.getName(), currentUser.getHeadImgUrl());
		MimcPayload mimcPayload = new MimcPayload(msg, mimcPayloadUser);
		// On the receiving side, any non-zero value triggers a receipt, and 2 makes that receipt
		// go out through the client's b() send call instead of a().
		mimcPayload.setNeedRecivedBackType(needBack);

		String myMsgId = myId;
		if (TextUtils.isEmpty(myId)) {
			// A missing id becomes the millisecond clock as a decimal string, raised past the
			// last one given so each is unique. The receiver deduplicates on this id.
			myMsgId = nextMsgId();
		}

		mimcPayload.setMyMsgId(myMsgId);

		return sendPayload(toId, mimcPayload, chatType, needBackRecived);
	}

	/**
	 * The last id handed out; it is read and written only inside the synchronized nextMsgId.
	 */
	private static long lastMsgId = 0L;

	/**
	 * Example: if the clock reads 5000 on two calls, they return "5000" and then "5001"; a later
	 * reading of 4990 returns "5002".
	 */
	private static synchronized String nextMsgId() {
		long now = System.currentTimeMillis();
		if (now <= lastMsgId) {
			now = lastMsgId + 1;
		}
		lastMsgId = now;
		return now + "";
	}

	/**
	 * Returns the client's packet id, or null when there is no client, the payload is null,
	 * chatType is empty, or the client returned no id. Only a missing payload or chatType gives
	 * null without a toast.
	 */
	public static String sendPayload(String toId, MimcPayload mimcPayload, String chatType, boolean needBackRecived) {
		Logger.d(TAG + "  sendMessage chatType=" + chatType + "  mimcPayload=" + mimcPayload + " toUserId=" + toId);
		String packetId = null;
		if (getClient() == null) {
			ToastUtil.showError(MyApplication.getContext(), "发送失败，初始化失败");
			return null;
		}

		if (null != mimcPayload && !TextUtils.isEmpty(chatType)) {
			// The send is attempted whether or not this login succeeds.
			if (getClient().X() != MIMCConstant.OnlineStatus.ONLINE || !MimcManager.isLogined()) {
				MimcManager.mimcLogin();
			}
			String mimcPayloadJson = MimcPayloadSerializer.toJson(mimcPayload);
			Logger.d(TAG + "  sendMessage mimcPayloadJson=" + mimcPayloadJson);
			byte[] payloadContent = mimcPayloadJson.getBytes(StandardCharsets.UTF_8);
			Logger.i(TAG + "  sendMessage payloadContentByte=" + payloadContent.length);
			if (needBackRecived) {
				// needBackRecived chooses between the client's b() and a() send calls; only a()
				// takes the extra flag.
				packetId = mimcClient.b(toId, payloadContent, chatType);
			} else {
				// The flag is false only for "type_check_online" packets and true for every other
				// type.
				boolean isValid = !chatType.equals("type_check_online");
				packetId = mimcClient.a(toId, payloadContent, chatType, isValid);
			}

			// An empty packet id gets a single toast for the first matching cause, checked in this
			// order: not ONLINE, then not logged in, then a generic queueing failure.
			if (TextUtils.isEmpty(packetId)) {
				if (getClient().X()!= MIMCConstant.OnlineStatus.ONLINE) {
					ToastUtil.showError(MyApplication.getContext(), "消息系统未上线");
				} else if (!MimcManager.isLogined()) {
					ToastUtil.showError(MyApplication.getContext(), "消息系统未登录");
				} else {
					ToastUtil.showError(MyApplication.getContext(), "消息加入发送队列失败");
				}
			}
			Logger.i(TAG + "  sendMessage packetId=" + packetId);
		}

		return packetId;
	}

	/**
	 * Always returns true, including for empty input. An exception skips only the packet that threw.
	 */
	private static boolean handleMessageList(List<b_2> packets) {
		if (CollectionUtils.isEmpty(packets)) {
			return true;
		}
		for (b_2 packet : packets) {
			try {
				dispatchMessage(packet, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * 处理单条消息
	 * @param packet
	 * @param isFromOnLine 是否来自在线消息回调
	 */
	private static void dispatchMessage(b_2 packet, boolean isFromOnLine) {

		String dataType = packet.i();
		// The packet's h() bytes are decoded as UTF-8 JSON, and the i() string read above selects
		// the handler below.
		MimcPayload mimcPayload = MimcPayloadCodec.decodeBytes(packet.h());

		Logger.d(TAG + " doMimcMessage isFromOnLine=" + isFromOnLine + "  dataType=" + dataType);
		Logger.d(TAG + " doMimcMessage   mimcMessage=" + packet.toString());

		// The receipt is sent before the duplicate check, so a repeated delivery is acknowledged
		// again even though it is not processed twice. It goes back to d() and carries the
		// packet's a(), the payload's own id, d() and f().
		if (mimcPayload.getNeedRecivedBackType() != 0) {
			BackRecived backRecived = new BackRecived(packet.a(), mimcPayload.getMyMsgId(), packet.d(), packet.f());
			boolean needOnline = mimcPayload.getNeedRecivedBackType() == 2;
			sendBackRecived(packet.d(), backRecived, needOnline);
		}

		// An empty message id is never counted as a duplicate, so such payloads are handled every
		// time they arrive.
		if (isMessageHandled(mimcPayload.getMyMsgId())) {
			Logger.d(TAG + " doMimcMessage   hasDoneThisMsg return 已处理过不再处理");
			return;
		}

		// Because these are else-if branches, at most one handler runs. An unknown type is still
		// acknowledged if the payload asked for it, but is otherwise ignored.
		if (dataType.equals("type_check_online")) {
			OnlineCheck.handleOnLineMsg( mimcPayload);
		} else if (MimcDataType.isDuiZhan(packet.i())) {
			DZMessageSender.handleDZMsg(mimcPayload, packet);
		} else if (MimcDataType.isDuiZhanAnswer(packet.i())) {
			DZMessageSender.handleDZQaAnswerMsg(mimcPayload, packet);
		} else if (MimcDataType.isBackRecived(packet.i())) {
			SendOkTracker.handleBackReceived(mimcPayload, packet);
		}
	}


	/**
	 * Ids already dispatched, oldest first, shared by the single-packet and batch delivery paths.
	 */
	private static List<String> handledMsgIds = new ArrayList<>();

	/**
	 * 防止重复处理
	 * @param myMsgId
	 * @return false 未处理  true 已处理过
	 */
	private static boolean isMessageHandled(String myMsgId) {
		if (TextUtils.isEmpty(myMsgId)) {
			return false;
		}

		if (handledMsgIds == null) {
			handledMsgIds = new ArrayList<>();
		}

		// An id is added only when it is new, so each id appears at most once.
		boolean result = handledMsgIds.contains(myMsgId);

		// Once the list holds more than 100 ids, ten remove(i) calls drop entries near the front
		// before the new id is added; for example, 101 ids become 91 and then 92.
		if (handledMsgIds.size() > 100) { //最多保留100个数据
			for (int i = 0; i < 10; i++) {
				handledMsgIds.remove(i);
				Logger.d(TAG + " doMimcMessage   hasDoneThisMsg 移除多余 ");
			}
		}
		if (!result) {
			handledMsgIds.add(myMsgId);
		}
		return result;
	}

	/**
	 * 监听当前用户的在线状态
	 */
	private static e_2 onlineStatusListener = new e_2() {
		// This listener only shows a toast for each status change. It does not touch logined,
		// which keeps the value last set by mimcLogin or mimcLogout.
		@Override
		public void a(MIMCConstant.OnlineStatus status, String type, String reason, String desc) {
			Logger.d(TAG + " statusChange status=" + status + "  type=" + type + "  reason=" + reason + "  desc=" + desc);

			if (status == MIMCConstant.OnlineStatus.ONLINE) {
				ToastUtil.show(MyApplication.getContext(), "消息系统上线");
			} else {
				ToastUtil.show(MyApplication.getContext(), "消息系统已下线");
			}
		}

	};


	/**
	 * Marked volatile so that the polling loop in tokenProvider sees the value written by the HTTP
	 * callback.
	 */
	private static volatile String miToken = "";
	/**
	 * True once the latest token request has finished, whether it succeeded or failed;
	 * tokenProvider clears it before each request.
	 */
	private static volatile boolean tokenFetched = false;

	/**
	 * mimc 获取 token 的回调：异步请求token，并轮询等待请求结束后返回。
	 */
	private static i tokenProvider = new i() {
		// Blocks the calling thread, checking every 200 ms, until the request callback sets
		// tokenFetched, then returns miToken. After a failed request that is the earlier token, or
		// an empty string if none was ever received.
		@Override
		public String a() throws Exception {
			tokenFetched = false;
			requestMiToken();
			while (true) {
				Logger.d(TAG + " getMiToken while isGetMiTokenOver=" + tokenFetched);
				if (tokenFetched) {
					break;
				}
				Thread.sleep(200);
			}
			Logger.i(TAG + " getMiToken return hasToken=" + !TextUtils.isEmpty(miToken));
			return miToken;
		}
	};

	/**
	 * 消息回调
	 */
	private static c_2 messageListener = new c_2() {
		// Single packets and batches both go through dispatchMessage, so receipts, duplicate
		// checks and routing are the same for both; isFromOnLine only changes the log line.
		@Override
		public void b(b_2 packet) {
			dispatchMessage(packet, true);
		}

		@Override
		public boolean a(List<b_2> packets) {
			Logger.d(TAG + " handleMessage ");
			return handleMessageList(packets);
		}

		@Override
		public boolean a(long minSequence, long maxSequence) {
			Logger.d(TAG + " handleOnPullNotification ");
			return false;
		}

		@Override
		public void a(b_2 packet) {
			Logger.d(TAG + " handleSendMessageTimeout ");
			// Shows the timed-out packet's raw payload JSON, decoded from h() as UTF-8.
			ToastUtil.showError(MyApplication.getContext(), "消息发送失败，发送超时：" + new String(packet.h(), StandardCharsets.UTF_8));
		}

		@Override
		public void a(d_2 ack) {
			Logger.d(TAG + " handleOnlineMessageAck " + ack.toString());
			SendOkTracker.onOnlineMessageAck(ack);
		}

		@Override
		public boolean b(List<com.xiaomi.mimc.a_2> packets) {
			Logger.d(TAG + " handleGroupMessage ");
			return false;
		}

		@Override
		public boolean c(List<com.xiaomi.mimc.a_2> packets) {
			Logger.d(TAG + " handleUnlimitedGroupMessage ");
			return false;
		}

		@Override
		public void a(h packet) {
			Logger.d(TAG + " handleServerAck " + packet.toString());
		}

		@Override
		public void a(com.xiaomi.mimc.a_2 packet) {
			Logger.d(TAG + " handleSendGroupMessageTimeout ");
		}

		@Override
		public void b(com.xiaomi.mimc.a_2 packet) {
			Logger.d(TAG + " handleSendUnlimitedGroupMessageTimeout ");
		}

	};

	/**
	 * Returns null when DZInfosCenter has no user id, and getClient and mimcLogin pass that null
	 * on. Otherwise it makes sure both cache folders exist, reads the app id from config and
	 * builds the client with k.a.
	 */
	private static k createClient() {

		String ourUserId = DZInfosCenter.getDzUserId();

		if (TextUtils.isEmpty(ourUserId)) {
			return null;
		}

		final Context context = MyApplication.getContext();

		// 日志文件存储路径
		String logCachePath = context.getFilesDir().getAbsolutePath() + "/logCachePath";
		// token缓存文件存储位置
		String tokenCachePath = context.getFilesDir().getAbsolutePath() + "/tokenCachePath";

		// The results of mkdirs are not checked, so a folder that cannot be created does not stop
		// client creation.
		File logCache = new File(logCachePath);
		if (!logCache.exists() || !logCache.isDirectory()) {
			logCache.mkdirs();
		}
		File tokenCache = new File(tokenCachePath);
		if (!tokenCache.exists() || !tokenCache.isDirectory()) {
			tokenCache.mkdirs();
		}

		// A non-empty xmAppId2 replaces the static appId. If parsing fails, the stack trace is
		// printed and appId keeps its earlier value, which is 0 the first time.
		String xmAppId2 = AppConfigManager.getInstance().getConfig().xmAppId2;
		if (!TextUtils.isEmpty(xmAppId2)) {
			try {
				appId = Long.parseLong(xmAppId2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		k mimcClient = k.a(appId, ourUserId, TimeUtil.getStoragePath(context), TimeUtil.getStoragePath(context));
		Logger.d(TAG + " register getAppAccount=" + mimcClient.r() + "   ourUuid=" + ourUserId + " ");
		// All three callbacks are attached to every new client, so a rebuilt client keeps token,
		// status and message handling.
		mimcClient.a(tokenProvider); //获取token
		mimcClient.a(onlineStatusListener); //用户状态监听
		mimcClient.a(messageListener); //消息监听
		return mimcClient;
	}

	/**
	 * 获取MiToken，为空且未请求完成时发起请求
	 * @return
	 */
	public static String getToken() {
		// getClient() is used without a null check, so a user id must exist before this is called.
		// The method returns the current token, possibly empty, without waiting for the request it
		// may start.
		String token = MimcManager.getClient().n();
		if (TextUtils.isEmpty(token) && !tokenFetched) {
			requestMiToken();
		}
		return token;
	}

	/**
	 * 请求小米Token
	 */
	private static void requestMiToken() {
		// The result arrives asynchronously. Success stores the response as the token; failure
		// only marks the request finished and leaves miToken unchanged.
		ServerUtil.getMiToken(new  HttpCallback() {
			@Override
			public void onSuccess(Object data) {
				setToken((String) data);
			}

			@Override
			public void onFailed(String code, String message) {
				tokenFetched = true;
			}

			public void setToken(String token) {
				miToken = token;
				tokenFetched = true;
			}
		});
	}

	//initLogger方法会设置消息系统的日志回调。
	private static boolean logEnabled = false;

	/**
	 * Returns at once while logEnabled is false. Otherwise it installs a logger through
	 * com.xiaomi.mimc.c.e.a that sends every message to Logger.d with a level letter, and prints
	 * stack traces for the variants that take a Throwable.
	 */
	private static void initLogger() {
		if (!logEnabled) {
			return;
		}

		com.xiaomi.mimc.c.e.a(new com.xiaomi.mimc.c.d() {

			@Override
			public void b(String tag, String content) {
				Logger.d(TAG + " log--i--" + tag + "--" + content);
			}

			@Override
			public void b(String tag, String content, Throwable e) {
				Logger.d(TAG + " log--i--" + tag + "--" + content);
				e.printStackTrace();
			}

			@Override
			public void c(String tag, String content) {
				Logger.d(TAG + " log--w--" + tag + "--" + content);
			}

			@Override
			public void c(String tag, String content, Throwable e) {
				Logger.d(TAG + " log--w--" + tag + "--" + content);
				e.printStackTrace();
			}

			@Override
			public void a(String tag, String content) {
				Logger.d(TAG + " log--d--" + tag + "--" + content);
			}

			@Override
			public void a(String tag, String content, Throwable e) {
				Logger.d(TAG + " log--d--" + tag + "--" + content);
				e.printStackTrace();
			}

			@Override
			public void d(String tag, String content) {
				Logger.d(TAG + " log--e--" + tag + "--" + content);
			}

			@Override
			public void d(String tag, String content, Throwable e) {
				Logger.d(TAG + " log--e--" + tag + "--" + content);
				e.printStackTrace();
			}

		});
	}
}
