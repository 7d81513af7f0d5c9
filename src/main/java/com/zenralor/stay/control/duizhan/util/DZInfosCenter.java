/*
 * Process-wide static store for a battle session: the current room, the player list, the leader id
 * and a waiting room. Player entries are merged by user id in putUserInfo and read back by id for
 * leader, self and game-state lookups. Every game-state write triggers
 * DuiZhanStateRefresher.sendRefresh. registerMiMsgReceiver listens for the leader's start
 * broadcast and queues a ten-minute auto-exit. The receiver then leaves the waiting room, opens
 * the battle screen and unregisters, which cancels that exit. No field is synchronized, so all
 * access relies on the callers' threading.
 */
package com.zenralor.stay.control.duizhan.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lanrivel.pub.callback.HttpCallback;
import com.lanrivel.pub.util.common.CollectionUtils;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.device.PhoneInfo;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.control.duizhan.activity.DZJLGongDaActivity;
import com.zenralor.stay.control.duizhan.activity.DZQDActivity;
import com.zenralor.stay.control.duizhan.model.DZOperateRoomInfo;
import com.zenralor.stay.control.duizhan.model.DZRoomInfo;
import com.zenralor.stay.control.duizhan.model.DZUserInfo;
import com.zenralor.stay.control.duizhan.msg.DZMessageSender;
import com.zenralor.stay.control.duizhan.msg.DuiZhanStateRefresher;
import com.zenralor.stay.control.mimc.util.MimcManager;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.model.userinfo.UserInfo;
import com.zenralor.stay.server.server.ServerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 对战总信息中心
 */
public class DZInfosCenter {
    public final static String TAG = "DZInfosCenter";

    public static  DZRoomInfo currentRoom=null;
    /**
     * A null value means cleared; putUserInfo recreates the list on first use.
     */
    public static List<DZUserInfo> allUserInfos;
    //队长userId
    public static String  leaderUserId;
    //队长通知进入对战的消息类型
    public final static int DZMSG_INTO_ROOM = 10;

    /**
     * This id identifies the local player in the list and in server calls. It is the account uuid,
     * or the device id when the uuid is empty.
     */
    public static String getDzUserId(){
        String userId =  UserManager.getUuid();
        if(TextUtils.isEmpty(userId)) {
            // 没有uuid时使用设备ID
            userId = PhoneInfo.getDeviceId3(MyApplication.getInstance());
        }
        return userId;
    }

    /**
     * Only the room and the player list are dropped; leaderUserId and waitingRoom keep their
     * values.
     */
    public static void clearCurrentRoom(){
        currentRoom=null;
        clearAllUsers();
    }

    public static void clearAllUsers(){
        allUserInfos = null;
    }

    /**
     * Merges by user id: every stored entry with the same id is updated in place, otherwise the
     * info is appended. For example, with A and B stored, putting B again keeps the size at 2, and
     * putting C makes it 3. A leader flag here sets leaderUserId but does not clear other entries'
     * flags, unlike setLeaderUserId.
     */
    public static void putUserInfo(DZUserInfo dzUserInfo) {
        if(allUserInfos==null){
            allUserInfos =  new ArrayList<>();
        }
        // The list is created before this check, so even a rejected call leaves a non-null empty
        // list.
        if(dzUserInfo==null || TextUtils.isEmpty( dzUserInfo.getUserId())){
            return;
        }
        boolean isUpdate =false;
        for(DZUserInfo userInfo:allUserInfos){
            if(userInfo.getUserId().equals( dzUserInfo.getUserId())){
                userInfo.update( dzUserInfo);
                isUpdate=true;
                Logger.info(TAG+" putUserInfo  update "+dzUserInfo.getName());
            }
        }
        if(dzUserInfo.isLeader()){
            leaderUserId = dzUserInfo.getUserId();
        }
        if(!isUpdate){
            allUserInfos.add(dzUserInfo);
            Logger.info(TAG+" putUserInfo  "+dzUserInfo.getName());
        }
    }

    public static DZUserInfo getLeaderInfo(){
        // Returns null when no leader id is set or the leader is not in the list.
        return getUserInfo(leaderUserId);
    }

    public static void setLeaderUserId(String leaderUserId){
        // The id is not stored while the list is empty, so it must be called after players are
        // added.
        if(TextUtils.isEmpty(leaderUserId) || CollectionUtils.isEmpty(allUserInfos)){
            return;
        }
        DZInfosCenter.leaderUserId=leaderUserId;
        for(DZUserInfo userInfo:allUserInfos){
            if(userInfo.getUserId().equals(DZInfosCenter.leaderUserId)){
                userInfo.isLeader = true;
            }else{
                userInfo.isLeader = false;
            }
        }
    }


    /**
     * Returns the stored entry for the local id if present. Otherwise it builds a new one that is
     * not added to the list and is flagged leader only when leaderUserId equals the local id.
     */
    public static DZUserInfo getCurrentUserInfo(){
        DZUserInfo leaderUserInfo=   getUserInfo(getDzUserId());
        if(leaderUserInfo==null){
            leaderUserInfo=  buildSelfUserInfo(!TextUtils.isEmpty(leaderUserId) && leaderUserId.equals(getDzUserId()));
        }
        return leaderUserInfo;
    }

