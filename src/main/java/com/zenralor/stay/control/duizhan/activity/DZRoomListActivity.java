/*
 * Shows the server's room list for the real-person idiom chain game in two grids and lets the user
 * join, leave or be auto-matched to a room. Each fetched list is split by list position into a
 * duoda group (gameType 0) and a qiangda group (gameType 1), using index ranges from the config.
 * Each group is sorted and pushed to its own adapter. Join and exit replies patch the shared rooms
 * list in place and re-run that split. A broadcast receiver lives from onResume to onStop, and a
 * type 10 message moves the user into the game screen. On leaving, the joined room is either
 * released or, at the user's choice, kept waiting through DZInfosCenter.
 */
package com.zenralor.stay.control.duizhan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.annotation.OnClick;
import com.lanrivel.pub.callback.DialogCallback;
import com.lanrivel.pub.callback.HttpCallback;
import com.lanrivel.pub.util.common.CollectionUtils;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.ui.dialog.Dialog2;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.control.manager.AppConfigManager;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.control.duizhan.adapter.DZRoomListAdapter;
import com.zenralor.stay.control.duizhan.model.DZOperateRoomInfo;
import com.zenralor.stay.control.duizhan.model.DZRoomInfo;
import com.zenralor.stay.control.duizhan.msg.DZMessageSender;
import com.zenralor.stay.control.duizhan.util.DZConfig;
import com.zenralor.stay.control.duizhan.util.DZInfosCenter;
import com.zenralor.stay.control.mimc.util.MimcManager;
import com.zenralor.stay.model.response.appconfig.AppConfig;
import com.zenralor.stay.server.ServerCallback;
import com.zenralor.stay.server.server.ServerUtil;
import com.zenralor.stay.ui.dialog.AlertDialogs;
import com.zenralor.stay.util.aumeng.UmengGameStats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 真人成语接龙书院列表
 */
public class DZRoomListActivity extends AppBaseActivity {

    @BindView(value = R.id.tv_title)
    TextView titleView;
    @BindView(value = R.id.gv_room_duoda)
    GridView duodaGrid;
    @BindView(value = R.id.gv_room_qiangda)
    GridView qiangdaGrid;

    /**
     * Latest room list exactly as the server returned it; a room's position in it, not its id,
     * decides which grid it goes to.
     */
    private List<DZRoomInfo> rooms;
    /**
     * Rebuilt from rooms on each sortAndAssignRooms call while rooms is non-empty; joinBestRoom
     * picks from it and from qiangdaRooms.
     */
    private List<DZRoomInfo> duodaRooms;
    private List<DZRoomInfo> qiangdaRooms;


    private DZRoomListAdapter duodaAdapter;
    private DZRoomListAdapter qiangdaAdapter;

    /**
     * Inclusive bounds on positions in rooms, so the defaults give 101 duoda rooms (300 to 400)
     * and 101 qiangda rooms (0 to 100). loadRoomConfig may overwrite them.
     */
    int duodaBegin = 300;//第300-400个房间
    int duodaEnd = 400;//第300-400个房间
    int qiangdaBegin = 0;//第0-100个房间
    int qiangdaEnd = 100;//第0-100个房间
    private String userId;
    /**
     * Milliseconds of the last successful list load; it stays 0 until then, so the first refresh
     * click always passes the 3-second check.
     */
    private long lastRefreshTime = 0;
    /**
     * Set by handleBackExit so that onDestroy does not send a second exit for a room the back
     * dialog already handles.
     */
    private boolean exiting = false;//是否正在退出
    private MiTableChangedReceiver messageReceiver;
    /**
     * Stops repeated type 10 broadcasts from opening the game screen more than once; onResume
     * clears it when the user returns.
     */
    public boolean jumpedToGame = false;

    @Override
    protected int getLayoutId() {
        return R.layout.dzactivity_room_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化房间配置与列表
        initAdapters();
        //在进入前判断是否切换过账号
        checkIdChanged();
    }

