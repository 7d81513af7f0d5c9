/*
 * Process-wide holder of the diamond menu data (balance, earn tasks, convert options and VIP days)
 * shared by the diamond screens. fetchMenuResult starts an asynchronous load only when nothing is
 * cached. The update methods copy parts of server responses into the cached object and each ends
 * by passing it through setMenuResult. That filter reorders tasks and drops convert entries whose
 * type is not supported. isUnlocked decides whether the feature is unlocked and keeps a true
 * answer in a static flag.
 */
package com.zenralor.stay.classify.diamond.config;

import android.text.TextUtils;

import com.lanrivel.pub.callback.HttpCallback;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.classify.diamond.model.DMEarnTaskType;
import com.zenralor.stay.classify.diamond.model.response.DMConvertInfo;
import com.zenralor.stay.classify.diamond.model.response.DMEarnTaskInfo;
import com.zenralor.stay.classify.diamond.model.response.DiamondMenuResult;
import com.zenralor.stay.classify.diamond.model.response.DoConvertResult;
import com.zenralor.stay.classify.diamond.model.response.InvitationCodeResult;
import com.zenralor.stay.classify.diamond.server.DiamondServer;
import com.zenralor.stay.classify.diamond.server.HttpResultMsg;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.util.appstore.AppStoreUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DiamondManager {

    @SuppressWarnings("unused")
    private static final String TAG = DiamondManager.class.getSimpleName();

    private static DiamondManager instance;
    private DiamondMenuResult menuResult;
    /**
     * Once true, isUnlocked returns immediately without rechecking, for the rest of the process.
     */
    private static boolean unlocked;

    private DiamondManager() {
    }

    public static DiamondManager getInstance() {
        if (instance == null) {
            synchronized (DiamondManager.class) {
                if (instance == null) {
                    instance = new DiamondManager();
                }
            }
        }
        return instance;
    }

    public boolean isUnlocked() {
        if (unlocked) {
            return true;
        }

        if (AppStoreUtil.isAlwaysUnlocked()) {
            unlocked = true;
            return unlocked;
        }

        // In conditional channels the balance must be above 250, so 251 unlocks and exactly 250
        // does not. In other channels the flag copies the enabled switch on each call until it
        // becomes true.
        if (AppStoreUtil.needsUnlockCondition()) {
            //满足条件解锁：钻石>250 或指定渠道
            if (getMasonry2() > 250 || AppStoreUtil.isUnlockedChannel()) {
                unlocked = true;
                return true;
            }
        } else {
            //其他渠道按开关解锁
            unlocked = AppStoreUtil.isDiamondEnabled();
            return unlocked;
        }

        return unlocked;
    }


    public DiamondMenuResult getMenuResult() {
        return menuResult;
    }

    public DiamondMenuResult fetchMenuResult() {
        // Returns the cache at once. When nothing is cached this returns null, and a successful
        // response arrives later through setMenuResult, so callers must read getMenuResult again.
        // Failures and non-SUCCESS replies are ignored.
        if (menuResult == null && AppStoreUtil.isDiamondEnabled() && UserManager.isLoggedIn()) {
            //1.先看开关 2.再看用户 3.再拿数据
            DiamondServer.fetchMasonryInfo(MyApplication.getInstance(), new HttpCallback<DiamondMenuResult>() {
                @Override
                public void onSuccess(DiamondMenuResult result) {
                    if (result != null && result.getMsg().equals(HttpResultMsg.SUCCESS.getCode())) {
                        DiamondManager.getInstance().setMenuResult(result);
                    }
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                }
            });

            return menuResult;
        }
        return menuResult;
    }


    /**
     * 需要对结果筛选后保留
     */
    public void setMenuResult(DiamondMenuResult menuResult) {
        filterMenuResult(menuResult);

        this.menuResult = menuResult;
    }

    public boolean hasMasonry(int threshold) {
        // The threshold is inclusive: a balance of 100 satisfies hasMasonry(100).
        return getMasonry2() >= threshold;
    }

    public int getMasonry2() {
        // Returns 0 when no menu or masonry info is cached.
        return menuResult != null && menuResult.getMasonryInfo() != null ? menuResult.getMasonryInfo().getMasonry() : 0;
    }

    public String getInvitationCode2() {
        return menuResult != null && menuResult.getMasonryInfo() != null ? menuResult.getMasonryInfo().getInvitationCode() : "";
    }

    /**
     * 合并钻石信息和任务信息
     */
    public void mergeMenuResult(DiamondMenuResult menuResult) {
        // Only the balance info and the task list are replaced; convert entries and VIP days keep
        // their earlier values. With no cache, the argument is taken whole.
        if (this.menuResult != null) {
            this.menuResult.setMasonryInfo(menuResult.getMasonryInfo());
            this.menuResult.setTaskInfos(menuResult.getTaskInfos());
        } else {
            this.menuResult = menuResult;
        }

        setMenuResult(this.menuResult);
    }

    public void updateFromInvitationCode(InvitationCodeResult result) {
        // With no cached menu the response is discarded, and setMenuResult(null) changes nothing.
        if (this.menuResult != null && result != null) {
            this.menuResult.setMasonryInfo(result.getMasonryInfo());
            this.menuResult.setTaskInfos(result.getTaskInfos());
        }
        setMenuResult(this.menuResult);
    }

    public void updateFromConvert(DoConvertResult result) {
        if (this.menuResult != null) {
            //兑换数据有变动时    钻石数量、兑换信息、会员天数
            this.menuResult.setMasonryInfo(result.getMasonryInfo());
            this.menuResult.setConvertInfos(result.getConvertInfos());
            this.menuResult.setVipDay(result.getVipDay());
        }

        setMenuResult(this.menuResult);
    }


    /**
     * Filters in place. It drops tasks of unknown type or not open in this version. It keeps the
     * invite task only once an inviter code is set, and keeps the code-entry task only while none
     * is set, placing it first. It moves tasks whose completeNumber has reached dailyNumber to the
     * end in their original order. Example: A done 3/3, B at 1/3, a code task, no inviter code
     * gives [code, B, A].
     */
    public void filterMenuResult(DiamondMenuResult menuResult) {
        //关于任务显示的筛选；关于兑换显示的筛选
        if (menuResult == null) {
            return;
        }
        List<DMEarnTaskInfo> taskInfos = menuResult.getTaskInfos();

        if (taskInfos != null) {
            List<DMEarnTaskInfo> taskInfos1 = new ArrayList<>();
            List<DMEarnTaskInfo> taskInfos2 = new ArrayList<>();
            DMEarnTaskInfo codeTask = null;
            for (DMEarnTaskInfo taskInfo : taskInfos) {
                DMEarnTaskType taskType = DMEarnTaskType.getTaskType(taskInfo.getOid());
                if (taskType == null || !taskType.isOpenInThisVersion()) {
                } else {
                    //已填写邀请码时才显示邀请好友任务
                    if (DMEarnTaskType.isTaskInvite(taskInfo.getOid())) {
                        if (menuResult.getMasonryInfo() != null && !TextUtils.isEmpty(menuResult.getMasonryInfo().getInviterCode())) {
                            taskInfos1.add(taskInfo);
                        }
                    } else if (DMEarnTaskType.isTaskCode(taskInfo.getOid())) {
                        codeTask = taskInfo;
                    } else {
                        if (taskInfo.getCompleteNumber() >= taskInfo.getDailyNumber()) {
                            //已完成的任务排在后面
                            taskInfos2.add(taskInfo);
                        } else {
                            taskInfos1.add(taskInfo);
                        }
                    }
                }
            }
            //未填写邀请码时，填写邀请码任务排在最前
            if (codeTask != null && (menuResult.getMasonryInfo() == null || TextUtils.isEmpty(menuResult.getMasonryInfo().getInviterCode()))) {
                taskInfos1.add(0, codeTask);
            }
            taskInfos1.addAll(taskInfos2);
            menuResult.setTaskInfos(taskInfos1);
        }

        //兑换显示筛选
        List<DMConvertInfo> convertInfos = menuResult.getConvertInfos();

        if (convertInfos != null) {
            //过滤后的数据
            List<String> typeList = Arrays.asList(DiamondTypes.SUPPORTED_TYPES);
            List<DMConvertInfo> convertInfos1 = new ArrayList<>();
            for (DMConvertInfo convertInfo : convertInfos) {
                if (typeList.contains(convertInfo.getOid())) {
                    convertInfos1.add(convertInfo);
                }
            }
            menuResult.setConvertInfos(convertInfos1);
        }

    }

}
