package com.zenralor.stay.control.user;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrivel.pub.callback.HttpCallback;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.classify.diamond.config.VipDayManager;
import com.zenralor.stay.control.name.UserInfoDao;
import com.zenralor.stay.control.service.UserInfoService;
import com.zenralor.stay.model.userinfo.LvGame;
import com.zenralor.stay.model.userinfo.UserInfo;
import com.zenralor.stay.players.view.helper.GameType;
import com.zenralor.stay.server.server.ServerUtil;
import com.zenralor.stay.wxlogin.WXLoginManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 用户数据：学分、各游戏关卡进度(gameInfos)、会员、登录标识。
 * 保存在 user_info.db3，修改后标记待上传，由 UserInfoService 同步到服务器。
 */
public class UserManager {

    private static UserManager instance;
    private static UserInfoDao userInfoDao;
    private static UserInfo userInfo;

    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public String getWeiXinOpenID() {
        return getUserInfo().getWeiXinOpenID();
    }

    private static UserInfoDao getDao() {
        if (userInfoDao == null) {
            userInfoDao = new UserInfoDao(MyApplication.getContext());
        }
        return userInfoDao;
    }

    // ---------------- 用户信息 ----------------

    /**
     * 当前用户，本地库中没有时新建一条
     */
    public static synchronized UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = getDao().getUserInfo();
            if (userInfo == null) {
                userInfo = new UserInfo();
                getDao().saveUserInfo(userInfo);
            }
        }
        return userInfo;
    }

    public static UserInfo getCurrentUser() {
        return getUserInfo();
    }

    public static UserInfo getMyUserInfo() {
        return getUserInfo();
    }

    public static UserInfo getUser() {
        return getUserInfo();
    }

    public static void saveUserInfo(UserInfo info) {
        saveUserInfo(info, false);
    }

    /**
     * @param changed 为true时标记数据待上传服务器
     */
    public static synchronized void saveUserInfo(UserInfo info, boolean changed) {
        if (info == null) {
            return;
        }
        userInfo = info;
        getDao().saveUserInfo(info);
        if (changed) {
            UserInfoService.setDataChanged(true);
        }
    }

    public static void updateUserInfo(UserInfo info) {
        saveUserInfo(info);
    }

    /**
     * 保存到本地并上传服务器，服务器返回的数据再写回本地
     */
    public static void updateUser(UserInfo info, HttpCallback<UserInfo> callback) {
        saveUserInfo(info);
        ServerUtil.updateUserInfo(info, true, callback);
    }

    public static void syncUserInfo(UserInfo info, HttpCallback<UserInfo> callback) {
        updateUser(info, callback);
    }

    public static void refreshUserInfo(UserInfo info, HttpCallback<UserInfo> callback) {
        updateUser(info, callback);
    }

    public static String getUuid() {
        return getUserInfo().getUuid();
    }

    public static String getUserId() {
        return getUuid();
    }

    public static String getUserName() {
        return getUserInfo().getName();
    }

    public static String getOpenId() {
        return getUserInfo().getWeiXinOpenID();
    }

    /**
     * 登录标识(微信openId)，退出微信登录时写入占位的无效openId
     */
    public static void setUuid(String openId) {
        UserInfo info = getUserInfo();
        info.setWeiXinOpenID(openId);
        saveUserInfo(info);
    }

    public static boolean isWxLogin() {
        return WXLoginManager.isOpenIdValid(getOpenId());
    }

    public static boolean isLoggedIn() {
        return isWxLogin();
    }

    // ---------------- 会员 ----------------

    public static boolean isVip() {
        return VipDayManager.getInstance().getVipDay2() > 0;
    }

    public static boolean isVipUser() {
        return isVip();
    }

    public static boolean getHintTimes() {
        return isVip();
    }

    public static boolean getCostFactor() {
        return isVip();
    }

    public static boolean getHintUseCount() {
        return isVip();
    }

    // ---------------- 学分 ----------------

    public static int getGold() {
        return getUserInfo().getGold();
    }

    public static int getGoldCount() {
        return getGold();
    }

    public static int getBalance() {
        return getGold();
    }

    public static int getCredit() {
        return getGold();
    }

    public static int getCredits() {
        return getGold();
    }

    public static int getScore() {
        return getGold();
    }

    public static String getGoldText() {
        return String.valueOf(getGold());
    }

    public static String getCreditText() {
        return getGoldText();
    }

    public static String getTreasureGold() {
        return getGoldText();
    }

    /**
     * 增减学分，负数为扣除(提示等消费，调用前已检查学分是否足够)，学分最少为0
     */
    public static synchronized void addGold(int gold) {
        UserInfo info = getUserInfo();
        info.setGold(Math.max(0, info.getGold() + gold));
        saveUserInfo(info, true);
    }

    public static void addCredit(int gold) {
        addGold(gold);
    }

    public static void addScore(int gold) {
        addGold(gold);
    }

    public static void changeGold(int gold) {
        addGold(gold);
    }

    // ---------------- 游戏进度 ----------------

    private static Map<String, LvGame> parseGameInfos(String gameInfos) {
        Map<String, LvGame> games = null;
        if (!TextUtils.isEmpty(gameInfos)) {
            try {
                games = new Gson().fromJson(gameInfos, new TypeToken<LinkedHashMap<String, LvGame>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return games != null ? games : new LinkedHashMap<String, LvGame>();
    }

    private static LvGame getLvGame(String gameKey) {
        LvGame game = parseGameInfos(getUserInfo().getGameInfos()).get(gameKey);
        return game != null ? game : new LvGame(gameKey, 1, 0);
    }

    /**
     * 写入某个游戏的大关卡和小关卡(题目序号)，不保存
     */
    public static UserInfo updateGameInfo(UserInfo info, String gameKey, int bigLevel, int smallLevel) {
        Map<String, LvGame> games = parseGameInfos(info.getGameInfos());
        games.put(gameKey, new LvGame(gameKey, bigLevel, smallLevel));
        info.setGameInfos(new Gson().toJson(games));
        return info;
    }

    /**
     * 当前关卡(已解锁的最大关卡)，从1开始
     */
    public static int getPassLevel(String gameKey) {
        return getLvGame(gameKey).getBigLevel();
    }

    public static int getPassLevel(GameType type) {
        return getPassLevel(type.getName());
    }

    public static int getPassedLevel(String gameKey) {
        return getPassLevel(gameKey);
    }

    public static int getPassedLevel(GameType type) {
        return getPassLevel(type.getName());
    }

    public static int getUnlockedLevel(String gameKey) {
        return getPassLevel(gameKey);
    }

    public static int getSavedLevel(String gameKey) {
        return getPassLevel(gameKey);
    }

    public static int getPlayLevel(String gameKey) {
        return getPassLevel(gameKey);
    }

    public static int getGameCount(String gameKey) {
        return getPassLevel(gameKey);
    }

    public static int getLevel(GameType type) {
        return getPassLevel(type.getName());
    }

    public static int getUserLevel(GameType type) {
        return getPassLevel(type.getName());
    }

    public static int getCurrentLevel(GameType type) {
        return getPassLevel(type.getName());
    }

    public static int getMaxLevel(GameType type) {
        return getPassLevel(type.getName());
    }

    public static int getGameMaxLevel(GameType type) {
        return getPassLevel(type.getName());
    }

    public static int getBigLevel(GameType type) {
        return getPassLevel(type.getName());
    }

    public static int getCurBigLevel(GameType type) {
        return getPassLevel(type.getName());
    }

    public static int getUserBigLevel(GameType type) {
        return getPassLevel(type.getName());
    }

    /**
     * 当前关卡内的题目序号，从0开始
     */
    public static int getSmallLevel(GameType type) {
        return getLvGame(type.getName()).getSmallLevel();
    }

    public static int getUserSmallLevel(GameType type) {
        return getSmallLevel(type);
    }

    public static int getQuestionIndex(GameType type) {
        return getSmallLevel(type);
    }

    public static int getCurrentQuestionIndex(GameType type) {
        return getSmallLevel(type);
    }

    public static int getSavedIndex(GameType type) {
        return getSmallLevel(type);
    }

    /**
     * 加减本题学分并保存游戏进度，标记待上传。答错扣分照扣，学分可为负(百科答题等据此拦截)
     */
    public static synchronized void saveProgress(GameType type, int gold, int bigLevel, int smallLevel) {
        UserInfo info = getUserInfo();
        info.setGold(info.getGold() + gold);
        updateGameInfo(info, type.getName(), bigLevel, smallLevel);
        saveUserInfo(info, true);
    }

    /**
     * @param upload 为true时立即上传服务器
     */
    public static void saveProgress(GameType type, int gold, int bigLevel, int smallLevel, boolean upload) {
        saveProgress(type, gold, bigLevel, smallLevel);
        if (upload) {
            syncUserInfo(getUserInfo(), null);
        }
    }

    public static void savePass(GameType type, int gold, int bigLevel, int smallLevel) {
        saveProgress(type, gold, bigLevel, smallLevel);
    }

    public static void savePassProgress(GameType type, int gold, int bigLevel, int smallLevel) {
        saveProgress(type, gold, bigLevel, smallLevel);
    }

    public static void savePassResult(GameType type, int gold, int bigLevel, int smallLevel) {
        saveProgress(type, gold, bigLevel, smallLevel);
    }

    public static void saveLevelPass(GameType type, int gold, int bigLevel, int smallLevel) {
        saveProgress(type, gold, bigLevel, smallLevel);
    }

    public static void passLevel(GameType type, int gold, int bigLevel, int smallLevel) {
        saveProgress(type, gold, bigLevel, smallLevel);
    }

    public static void saveLevelResult(GameType type, int gold, int bigLevel, int smallLevel, boolean upload) {
        saveProgress(type, gold, bigLevel, smallLevel, upload);
    }
}
