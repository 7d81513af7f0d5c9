/*
 * Runs a seven-step illustrated Sudoku tutorial and then either opens ShuDuGameActivity or just
 * closes. The step counter is the only navigation state: the next, previous and skip handlers
 * change it, and refreshStep either renders that step or, once it passes 7, ends the guide. The
 * game type and selected level come from the starting intent and are passed unchanged to the game
 * screen. A separate link opens a dialog showing the full rules text from GuideTexts.
 */
package com.zenralor.stay.players.ogshudu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.annotation.OnClick;
import com.lanrivel.pub.callback.DialogCallback;
import com.lanrivel.pub.util.screen.ScreenUtil;
import com.lanrivel.pub.ui.dialog.Dialog2;
import com.lanrivel.pub.util.view.ViewUtil;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.players.ogshudu.puzzle.GuideTexts;
import com.zenralor.stay.players.view.helper.GameType;
import com.zenralor.stay.ui.dialog.AlertDialogs;

public class ShuDuGuideActivity extends AppBaseActivity {

    // 默认true，表示显示游戏规则介绍之后跳转到游戏页面，false表示显示游戏规则介绍之后finish当前页面
    public static final String KEY_JUMP_TO_GAME = "KEY_IsOverJumpToGameActivity";
    /**
     * Intent key for the game type, both when reading the incoming extras and when starting the
     * game activity.
     */
    public static final String KEY_GAME_TYPE = "keyGameType";
    /**
     * Step numbers for the first three pages; showStepContent uses plain literals for steps 4 to
     * 7.
     */
    private static final int STEP_ONE = 1;
    private static final int STEP_TWO = 2;
    private static final int STEP_THREE = 3;

    @BindView(R.id.iv_game_boxs)
    ImageView guideImage;

    @BindView(R.id.tv_skip_rull)
    TextView skipRuleView;
    @BindView(R.id.tv_rull_text)
    TextView ruleTextView;

    @BindView(R.id.tv_tip_title)
    TextView tipTitleView;
    @BindView(R.id.tv_tip_content)
    TextView tipContentView;
    @BindView(R.id.btn_step_next)
    TextView nextButton;
    @BindView(R.id.btn_step_pre)
    TextView prevButton;