    private void initAdapters() {
        // Runs before the adapters exist, so the index ranges are set before any list is split.
        loadRoomConfig();
        userId = DZInfosCenter.getDzUserId();
        checkMimcConnection();
        //设置GridViw Adapter
        duodaAdapter = new DZRoomListAdapter(activity, new DZRoomListAdapter.RoomClickListener() {
            @Override
            public void onJoinClick(View view, DZRoomInfo info) {
                handleRoomClick(info);
            }
        });
        duodaGrid.setAdapter(duodaAdapter);
        qiangdaAdapter = new DZRoomListAdapter(activity, new DZRoomListAdapter.RoomClickListener() {
            @Override
            public void onJoinClick(View view, DZRoomInfo info) {
                handleRoomClick(info);
            }
        });
        qiangdaGrid.setAdapter(qiangdaAdapter);
    }

    public String checkAdAndPermission() {
        //返回对战用户id，未缓存时重新获取
        if (TextUtils.isEmpty(userId)) {
            userId = DZInfosCenter.getDzUserId();
        }
        return userId;
    }

    //检查用户是否切换过账号
    private void checkIdChanged() {
        String uuid = UserManager.getUuid();
        Logger.debug(logTag + " checkIdChanged******1*Uuid=" + uuid + "  DZUserId=" + DZInfosCenter.getDzUserId());
        // An empty uuid never triggers a reset; only a non-empty uuid that differs from the stored
        // game user id does.
        if (!TextUtils.isEmpty(uuid) && !uuid.equals(DZInfosCenter.getDzUserId())) {
            MimcManager.reset();
        }
    }

    private void loadRoomConfig() {
        //服务器配置优先于本地配置
        AppConfig config = AppConfigManager.getInstance().getConfig();
        if (!TextUtils.isEmpty(config.dzRoomPosConfig)) {
            Logger.info(logTag + " setRoomConfig*****localConfig=" + DZConfig.stageTimeConfig + "  serverConfig=" + config.dzRoomPosConfig);
            DZConfig.stageTimeConfig = config.dzRoomPosConfig;
        }
        // Entries are '#'-separated and take the form key=beginTend. For example,
        // "gd=300T400#qd=0T100" sets duoda to 300..400 and qiangda to 0..100. An entry with
        // neither key is ignored and leaves the current bounds.
        String[] configs = DZConfig.stageTimeConfig.split("#");
        if (configs != null && configs.length > 0) {
            for (String config1 : configs) {
                if (config1.contains("gd=")) {
                    // substring(3) assumes the three-character key opens the entry, and the first
                    // 'T' splits begin from end. A non-numeric part makes Integer.parseInt throw
                    // NumberFormatException, which is not caught here.
                    duodaBegin = Integer.parseInt(config1.substring(3, config1.indexOf("T")));
                    duodaEnd = Integer.parseInt(config1.substring(config1.indexOf("T") + 1));
                    Logger.info(logTag + " setRoomConfig*****gongDaBegin=" + duodaBegin + "  gongDaEnd=" + duodaEnd);
                } else if (config1.contains("qd=")) {
                    qiangdaBegin = Integer.parseInt(config1.substring(3, config1.indexOf("T")));
                    qiangdaEnd = Integer.parseInt(config1.substring(config1.indexOf("T") + 1));
                    Logger.info(logTag + " setRoomConfig*****qiangDaBegin=" + qiangdaBegin + "  qiangDaEnd=" + qiangdaEnd);
                }
            }
        }
    }