    public static DZUserInfo getUserInfo(String userId){
        // Returns the first match by id, or null.
        if(CollectionUtils.isEmpty(allUserInfos) || TextUtils.isEmpty(userId)){
            Logger.debug(TAG+" getUserInfo null userId="+userId+"  allUserInfos="+allUserInfos);
            return null;
        }
        for(DZUserInfo userInfo:allUserInfos){
            if(userInfo.getUserId().equals(userId)){
                return userInfo;
            }
        }
        return null;
    }


    /**
     * 重置用户游戏状态，状态为1时保留
     */
    public static void resetUserState(String userId){
        // An unknown user reads as 0 and is then set to 0, which still sends a refresh.
        if(DZInfosCenter.getUserGameState(userId)!=1){
            DZInfosCenter.setUserGameState(userId,0);
        }
    }

    public static void setUserGameState(String userId,int state){
        // Updates every matching entry. The refresh is sent even when nothing matched.
        if(!CollectionUtils.isEmpty(allUserInfos)){
            for(DZUserInfo userInfo:allUserInfos){
                if(userInfo.getUserId().equals(userId)){
                    userInfo.gameState = state;
                }
            }
        }
        DuiZhanStateRefresher.sendRefresh();
        Logger.info(TAG+" setUserGameState state="+state+"  userId="+userId);
    }
    public static int getUserGameState(String userId){
        // 0 is returned both for state 0 and for an unknown user or empty list.
        if(!CollectionUtils.isEmpty(allUserInfos)){
            for(DZUserInfo userInfo:allUserInfos){
                if(userInfo.getUserId().equals(userId)){
                    return  userInfo.gameState;
                }
            }
        }
        return 0;
    }


    public static int getLeaderGameState(){
        DZUserInfo leaderInfo = getLeaderInfo();
        if(leaderInfo!=null){
            Logger.info("getLeaderGameState 队长状态 "+leaderInfo.gameState+" 队长："+leaderInfo.getName());
            return  leaderInfo.gameState;
        }
        // Also 0 when no leader is known.
        return 0;
    }


    /**
     * 获取在线玩家
     */
    public static List<DZUserInfo> getOnlineUsers(){
        // Always returns a new list, empty rather than null. The entries are the same objects as
        // in allUserInfos.
        List<DZUserInfo> userInfos = new ArrayList<>();
        if(CollectionUtils.isEmpty(allUserInfos)){
            return userInfos;
        }
        for(DZUserInfo userInfo:allUserInfos){
            if(userInfo.isOnLine()){
                userInfos.add(userInfo);
            }
        }
        return userInfos;
    }

    /**创建自己的对战用户信息*/
    public static DZUserInfo buildSelfUserInfo(boolean isLeader){
        String  MyUserUuid =   UserManager.getUuid();
        Logger.debug("checkIdChanged******1*Uuid="+MyUserUuid+"  DZUserId="+getDzUserId());
        // MimcManager is reset only when the uuid read here is non-empty and differs from
        // getDzUserId, which reads the uuid again.
        if(!TextUtils.isEmpty( MyUserUuid ) && !MyUserUuid.equals(getDzUserId()) ){
            MimcManager.reset();
        }
        // UserManager.getUserInfo() is dereferenced directly, so a user info must be available.
        UserInfo selfUserInfo = UserManager.getUserInfo();
        String  userId =  getDzUserId();
        DZUserInfo dzUserInfo =  new DZUserInfo(selfUserInfo.getName(), 0, userId, selfUserInfo.getHeadImgUrl());
        dzUserInfo.setAppPkg(MyApplication.getInstance().getPackageName());
        dzUserInfo.setLeader(isLeader);
        return  dzUserInfo;
    }

    /**虚拟用户信息*/
    public static DZUserInfo buildRobotUserInfo(int collection){
        // The id is robotUserTag plus the number, e.g. 3 gives robotUserTag + "3" and the name
        // "虚拟用户3". Robots are never leader and have no head image.
        String userId =   DZUserInfo.robotUserTag+collection;
        DZUserInfo dzUserInfo =  new DZUserInfo("虚拟用户"+collection, 0, userId, "");
        dzUserInfo.setAppPkg(MyApplication.getInstance().getPackageName());
        dzUserInfo.setLeader(false);
        return  dzUserInfo;
    }





