/*
 * Shows a centred, non-cancelable dialog telling the player how many TiLi points remain and how
 * many seconds remain until the next one. The text is read from TiLiManager on each refresh. While
 * the count is below TiLiManager.maxTiLi, refreshHandler schedules another refresh every second,
 * and dismiss stops that chain. The begin button only closes the dialog when points remain, and
 * also finishes the host activity when none do. The rule button opens XYGTiLiRullActivity on top.
 */
package com.zenralor.stay.players.xieYinGeng.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.inject.ViewBinder;
import com.lanrivel.pub.util.screen.ScreenUtil;
import com.zenralor.stay.R;
import com.zenralor.stay.players.xieYinGeng.activity.XYGTiLiRullActivity;
import com.zenralor.stay.players.xieYinGeng.tili.TiLiManager;

public class TiLiDialogUtil {

  /**
   * Returns null for a null activity. Otherwise it returns the dialog even when show() threw.
   */
  public static TiLiNotEnoughDialog showTiLiDialog(Activity activity) {

    if (activity == null) {
      return null;
    }
    TiLiNotEnoughDialog alertDialog = new TiLiNotEnoughDialog(activity, R.style.baseMydialog);
    View dialogView = LayoutInflater.from(activity).inflate(R.layout.xygdia_tili_notenough_tip, null);
    // This must run before refresh(), because the overridden setContentView binds the TextView and
    // Button fields that refresh() writes to.
    alertDialog.setContentView(dialogView);
    WindowManager.LayoutParams params2 = alertDialog.getWindow().getAttributes();
    params2.gravity = Gravity.CENTER;
    // The size is a share of the screen: on a 1080 x 2400 screen this gives 918 px wide and 960 px
    // tall.
    params2.width = ScreenUtil.getScreenWidth((Context) activity) * 85 / 100;
    params2.height = ScreenUtil.getScreenHeight(activity) * 40 / 100;
    alertDialog.getWindow().setAttributes(params2);
    // With both cancel paths off, only the begin button's dismiss() closes the dialog.
    alertDialog.setCancelable(false);
    alertDialog.setCanceledOnTouchOutside(false);
    // Fills the texts and queues the first one-second tick before the dialog appears.
    alertDialog.refresh();
    try {
      alertDialog.show();
    } catch (Exception e) {
      e.printStackTrace();
      // Clears the tick that refresh() already queued, so the handler does not keep refreshing a
      // dialog that never showed.
      alertDialog.refreshHandler.removeMessages(TiLiNotEnoughDialog.REFRESH_MSG);
    }

    return alertDialog;
  }

  public static class TiLiNotEnoughDialog extends Dialog {
    @BindView(value = R.id.tv_content)
    TextView contentText;
    @BindView(value = R.id.tv_tili_num)
    TextView tiLiNumText;
    @BindView(value = R.id.btn_begin_game)
    Button beginButton;

    @BindView(value = R.id.btn_tili_rull)
    Button tiLiRuleButton;
    private static final int REFRESH_MSG = 101;
    /**
     * Kept so the listeners can finish the host screen or start the rule screen from it.
     */
    Activity activity;

    public TiLiNotEnoughDialog(Activity context, int theme) {
      super(context, theme);
      this.activity = context;
    }

    @Override
    public void setContentView(View view) {
      super.setContentView(view);
      // Binding comes first because the listeners below dereference the bound buttons.
      ViewBinder.bind(this, view);
      beginButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The count is re-read at click time, so a point gained while the dialog was open keeps
          // the host activity running.
          if (TiLiManager.getTiLiNum() <= 0) {
            activity.finish();
          }
          dismiss();
        }
      });

      tiLiRuleButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          activity.startActivity(new Intent(activity, XYGTiLiRullActivity.class));
        }
      });
    }


    /**
     * Shows secondsToNextTiLi as last written by TiLiManager's refill thread. Once the count
     * reaches maxTiLi, no further message is posted and the refresh chain ends.
     */
    public void refresh() {
      int tiLiNum = TiLiManager.getTiLiNum();
      int secondsToNextTiLi = TiLiManager.secondsToNextTiLi;

      // The label follows the same count test as the begin button's click handler.
      String btnText = tiLiNum > 0 ? "开始挑战" : "返回";
      beginButton.setText(btnText);

      tiLiNumText.setText("体力：" + tiLiNum);
      contentText.setText("距离下一点体力还需" + secondsToNextTiLi + "秒");
      if (tiLiNum < TiLiManager.maxTiLi) {
        refreshHandler.sendEmptyMessageDelayed(REFRESH_MSG, 1000);
      }
    }

    /**
     * Each REFRESH_MSG calls refresh(), which posts the next one, so one pending message drives a
     * one-second loop.
     */
    private Handler refreshHandler = new Handler() {
      @Override
      public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        if (msg.what == REFRESH_MSG) {
          refresh();
        }
      }
    };

    @Override
    public void dismiss() {
      super.dismiss();
      // Removing the pending message ends the loop, so refresh() never writes to a closed dialog.
      refreshHandler.removeMessages(REFRESH_MSG);
    }
  }
}