    private void sortAndAssignRooms() {
        // With an empty or null list the group lists keep their previous contents and are still
        // re-sorted and pushed to the adapters below.
        if (CollectionUtils.isEmpty(rooms)) {
        } else {
            duodaRooms = new ArrayList<>();
            qiangdaRooms = new ArrayList<>();
            for (int i = 0; i < rooms.size(); i++) {
                // The duoda range is tested first, so a position that falls in both ranges goes to
                // duoda only. Positions outside both ranges are dropped.
                if (i >= duodaBegin && i <= duodaEnd) {
                    rooms.get(i).gameType = 0;
                    // 1-based position within the group, given before sorting. handleBackExit
                    // shows it to the user as the room number.
                    rooms.get(i).gameRoomIndex = duodaRooms.size() + 1;
                    // The answer time cycles with list position. For example, position 300 gives
                    // 300 % 3 = 0, so 90 seconds; 301 gives 45 and 302 gives 60.
                    if (i % 3 == 1) {
                        rooms.get(i).waiteJLSecond = 45;
                    } else if (i % 3 == 2) {
                        rooms.get(i).waiteJLSecond = 60;
                    } else if (i % 3 == 0) {
                        rooms.get(i).waiteJLSecond = 90;
                    }
                    duodaRooms.add(rooms.get(i));
                } else if (i >= qiangdaBegin && i <= qiangdaEnd) {
                    rooms.get(i).gameType = 1;
                    rooms.get(i).gameRoomIndex = qiangdaRooms.size() + 1;
                    qiangdaRooms.add(rooms.get(i));
                }
            }
        }
        if (!CollectionUtils.isEmpty(duodaRooms)) {
            //排序后把已加入的房间放到首位
            Collections.sort(duodaRooms);
            // Stays 0 when no room in the group is joined, which makes the swap below a no-op.
            int joinedIndex = 0;
            for (int i = 0; i < duodaRooms.size(); i++) {
                if (duodaRooms.get(i).isMeJoined(checkAdAndPermission())) {
                    joinedIndex = i;
                    break;
                }
            }
            // A swap, not a move: the joined room goes first and the room that was first takes its
            // old slot, so the rest keep the natural ordering.
            Collections.swap(duodaRooms, joinedIndex, 0);
            //添加给适配器
            if (duodaAdapter != null) {
                duodaAdapter.setRooms(duodaRooms);
            }
        }
        if (!CollectionUtils.isEmpty(qiangdaRooms)) {
            //排序后把已加入的房间放到首位
            Collections.sort(qiangdaRooms);
            int joinedIndex = 0;
            for (int i = 0; i < qiangdaRooms.size(); i++) {
                if (qiangdaRooms.get(i).isMeJoined(checkAdAndPermission())) {
                    joinedIndex = i;
                    break;
                }
            }
            Collections.swap(qiangdaRooms, joinedIndex, 0);
            //添加给适配器
            if (qiangdaAdapter != null) {
                qiangdaAdapter.setRooms(qiangdaRooms);
            }
        }
    }

    private void requestRoomList() {
        showLoading();
        ServerUtil.dzRoomList(new HttpCallback<List<DZRoomInfo>>() {
            @Override
            public void onSuccess(List<DZRoomInfo> data) {
                // Recorded only on success, so a failed load does not restart the refresh
                // cool-down.
                lastRefreshTime = System.currentTimeMillis();
                rooms = data;
                sortAndAssignRooms();
                hideLoading();
            }

            @Override
            public void onFailed(String code, String desc) {
                hideLoading();
            }
        });
    }

    /**
     * 检查MIMC的连接
     */
    private void checkMimcConnection() {
        if (!MimcManager.isLogined()) {
            MimcManager.mimcLogin();
        }
    }

    //处理房间点击
    private void handleRoomClick(DZRoomInfo info) {
        //已加入的房间，点击则退出
        if (info.isMeJoined(checkAdAndPermission())) {
            exitRoom(info, null);
        } else if (!info.isStateWaiting()) {
            showToast("书院:" + info.getId() + " 当前无法加入，请刷新或换其他房间加入");
        } else {
            //等待中的房间直接加入
            joinRoom(info);
        }
    }