    /**
     * Cleared after a successful server exit or on unregister. A gameType of 1 selects
     * DZQDActivity.
     */
    public static DZRoomInfo waitingRoom;
    //监听队员接收的广播消息
    public static  class MiMsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only DZMSG_INTO_ROOM is acted on; a missing type reads as 0 and is ignored.
            if(context == null || intent == null){
                return;
            }
            int dzMsgType = intent.getIntExtra("itkey_dzmsgtype", 0);
            if(dzMsgType == DZMSG_INTO_ROOM){
                Logger.debug(TAG+" MiMsg onReceive Broadcast 收到队长通知进入对战");
                //退出等待房间
                exitWaitingRoom();

                try{
                    // Only a gameType 0 room with a positive waiteJLSecond changes
                    // DZConfig.waitJLMillis. Any failure reading the extra is printed and skipped.
                    DZRoomInfo dzRoomInfo = (DZRoomInfo) intent.getSerializableExtra("itkey_roominfo");
                    if(dzRoomInfo!=null && dzRoomInfo.gameType== 0 &&
                            dzRoomInfo.waiteJLSecond >0){
                        DZConfig.waitJLMillis = dzRoomInfo.waiteJLSecond * 1000;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // The screen is chosen from waitingRoom, not from the received room.
                // exitWaitingRoom clears waitingRoom only in its server callback.
                Intent actIntent = new Intent(context, DZJLGongDaActivity.class);
                if(DZInfosCenter.waitingRoom!=null && DZInfosCenter.waitingRoom.gameType== 1){
                    actIntent = new Intent(context, DZQDActivity.class);
                }
                actIntent.putExtra(DZConfig.KEY_IS_LEADER, false);

                // There are three launch attempts: with the given context, then with
                // FLAG_ACTIVITY_NEW_TASK, then from the top activity of
                // AppBaseActivity.activityStack. If all fail, nothing opens but the receiver still
                // unregisters.
                try {
                    context.startActivity(actIntent);
                }catch (Exception e){
                    e.printStackTrace();
                    try{
                        actIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(actIntent);
                    }catch (Exception e2){
                        e2.printStackTrace();

                        if(!CollectionUtils.isEmpty(AppBaseActivity.activityStack)){
                            Activity lastAct = AppBaseActivity.activityStack.get(AppBaseActivity.activityStack.size()-1);
                            actIntent = new Intent(lastAct, DZJLGongDaActivity.class);
                            if(DZInfosCenter.waitingRoom!=null && DZInfosCenter.waitingRoom.gameType== 1){
                                actIntent = new Intent(lastAct, DZQDActivity.class);
                            }
                            actIntent.putExtra(DZConfig.KEY_IS_LEADER, false);
                            lastAct.startActivity(actIntent);
                        }
                    }
                }
                // This also cancels the pending auto-exit and clears waitingRoom.
                unregisterMiMsgReceiver();
                Logger.info(TAG+" mimc onReceive Broadcast 跳转到了DZQAActivity");
            }
        }
    }






    /**
     * Created on first registration and reused afterwards.
     */
    public static  MiMsgReceiver miMsgReceiver=null;
    public final static int MSG_EXIST_ROOM = 1001;
    //10分钟后退出等待房间
    public static Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_EXIST_ROOM) {
                Logger.debug(TAG+" MiMsg handleMessage WHAT_exist_room");
                exitWaitingRoom();
            }
        }
    };
    /**
     * Does nothing when there is no waiting room. waitingRoom is cleared only on a successful
     * reply, so after a failure a later call sends the request again. The queued auto-exit message
     * is not removed here.
     */
    public static  void exitWaitingRoom(){
        Logger.debug(TAG+" MiMsg existWaitingRoom 操作退出 "+waitingRoom);
        if(waitingRoom!=null ){
            Logger.debug(TAG+" MiMsg existWaitingRoom 操作退出");
            ServerUtil.dzExistRoom(getDzUserId(), ""+ waitingRoom.getId(), new HttpCallback<DZOperateRoomInfo>() {
                @Override
                public void onSuccess(DZOperateRoomInfo dzOperateRoomInfo) {
                    waitingRoom = null;
                }
                @Override
                public void onFailed(String state, String msg) {
                }
            });
        }
    }
    /**
     * Each call registers the receiver and queues another exit message, so each call must be
     * paired with unregisterMiMsgReceiver.
     */
    public static void registerMiMsgReceiver(){
        if(miMsgReceiver==null){
            miMsgReceiver  =new MiMsgReceiver();
        }
        //注册分发，接收队长开始广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenralor.stay.MimcChatMSG");
        // From Android 13 the flag, and before that the signature permission, limits delivery to
        // broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            MyApplication.getInstance().registerReceiver(miMsgReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            MyApplication.getInstance().registerReceiver(miMsgReceiver, filter, DZMessageSender.MSG_PERMISSION, null);
        }
        Logger.debug(TAG+" MiMsg registerMiMsgReceiver");

        // 1000*60*10 = 600000 ms, ten minutes.
        mHandler.sendEmptyMessageDelayed(MSG_EXIST_ROOM,1000*60*10);
    }

    public static void unregisterMiMsgReceiver(){
        // unregisterReceiver throws if the receiver is not registered. The pending exit message
        // is removed.
        MyApplication.getInstance().unregisterReceiver(miMsgReceiver);
        mHandler.removeMessages(MSG_EXIST_ROOM);
        // Clearing this makes any later exitWaitingRoom a no-op.
        waitingRoom = null;
        Logger.debug(TAG+" MiMsg unregisterMiMsgReceiver");
    }
}