    /**
     * Current tutorial page. Pages are shown only for 1 to 7; refreshStep raises lower values to 1
     * and treats higher values as the end of the guide.
     */
    private int step = 1;
    private boolean jumpToGame = true;
    private String gameType = GameType.OgShuDuAll.getName();
    /**
     * Level read from the "key_select_level" extra and forwarded under that same key.
     */
    private int selectLevel = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sudu_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jumpToGame = getIntent().getBooleanExtra(KEY_JUMP_TO_GAME, true);
        // Replaces the field initializer; if the intent has no such extra, getStringExtra returns
        // null and null is what gets forwarded.
        gameType = getIntent().getStringExtra(KEY_GAME_TYPE);
        selectLevel = getIntent().getIntExtra("key_select_level", 1);
        checkAdAndPermission();
    }

    /**
     * Underlines the skip and rules links, then draws step 1; it runs once, after onCreate has
     * read the extras.
     */
    private void checkAdAndPermission() {
        ViewUtil.setUnderline(skipRuleView);
        ViewUtil.setUnderline(ruleTextView);
        refreshStep();
    }

    @OnClick(value = {R.id.btn_step_next, R.id.btn_step_pre, R.id.tv_rull_text, R.id.tv_skip_rull})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_step_next:
                // There is no upper bound here: pressing next on step 7 makes step 8, which
                // refreshStep treats as the end.
                step++;
                refreshStep();
                break;
            case R.id.btn_step_pre:
                // Going below 1 is corrected in refreshStep, and the previous button is hidden on
                // step 1 anyway.
                step--;
                refreshStep();
                break;
            case R.id.tv_rull_text:
                showRuleDialog();
                break;
            case R.id.tv_skip_rull:
                // 8 is the first value past the last page, so skipping takes the same exit path as
                // pressing next on step 7.
                step = 8;
                refreshStep();
                break;

            default:
                break;
        }
    }

    private void refreshStep() {
        // Clamps before anything is drawn, so a step of 0 shows page 1, and hides the previous
        // button on the first page.
        if (step <= 1) {
            step = 1;
            prevButton.setVisibility(View.GONE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
        }
        // The page is finished and the toast shown whether or not the game is opened.
        if (step > 7) {
            // 结束游戏介绍
            if (jumpToGame) {
                // The game screen receives the same level and game type this activity was started
                // with.
                Intent intent = new Intent(context, ShuDuGameActivity.class);
                intent.putExtra("key_select_level", selectLevel);
                intent.putExtra(KEY_GAME_TYPE, gameType);
                startActivity(intent);
            }
            finish();
            showToast("规则介绍完毕，您可以随时在答题页面点击‘规则介绍’学习规则哟");
        } else {
            showStepContent();
        }
    }

    private void showStepContent() {
        // No default branch is needed because refreshStep only calls this with step in the range 1
        // to 7.
        switch (step) {
            case STEP_ONE:
                showStepOne();
                break;
            case STEP_TWO:
                showStepTwo();
                break;
            case STEP_THREE:
                showStepThree();
                break;
            case 4: // 摒除法
            case 5:
                showEliminationHint();
                break;
            case 6: //余差法
            case 7:
                showDifferenceHint();
                break;
        }
    }

    private void showStepOne() {
        guideImage.setBackgroundResource(R.drawable.sdguide_step1);
        tipTitleView.setText("【行】");
        String content = "数独棋盘中，横向的9个格子被称为行，棋盘共包含9行，每行都由不重复的1-9组成。" +
                "填入正确数字完成该行。如图本题点击数字6即可完成本行。";
        tipContentView.setText(content);
    }

    private void showStepTwo() {
        guideImage.setBackgroundResource(R.drawable.sdguide_step2);
        tipTitleView.setText("【列】");
        String content = "数独棋盘中，纵向的9个格子被称为列，棋盘共包含9列，每列都由不重复的1-9组成。因此所选格子只能填数字3。";
        tipContentView.setText(content);
    }

    private void showStepThree() {
        guideImage.setBackgroundResource(R.drawable.sdguide_step3);
        tipTitleView.setText("【宫】");
        String content = "数独答题棋盘中，用粗线隔开的3x3格子被称为宫，棋盘共包含9个宫，每个宫都由不重复的1-9组成。因此所选格子只能填数字7。";
        tipContentView.setText(content);
    }

    /**
     * Steps 4 and 5 share the elimination title, and only the image and text depend on step. The
     * content stays empty only for a step this switch never passes.
     */
    private void showEliminationHint() {
        String content = "";
        tipTitleView.setText("解题方法——【摒除】");
        if (step == 4) {
            guideImage.setBackgroundResource(R.drawable.sdguide_step4);
            content = "选中数字3，观察他所在的行。\n由于一行只能有一个3，所以其他单元格不可能是3。";
        } else if (step == 5) {
            guideImage.setBackgroundResource(R.drawable.sdguide_step5);
            content = "观察右上角的宫，宫内必须有一个数字3，而红色区域不可能填3，选中空白单元格填入数字3。";
        }
        tipContentView.setText(content);
    }

    private void showDifferenceHint() {
        String content = "";
        tipTitleView.setText("解题方法——【余差】");
        if (step == 6) {
            guideImage.setBackgroundResource(R.drawable.sdguide_step6);
            content = "点击如图所示空格，可观测所处的区域已出现数字1、3、4、5、6、7、8、9.";
        } else if (step == 7) {
            guideImage.setBackgroundResource(R.drawable.sdguide_step7);
            content = "单元格中的数字不能与所处行、列、宫中任何数字相同，因此空白单元格中只能填入答案2。";
        }
        tipContentView.setText(content);
    }

    private void showRuleDialog() {
        // 游戏规则介绍
        String message = GuideTexts.getRuleText();
        // Both callback methods are empty, so confirming or closing the dialog does nothing extra
        // on this screen.
        AlertDialogs.AlertDialogParams params = new AlertDialogs.AlertDialogParams(message,
                true, true, new DialogCallback() {
            @Override
            public void onConfirm(Dialog2 dialog) {
            }

            @Override
            public void onCancel(Dialog2 dialog) {
            }
        });
        params.cancelText = null;
        params.gravity = Gravity.LEFT;
        // Multiplying before dividing keeps integer precision. On a 1080-pixel-wide screen 95 *
        // 1080 / 100 gives 1026, whereas 1080 / 100 * 95 would give 950.
        params.reserved = 95 * ScreenUtil.getScreenWidth((Context) activity) / 100;
        // Same integer order for height: on a 2340-pixel-tall screen 65 * 2340 / 100 gives 1521.
        params.height = 65 * ScreenUtil.getScreenHeight(activity) / 100;
        params.messageSize = 13;
        AlertDialogs.show(activity, params);
    }
}