    private void joinRoom(DZRoomInfo info) {
        // Only one joined room is allowed at a time, judged from the locally held list.
        DZRoomInfo joinedInfo = findJoinedRoom();
        if (joinedInfo != null) {
            showToast("您当前已经加入了" + joinedInfo.getId() + "书院");
            return;
        }
        showLoading();
        ServerUtil.dzJoinRoom(checkAdAndPermission(), info.getId() + "", new HttpCallback<DZOperateRoomInfo>() {
            @Override
            public void onSuccess(DZOperateRoomInfo data) {
                hideLoading();
                // A negative result still shows a toast and triggers a reload, but any room info
                // in the same reply is still applied below.
                if (data == null || !data.isOperationRst()) {
                    showToast("加入失败，请尝试刷新房间列表后或更换其他书院重试");
                    requestRoomList();
                }
                if (data != null && data.getRoomInfo() != null) {
                    DZRoomInfo roomInfo = data.getRoomInfo();
                    updateRoom(roomInfo);
                    sortAndAssignRooms();
                    DZRoomInfo dzRoomInfo = findRoomById(roomInfo.getId());
                    // The game starts only when the reply shows the user in the room and its user
                    // count has reached its capacity.
                    if (dzRoomInfo.isMeJoined(checkAdAndPermission()) && dzRoomInfo.getCurUserNum() >= dzRoomInfo.getNumber()) {
                        //加入后人数够了，进房间开始游戏
                        enterRoom(dzRoomInfo);
                    }
                }
            }

            @Override
            public void onFailed(String code, String desc) {
                hideLoading();
                showToast("加入失败，错误码：" + code + " " + desc);
                requestRoomList();
            }
        });
    }

    //退出房间，完成后回调
    private void exitRoom(DZRoomInfo info, ServerCallback callback) {
        if (info == null) {
            // With no room there is no request; the callback gets a null response and empty code
            // and description, so callers still go on.
            if (callback != null) {
                callback.onResult(null, "", "");
            }
            return;
        }
        showLoading();
        ServerUtil.dzExistRoom(checkAdAndPermission(), info.getId() + "", new HttpCallback<DZOperateRoomInfo>() {
            @Override
            public void onSuccess(DZOperateRoomInfo data) {
                hideLoading();
                if (data == null || !data.isOperationRst()) {
                    showToast("退出失败，请尝试刷新房间列表重试");
                }
                //退出失败也可以处理
                if (data != null && data.getRoomInfo() != null && activity != null && !activity.isFinishing()) {
                    updateRoom(data.getRoomInfo());
                    sortAndAssignRooms();
                }
                if (callback != null) {
                    callback.onResult(data, "", "");
                }
            }

            @Override
            public void onFailed(String code, String desc) {
                hideLoading();
                showToast("退出失败，错误码：" + code + " " + desc);
                if (callback != null) {
                    callback.onResult(null, code, desc);
                }
            }
        });
    }

    private void updateRoom(DZRoomInfo roomInfo) {
        if (roomInfo == null || CollectionUtils.isEmpty(rooms)) {
        } else {
            for (DZRoomInfo room : rooms) {
                // Ids are compared as ints, and every entry with that id is updated, not just the
                // first.
                if (room.getId() == roomInfo.getId()) {
                    room.updateNoLocal(roomInfo);
                }
            }
        }
    }

    private DZRoomInfo findRoomById(int id) {
        if (!CollectionUtils.isEmpty(rooms)) {
            for (DZRoomInfo room : rooms) {
                if (room.getId() == id) {
                    return room;
                }
            }
        }
        return null;
    }

    private DZRoomInfo findJoinedRoom() {
        if (CollectionUtils.isEmpty(rooms)) {
            return null;
        } else {
            for (DZRoomInfo room : rooms) {
                if (room.isMeJoined(checkAdAndPermission())) {
                    return room;
                }
            }
        }
        return null;
    }

