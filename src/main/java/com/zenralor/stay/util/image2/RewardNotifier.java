/*
 * Credits gold to the current user, then confirms it with a dialog showing the amount just earned
 * and the balance read back from UserManager.
 */
package com.zenralor.stay.util.image2;

import android.app.Activity;
import android.content.Context;

import com.lanrivel.pub.callback.DialogCallback;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.ui.dialog.Dialog2;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.control.name.UserInfoDao;
import com.zenralor.stay.ui.dialog.AlertDialogs;

public class RewardNotifier {
    private static final String TAG = "b";

    public void addGold(Activity activity, int gold, UserInfoDao userInfoDao) {
        // The credit comes before showRewardDialog, so the balance that dialog reads is taken
        // after UserManager.addGold has run.
        UserManager.addGold(gold);
        Logger.info(TAG + "addGold" + " gold=" + gold);
        showRewardDialog(activity, gold);
    }

    public void showRewardDialog(Context con, int gold) {
        String rewardMsg = "恭喜你获得任务奖励：" + gold + "学分" + "，" + "您目前余额为：" + UserManager.getGold() + "学分";

        // Both buttons only dismiss the dialog, guarded against a null Dialog2 or inner dialog; no
        // other action follows either choice.
        AlertDialogs.AlertDialogParams alertDialogParams = new AlertDialogs.AlertDialogParams(rewardMsg, "", "", true, true, true, new DialogCallback() {
            @Override
            public void onConfirm(Dialog2 dialog2) {
                if (dialog2 != null && dialog2.dialog != null) {
                    dialog2.dialog.dismiss();
                }
            }

            @Override
            public void onCancel(Dialog2 dialog2) {
                if (dialog2 != null && dialog2.dialog != null) {
                    dialog2.dialog.dismiss();
                }
            }
        });
        AlertDialogs.show(con, alertDialogParams);
    }
}