    //答题只需先清理状态，修改选择的房间
    private void enterRoom(final DZRoomInfo info) {
        //清理状态
        DZInfosCenter.clearCurrentRoom();
        DZInfosCenter.currentRoom = info;
        exitRoom(info, new ServerCallback() {
            @Override
            public void onResult(Object response, String code, String desc) {
                if (info.gameType == 0 && info.waiteJLSecond > 0) {
                    // Only duoda rooms set the wait time. For example, 45 seconds becomes 45000
                    // ms; otherwise DZConfig.waitJLMillis keeps its earlier value.
                    DZConfig.waitJLMillis = info.waiteJLSecond * 1000;
                }
                startGameActivity(info, true);
                //友盟统计真人成语开房
                UmengGameStats.reportFunctionPair("dz_idiomJieLong", (info.gameType == 0 ? "开房数共答" : "开房数抢答"), false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        jumpedToGame = false;
        //注册消息
        registerMimcReceiver();
        requestRoomList();
    }

    @OnClick(value = {R.id.btn_refresh, R.id.btn_rull, R.id.btn_robot_gd})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refresh://刷新按钮
                onRefreshClick();
                break;
            case R.id.btn_rull://规则按钮
                showRules();
                break;
            case R.id.btn_robot_gd://单人工大
                startRobotGame(0);
                break;
        }
    }

    private void onRefreshClick() {
        //刷新房间限制刷新时间-3秒
        int interval = (int) ((System.currentTimeMillis() - lastRefreshTime) / 1000);
        if (interval < 3) {
            AlertDialogs.showTip(activity, "刷新过快，请勿急躁");
        } else {
            requestRoomList();
        }
    }

    //先请求最新房间列表再加入
    private void joinRoomByType(final int gameType) {
        DZRoomInfo joinedInfo = findJoinedRoom();
        if (joinedInfo != null) {
            showToast("您当前已经加入了" + joinedInfo.getId() + "书院请先退出后再加其他");
            return;
        }
        showLoading();
        // A fresh list is fetched first so the choice uses current seat counts. On failure the
        // choice still runs on the lists already held.
        ServerUtil.dzRoomList(new HttpCallback<List<DZRoomInfo>>() {
            @Override
            public void onSuccess(List<DZRoomInfo> data) {
                hideLoading();
                lastRefreshTime = System.currentTimeMillis();
                rooms = data;
                sortAndAssignRooms();
                joinBestRoom(gameType);
            }

            @Override
            public void onFailed(String code, String desc) {
                hideLoading();
                joinBestRoom(gameType);
            }
        });
    }
    //在同类房间里找剩余座位较少且还在等待的房间加入

    private void joinBestRoom(int gameType) {
        List<DZRoomInfo> typeRooms = gameType == 0 ? duodaRooms : qiangdaRooms;
        if (CollectionUtils.isEmpty(typeRooms)) {
            showToast("书院列表获取失败，无法加入");
            return;
        }
        DZRoomInfo result = null;
        for (DZRoomInfo info :
                typeRooms) {
            // Only rooms whose state is 1 are candidates.
            if (info.getState() != 1) {
                continue;
            }
            if (result == null) {
                result = info;
            } else {
                // Picks the room with the fewest free seats. For example, capacity 4 with 3 users
                // (1 free) beats capacity 4 with 1 user (3 free). On a tie the earlier room in the
                // sorted list wins, because only a strictly smaller count replaces it.
                int infoRest = info.getNumber() - info.getCurUserNum();
                int resultRest = result.getNumber() - result.getCurUserNum();
                if (infoRest < resultRest) {
                    result = info;
                }
            }
        }
        if (result != null) {
            joinRoom(result);
        } else {
            showToast("未找到合适的书院请刷新后重试或者手动选择加入");
        }
    }

    private void startRobotGame(final int gametype) {//清理状态
        DZInfosCenter.clearCurrentRoom();
        // The robot game gets a fresh room object with a fixed id as the current room; no server
        // join happens.
        DZRoomInfo info = new DZRoomInfo();
        info.id = 1001;
        DZInfosCenter.currentRoom = info;
        Intent intent = new Intent(activity, DZRobotActivity.class);
        intent.putExtra("key_gametype", gametype);
        startActivity(intent);
    }

    private void showRules() {
        String rule1 = "     " + 1 + "：本功能为真人成语接龙，您可以选择适合自己时间的" + "书院" + "加入，或点击一键加入系统自动分配尽快开始" + "\n";
        String rule2 = "     " + 2 + "：答题时间：有45S，60S，90S三种时间可以选择，打字慢的可以选择时间较长的" + "书院" + "\n";
        String rule3 = "     " + 3 + "：答题方法：每题所有人使用同一个汉字进行成语接龙，等倒计时完成接龙截止，相同的成语以先提交者为准，记录每个人接龙成语数\n";
        String rule4 = "     " + 4 + "：奖励：根据用户接龙的成语数目进行" + "学分" + "奖励。\n";
        AlertDialogs.showTipScaled(activity, rule1 + rule2 + rule3 + rule4, 0.6f);
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so the call is wrapped.
            unregisterReceiver(messageReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //点击返回时
    @Override
    public void backOnClick(View v) {
        handleBackExit();
    }

    @Override
    public void onBackPressed() {
        handleBackExit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed on key down, so the system back path does not also run; all
        // three back routes end in handleBackExit.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleBackExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //退出界面时如果用户未离开房间强制离开房间
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when the back dialog set exiting. That dialog either keeps the room or releases
        // it itself.
        DZRoomInfo info = findJoinedRoom();
        if (info != null && !exiting) {
            exitRoom(info, null);
        }
    }

    private void handleBackExit() {
        exiting = true;
        final DZRoomInfo info = findJoinedRoom();
        if (info == null) {
            finish();
        } else {
            String content = "您现在加入了" + info.gameRoomIndex + "书院，是否帮您退出书院？点击【保持加入】返回但会在后台等待10分钟内内若人满会自动开始答题";
            AlertDialogs.AlertDialogParams params = new AlertDialogs.AlertDialogParams(content, true, true, true, true, new DialogCallback() {
                @Override
                public void onConfirm(Dialog2 dialog) {
                    // Keeping the room hands its message handling to DZInfosCenter and records the
                    // room as waiting there before this screen closes.
                    DZInfosCenter.registerMiMsgReceiver();
                    DZInfosCenter.waitingRoom = info;
                    finish();
                }

                @Override
                public void onCancel(Dialog2 dialog) {
                    // The screen closes once the exit request returns, whether it succeeded or
                    // not.
                    exitRoom(info, new ServerCallback() {
                        @Override
                        public void onResult(Object response, String code, String desc) {
                            finish();
                        }
                    });
                }
            });
            params.submitText = "保持加入";
            params.cancelText = "退出书院";
            AlertDialogs.show(activity, params);
        }
    }

    //注册消息接收，人满后开始游戏
    private void registerMimcReceiver() {
        // The same instance is reused so that onStop unregisters the object that was registered.
        if (messageReceiver == null) {
            messageReceiver = new MiTableChangedReceiver();
        }
        // 实例化过滤器并设置要过滤的广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zenralor.stay.MimcChatMSG");
        // From Android 13 the receiver is registered as not exported, and before that it needs the
        // senders' signature permission, so only this app's broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(messageReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(messageReceiver, intentFilter, DZMessageSender.MSG_PERMISSION, null);
        }
    }

    public class MiTableChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }
            // Only type 10 is handled; every other type, including a missing extra (default 0), is
            // ignored.
            int type = intent.getIntExtra("itkey_dzmsgtype", 0);
            if (type == 10) {
                if (jumpedToGame || activity == null || activity.isFinishing()) {
                    Logger.debug(logTag + " mimc onReceive Broadcast 已经跳转了不再跳转");
                    return;
                }
                DZRoomInfo info = findJoinedRoom();
                // Any joined room is left through the server before the game starts. If none is
                // found, exitRoom returns at once without a request.
                exitRoom(info, null);
                try {
                    // The extra only adjusts the duoda wait time; a missing extra or a failed cast
                    // leaves the current value and the jump still happens.
                    DZRoomInfo roomInfoExtra = (DZRoomInfo) intent.getSerializableExtra("itkey_roominfo");
                    if (roomInfoExtra != null) {
                        if (roomInfoExtra.gameType == 0 && roomInfoExtra.waiteJLSecond > 0) {
                            DZConfig.waitJLMillis = roomInfoExtra.waiteJLSecond * 1000;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Opens the game as a non-leader with the locally found room, which may be null.
                startGameActivity(info, false);
                jumpedToGame = true;
                Logger.info(logTag + " mimc onReceive Broadcast 跳转到了DZQAActivity");
            }
        }
    }

    public void startGameActivity(DZRoomInfo roomInfo, boolean leader) {
        // The duoda game screen is the default, used for gameType 0 and also for a null room; only
        // gameType 1 opens DZQDActivity.
        Intent intent = new Intent(activity, DZJLGongDaActivity.class);
        if (roomInfo != null && roomInfo.gameType == 1) {
            intent = new Intent(activity, DZQDActivity.class);
        }
        intent.putExtra("key_is_leader", leader);
        activity.startActivity(intent);
    }
}
