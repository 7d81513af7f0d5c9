/*
 * Runs a single sudoku level screen. It reads the level and game type from the launching Intent,
 * maps the type to a difficulty code, fetches a puzzle from the question provider and fills a
 * SudokuView that is built in code. The number keys and the draft, auto-draft, eraser, hint and
 * refresh controls forward to the board, and the board's listener reports selections, candidate
 * changes and completion back. Hint costs credits; refresh and auto-draft cost credits or a
 * rewarded video, and pendingAction remembers which one a video was for so onReward can apply it.
 * A Handler polls ad readiness between onStart and onStop and updates icons and the pass dialog's
 * double-reward button.
 */
package com.zenralor.stay.players.ogshudu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.annotation.OnClick;
import com.lanrivel.pub.callback.DialogCallback;
import com.lanrivel.pub.util.view.ViewUtil;
import com.lanrivel.pub.ui.dialog.Dialog2;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.TimeFormatter;
import com.lanrivel.pub.util.common.ToastUtil;
import com.lanrivel.pub.util.screen.ScreenUtil;
import com.lanrivel.pub.util.sound.SoundPlayer;
import com.github.a.a.a_2;
import com.github.a.a.e;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.ad.VideoAdManager;
import com.zenralor.stay.control.config.VideoAdConfig;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.players.config.GoldRules;
import com.zenralor.stay.players.config.LevelConfig;
import com.zenralor.stay.players.config.FanBeiUtil;
import com.zenralor.stay.players.dao.RewardDoubleDao;
import com.zenralor.stay.players.ogshudu.board.view.ShuDuItem;
import com.zenralor.stay.players.ogshudu.board.view.SudokuView;
import com.zenralor.stay.players.ogshudu.data.ShuDuQaProvider;
import com.zenralor.stay.players.ogshudu.model.ShuDuQa;
import com.zenralor.stay.players.view.PassTextContentView;
import com.zenralor.stay.players.view.helper.GameType;
import com.zenralor.stay.ui.dialog.AlertDialogs;
import com.zenralor.stay.ui.dialog.CreditDialogs;
import com.zenralor.stay.util.ShareUtil;
import com.zenralor.stay.util.aumeng.UmengGameStats;

import java.util.ArrayList;
import java.util.List;

public class ShuDuGameActivity extends AppBaseActivity {

    private static final String TAG = "SuDoActivity";
    @BindView(R.id.tv_rull)
    TextView ruleText;
    @BindView(R.id.tv_level)
    TextView levelText;
    @BindView(R.id.tv_gold)
    TextView goldText;
    @BindView(R.id.tv_title)
    TextView titleText;
    /**
     * The nine number keys in digit order, so list index i holds the key for digit i+1;
     * highlightNumbers relies on that ordering.
     */
    private List<TextView> numberCells;
    private TextView cell1, cell2, cell3, cell4, cell5, cell6, cell7, cell8, cell9;
    private SudokuView board;
    @BindView(R.id.pass_dialog_view)
    PassTextContentView passDialogView;

    public static final String KEY_GAME_TYPE = "keyGameType";
    /**
     * Time at which the current puzzle appeared; loadQuestion and showResultDialog reset it, and
     * showResultDialog turns the difference into solve seconds.
     */
    protected long qaBeginTime;
    private GameType gameType = GameType.OgShuDuAll;
    private int currentLevel;
    /**
     * Set from gameType in initGame and passed with currentLevel to the provider both when
     * fetching and when resetting a puzzle.
     */
    private int difficulty = 0; // 0全部 1初级 2中级 3高级 4困难
    private ShuDuQa currentQa;
    private ShuDuQaProvider qaProvider;
    @BindView(R.id.layout_ad)
    RelativeLayout adLayout;
    @BindView(R.id.rl_ad)
    RelativeLayout adContainer;
    @BindView(R.id.rl_game_content)
    RelativeLayout gameContent;

    private SoundPlayer soundPlayer;
    private a_2 blinkAnimator;
    /**
     * Becomes true once the doubled reward for the visible pass dialog has been paid, and is
     * cleared each time a new pass dialog opens; while it is true, shouldShowRewardAd returns
     * false.
     */
    private boolean rewardClaimed;

    /**
     * Tag kept on each number key: index is the digit it enters and selected says whether the key
     * is currently enabled; the key's click handler passes both to board.doAnswerClick.
     */
    public class CellTag {
        public boolean selected;
        public int index;
    }

    @BindView(R.id.tv_draft)
    TextView draftLabel;
    @BindView(R.id.tv_draft_auto)
    TextView autoDraftLabel;
    @BindView(R.id.rl_draft)
    RelativeLayout draftButton;
    @BindView(R.id.rl_draft_auto)
    RelativeLayout autoDraftButton;
    @BindView(R.id.rl_cachu)
    RelativeLayout undoButton;
    @BindView(R.id.rl_tishi)
    RelativeLayout hintButton;
    @BindView(R.id.iv_draft)
    ImageView draftIcon;
    @BindView(R.id.iv_draft_auto)
    ImageView autoDraftIcon;
    @BindView(R.id.iv_draft_openclose)
    ImageView draftToggleIcon;
    @BindView(R.id.iv_draft_auto_openclose)
    ImageView autoDraftToggleIcon;
    @BindView(R.id.iv_cachu)
    ImageView undoIcon;
    @BindView(R.id.iv_tishi)
    ImageView hintIcon;
    @BindView(R.id.iv_refresh_qa)
    ImageView refreshIcon;
    private int greenColor;
    /**
     * Level on which auto-draft was last switched on; while it equals currentLevel, the auto-draft
     * button toggles without asking for credits or a video again.
     */
    private int autoDraftLevel = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sudu_game;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to level 1 when the extra is absent; the game type is resolved from its
        // string name.
        currentLevel = getIntent().getIntExtra("key_select_level", 1);
        gameType = GameType.fromName(getIntent().getStringExtra(KEY_GAME_TYPE));
        // initGame has to come first: it sets difficulty and creates the board that loadQuestion
        // fills.
        initGame();

        loadQaProvider();
    }

    private void initGame() {
        // Read before initBoardViews because setIconActive and the draft labels use it.
        greenColor = MyApplication.getInstance().getResources().getColor(R.color.green_38c66f);
        // 根据游戏类型确定难度值
        if (gameType == GameType.OgShuDuChuji) {
            difficulty = 1;
        } else if (gameType == GameType.OgShuDuZhongji) {
            difficulty = 2;
        } else if (gameType == GameType.OgShuDuGaoji) {
            difficulty = 3;
        } else if (gameType == GameType.OgShuDuKunNan) {
            difficulty = 4;
        } else {
            difficulty = 0;
        }
        // Preloads the three clips that are later played by resource id: money on credit changes,
        // click on cell selection, answerright on taps of fixed cells.
        soundPlayer = new SoundPlayer(this, R.raw.money, R.raw.click, R.raw.answerright);
        initBoardViews();
        ViewUtil.underline(ruleText);
        titleText.setText(GameType.getTitle(gameType));
        undoIcon.setColorFilter(greenColor);
        hintIcon.setColorFilter(greenColor);
        refreshIcon.setColorFilter(greenColor);
    }

    private void updateLevelText() {
        levelText.setText("" + currentLevel + "");
    }

    private void updateGoldText() {
        goldText.setText(UserManager.getGoldText());
    }

    private void loadQaProvider() {
        // The provider is a shared instance; loadQuestion depends on it being set here.
        qaProvider = ShuDuQaProvider.getInstance(activity);
        // 1.获取题目
        loadQuestion();
    }

    private void loadQuestion() {
        // 2.数据填充到表格内
        updateLevelText();
        Logger.log(TAG + " level=" + currentLevel + "" + difficulty);
        // The board receives both the question grid and the right answer, which showHint later
        // reads back through getRightNumber.
        currentQa = qaProvider.getQa(currentLevel, difficulty);
        board.setPuzzle(currentQa.getQuestion(), currentQa.getRightAnswer());
        // Restarting the timer here means the first load, onNext and resetQuestion all measure
        // from the moment the puzzle appears.
        qaBeginTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The native ad is shown on each resume and cleared in onPause; gold is refreshed because
        // it may have changed while the screen was hidden.
        AdManager.getInstance().showNativeExpressView(activity, adContainer);
        VideoAdManager.getInstance().resumeAd();
        updateGoldText();

        blinkAutoDraftIcon();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getInstance().cleanNativeExpressView(activity);
        VideoAdManager.getInstance().stopAd();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.log(TAG + " onStart***********");
        // The listener is registered on each start, and WHAT_CHECK_ADLOAD begins the
        // self-repeating readiness poll that onStop cancels.
        VideoAdManager.getInstance().registerListener(this, videoAdListener);
        handler.sendEmptyMessage(WHAT_CHECK_ADLOAD);
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeMessages(WHAT_CHECK_ADLOAD);
    }

    @OnClick({R.id.tv_rull, R.id.rl_refresh_qa, R.id.rl_tishi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_refresh_qa:
                refreshQuestion();
                break;
            case R.id.rl_tishi:
                showHint();
                break;
            case R.id.tv_rull:
                // The rules link opens the guide screen with a false flag for
                // KEY_IsOverJumpToGameActivity.
                Intent gameIntent = new Intent(activity, ShuDuGuideActivity.class);
                gameIntent.putExtra("KEY_IsOverJumpToGameActivity", false);
                startActivity(gameIntent);
                break;
        }
    }

    /**
     * A hint is offered only when the selected cell is not a given (initNumber <= 0) and is empty
     * or wrong; a given 5 or a correctly entered 7 gets the "no hint needed" toast instead. The
     * cost comes from GoldRules using the game type, level and the user's hint count.
     */
    private void showHint() {
        ShuDuItem item = board.getCurItemModel();
        if (item.getInitNumber() <= 0 && (item.inputNumber <= 0 || item.inputNumber != item.rightNumber)) {
            int giveHintLimit = GoldRules.calcMinusGold(gameType, currentLevel, UserManager.getHintTimes());
            int userGold = UserManager.getGold();
            // The confirm dialog appears only if gold covers the cost; otherwise a toast reports
            // the shortfall.
            if (userGold >= giveHintLimit) {
                String msg = "" + giveHintLimit + "】学分为你提示当前选择位置答案";
                AlertDialogs.AlertDialogParams dialogParams = new AlertDialogs.AlertDialogParams(msg, true, true, true, true,
                        new DialogCallback() {
                            @Override
                            public void onCancel(Dialog2 dialog) {
                            }

                            @Override
                            public void onConfirm(Dialog2 dialog) {
                                // On confirm, the cost is deducted and the right number of the
                                // item captured above is written into the board's selected cell.
                                UserManager.addGold(-giveHintLimit); // 扣减学分
                                soundPlayer.play(R.raw.money);
                                int rightAnswer = item.getRightNumber();
                                board.setSelectAnswer(rightAnswer);
                                String tip = "已为您成功提示数字【" + rightAnswer + "" + UserManager.getGold() + "";
                                AlertDialogs.showTip(activity, tip);
                                updateGoldText();
                            }
                        });
                // Sizes the dialog relative to the screen: on a 1080x2340 screen, reserved gets
                // 1080*90/100 = 972 and height gets 2340*33/100 = 772.
                dialogParams.reserved = ScreenUtil.getScreenWidth((Context) activity) * 90 / 100;
                dialogParams.height = ScreenUtil.getScreenHeight(activity) * 33 / 100;
                AlertDialogs.show(activity, dialogParams);
            } else {
                String msg = "学分不足，本次提示需要" + giveHintLimit + "学分，您只有" + userGold + "";
                showToast(msg);
            }
        } else {
            showToast("当前位置不需要提示");
        }
    }

    /**
     * Video callbacks: a ready video re-blinks the icon, closing a video hides the toggle icon,
     * and a reward runs checkAdAndPermission, which pays out whatever the video was watched for.
     */
    private VideoAdManager.VideoAdListener videoAdListener = new VideoAdManager.VideoAdListener() {

        @Override
        public void onAdShowReady() {
            Logger.logWithTag(TAG, "onAdShowReady");
            blinkAutoDraftIcon();
        }

        @Override
        public void onAdShow() {
            Logger.logWithTag(TAG, "");
        }

        @Override
        public void onAdClick() {
            Logger.logWithTag(TAG, "");
        }

        @Override
        public void onAdClose() {
            Logger.logWithTag(TAG, "");
            handler.sendEmptyMessage(WHAT_AUTODRAFT_ICON_CLOSE);
        }

        @Override
        public void onReward() {
            Logger.logWithTag(TAG, "onReward");
            checkAdAndPermission();
        }
    };

    /**
     * Queues the blink and double-reward-check messages. If the toggle icon is visible, the
     * animator is built once for that icon with 1500L and then replayed; otherwise the icon is
     * only made visible.
     */
    private void blinkAutoDraftIcon() {
        handler.sendEmptyMessage(WHAT_AUTODRAFT_ICON_BLINK);
        handler.sendEmptyMessage(WHAT_CHECK_DOUBLE_REWARD);

        if (autoDraftToggleIcon.getVisibility() == View.VISIBLE) {
            if (blinkAnimator == null) {
                blinkAnimator = e
                        .a(new View[]{autoDraftToggleIcon})
                        .a(1500L);
            }
            blinkAnimator.a(1);
            blinkAnimator.A().g();
        } else {
            autoDraftToggleIcon.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Which paid feature a rewarded video was launched for. The onWatchVideo handlers set it, and
     * checkAdAndPermission reads it and then clears it to 0.
     */
    private static final int ACTION_AUTO_DRAFT = 1;
    private static final int ACTION_REFRESH_QA = 2;
    private int pendingAction = 0;

    /**
     * True only when the pass dialog is showing, its double reward has not been claimed, ads are
     * enabled, and the DAO has no stored reward for this game type and level under slot 0.
     */
    private boolean shouldShowRewardAd() {
        if (passDialogView == null || !passDialogView.isShowing()) {
            return false;
        }
        if (rewardClaimed || !AdManager.isShowADView()) {
            return false;
        }
        boolean isRewarded = RewardDoubleDao.getInstance(activity).isReward(gameType, currentLevel, 0);
        return !isRewarded;
    }

    /**
     * Called when a video grants its reward. If the pass dialog is showing, it pays the doubling
     * bonus: when the true/false GoldRules calls return 20 and 30, 20 is credited here and 50 is
     * shown as the level total. The claim is then recorded so it is not offered again for this
     * level. Otherwise it applies the pending auto-draft or refresh.
     */
    protected void checkAdAndPermission() {
        String tip = "";
        if (passDialogView.isShowing()) { // level pass
            int addG = GoldRules.calcGoldReward(gameType, currentLevel, true);
            int totalAddGold = GoldRules.calcGoldReward(gameType, currentLevel, false) + addG;
            UserManager.addGold(addG);
            soundPlayer.play(R.raw.money);
            updateGoldText();
            handler.sendEmptyMessage(WHAT_HIDE_DOUBLE_REWARD);
            handler.sendEmptyMessage(WHAT_AUTODRAFT_ICON_CLOSE);
            passDialogView.setTvGold(totalAddGold);
            tip = "" + addG + " 学分；\n" +
                    "本次过关总共获得：" + totalAddGold + "";
            showToast(tip);
            // Marking the claim both here and in the DAO keeps shouldShowRewardAd false for this
            // dialog and for later passes of the same level.
            rewardClaimed = true;
            RewardDoubleDao.getInstance(activity).saveReward(gameType, currentLevel, 0);
            FanBeiUtil.addUsedTestNum();
        } else {
            if (pendingAction == ACTION_AUTO_DRAFT) {
                toggleAutoDraft();
                tip = "";
            } else if (pendingAction == ACTION_REFRESH_QA) {
                resetQuestion();
                tip = "";
            }
        }
        if (!TextUtils.isEmpty(tip)) {
            AlertDialogs.showTip(activity, tip);
        }
        // Cleared so a later reward, for example one from the pass dialog, does not repeat an old
        // action.
        pendingAction = 0;
    }

    /**
     * Message codes handled by the handler below; some are also posted from blinkAutoDraftIcon,
     * the video listener and checkAdAndPermission.
     */
    private static final int WHAT_AUTODRAFT_ICON_BLINK = 915;
    private static final int WHAT_AUTODRAFT_ICON_CLOSE = 916;
    private static final int WHAT_CHECK_DOUBLE_REWARD = 917;
    private static final int WHAT_HIDE_DOUBLE_REWARD = 918;
    private static final int WHAT_CHECK_ADLOAD = 919;

    /**
     * Built without a Looper argument, so it runs on the thread that created the activity; the
     * view changes below depend on that.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_AUTODRAFT_ICON_CLOSE:
                    autoDraftToggleIcon.setVisibility(View.GONE);
                    break;
                case WHAT_CHECK_DOUBLE_REWARD:
                    if (shouldShowRewardAd()) {
                        passDialogView.updateDoubleReward(true, true);
                    }
                    break;
                case WHAT_HIDE_DOUBLE_REWARD:
                    if (passDialogView != null && passDialogView.isShowing()) {
                        passDialogView.hideDoubleButton();
                    }
                    break;
                case WHAT_CHECK_ADLOAD:
                    boolean adLoaded = VideoAdManager.getInstance().isVideoReady();
                    Logger.log(TAG + " WHAT_CHECK_ADLOAD isAdLoaded=" + adLoaded);
                    if (adLoaded) {
                        blinkAutoDraftIcon();
                    }
                    // Removing any queued poll before posting the next one keeps a single pending
                    // check, even if onStart posted another; the interval is
                    // VideoAdConfig.successTimerMs.
                    handler.removeMessages(WHAT_CHECK_ADLOAD);
                    handler.sendEmptyMessageDelayed(WHAT_CHECK_ADLOAD, VideoAdConfig.successTimerMs);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shown when the board reports the puzzle solved. It logs the solve time, switches auto-draft
     * off, pays the level reward only on a first pass, opens the pass dialog and sets up the
     * double-reward button.
     */
    private void showResultDialog() {
        rewardClaimed = false;
        earnedGold = 0;
        long curQaBeginTime = System.currentTimeMillis();
        // The cast applies to the millisecond difference before dividing, so 125400 ms gives 125
        // seconds.
        int curQaTimeSecond = (int) (curQaBeginTime - qaBeginTime) / 1000; // 秒
        Logger.log(TAG + " showResultDialog curQaBeginTime=" + TimeFormatter.format(qaBeginTime) + " curQaTimeSecond=" + curQaTimeSecond);
        qaBeginTime = curQaBeginTime;
        // Auto-draft is switched off so the next puzzle starts without it; autoDraftLevel is left
        // unchanged.
        if (board.autoDraftMode) { // 关掉自动草稿标记
            board.toggleAutoDraftMode();
        }
        int pasedLevel = UserManager.getPassedLevel(gameType);
        // A reward is paid only at or beyond the furthest passed level. Replaying an earlier level
        // leaves earnedGold at 0, which also suppresses the double button below. The next level,
        // currentLevel + 1, is saved as progress.
        if (currentLevel >= pasedLevel) {
            earnedGold = GoldRules.calcGoldReward(gameType, currentLevel, false);
            UserManager.saveLevelPass(gameType, earnedGold, currentLevel + 1, 0);
            updateGoldText();
            soundPlayer.play(R.raw.money);
        }
        Logger.log(TAG + " showPassDialog addGold=" + earnedGold);
        String content = "" + currentLevel + "题，不要骄傲后面还有更难的题，加油哟。\n";
        int totalLevel = LevelConfig.getTotalGameLevel(activity, gameType);
        // On the final level, the encouragement text is replaced by the all-puzzles-complete
        // message.
        if (currentLevel >= totalLevel) {
            content = "您已经答对了我们的所有数独题目";
        }
        passDialogView.showIdiom(activity, gameType, currentLevel, content, earnedGold,
                true, passDialogListener);
        // When a video is ready, the button check is delayed 500 ms; otherwise the button state is
        // updated with false straight away.
        if (shouldShowRewardAd() && earnedGold != 0) {
            // 先隐藏，等广告加载好了再显示
            boolean adLoaded = VideoAdManager.getInstance().isVideoReady();
            if (adLoaded) {
                handler.sendEmptyMessageDelayed(WHAT_CHECK_DOUBLE_REWARD, 500L);
            } else {
                passDialogView.updateDoubleReward(false, true);
            }
        }
    }

    /**
     * Gold granted for the most recent pass; reset at the start of each showResultDialog.
     */
    int earnedGold = 0;
    PassTextContentView.ActionListener passDialogListener = new PassTextContentView.ActionListener() {

        @Override
        public void onShare() {
            String share = "" + GameType.getTitle(gameType) + "" + currentLevel + "" + getResString(R.string.app_name) + "";
            ShareUtil.shareApp(activity, share);
        }

        @Override
        public void onBack() {
            finish();
        }

        // At or past the final level the screen closes; otherwise the level increments and
        // loadQuestion refreshes the label, puzzle and timer.
        @Override
        public void onNext() {
            int totalLevel = LevelConfig.getTotalGameLevel(activity, gameType);
            if (currentLevel >= totalLevel) {
                finish();
            } else {
                currentLevel++;
                loadQuestion();
            }
        }

        // The reward from this video arrives through onReward, and checkAdAndPermission pays it as
        // the double bonus because the pass dialog is still showing.
        @Override
        public void onDouble() {
            VideoAdManager.getInstance().showAdDirect();
            UmengGameStats.reportGameAdShowLevelThree(gameType);
        }
    };

    /**
     * onCandidatesChanged drives the enabled state and draft backgrounds of the number keys
     * through highlightNumbers.
     */
    private SudokuView.SudokuListener boardListener = new SudokuView.SudokuListener() {
        @Override
        public void onCellSelected(int row, int column) { // item 点击后触发
            soundPlayer.play(R.raw.click);
        }

        @Override
        public void onFixedCellTapped(int row, int column) {
            soundPlayer.play(R.raw.answerright);
        }

        @Override
        public void onPuzzleSolved() {
            ToastUtil.show(getBaseContext(), "");
            showResultDialog();
        }

        @Override
        public void onCandidatesChanged(int[] selectAnswers) {
            highlightNumbers(selectAnswers);
        }
    };

    /**
     * The price is -1 when a video is ready and 200 otherwise, and only the no-video message
     * carries the price prefix. Watching sets pendingAction so the reset happens on reward; paying
     * deducts the price and resets straight away.
     */
    private void refreshQuestion() {
        boolean adLoaded = VideoAdManager.getInstance().isVideoReady();
        int price = (adLoaded ? -1 : 200);
        StringBuilder msg = new StringBuilder();
        if (!adLoaded) {
            msg.append("").append(price).append("");
        }
        msg.append("可重置本题题目，有可能重置后的题目更适合你哟");
        CreditDialogs.showCreditDialog(activity, adLoaded, price, price, msg.toString(), new CreditDialogs.CreditDialogListener() {
            @Override
            public void onWatchVideo() {
                pendingAction = ACTION_REFRESH_QA;
                VideoAdManager.getInstance().showAdDirect();
                UmengGameStats.reportGameAdShow(gameType, 6);
            }

            @Override
            public void onUseCredits(int price) {
                UserManager.addGold(-price);
                soundPlayer.play(R.raw.money);
                resetQuestion();
                String tip = "" + price + "" + UserManager.getGold() + "";
                AlertDialogs.showTip(activity, tip);
                updateGoldText();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * The provider resets its stored puzzle for this level and difficulty before the reload
     * fetches it.
     */
    private void resetQuestion() {
        qaProvider.resetQa(currentLevel, difficulty);
        loadQuestion();
    }


    /**
     * 初始化面板Views
     */
    private void initBoardViews() {
        numberCells = new ArrayList<>();
        cell1 = findViewById(R.id.textview1);
        cell2 = findViewById(R.id.textview2);
        cell3 = findViewById(R.id.textview3);
        cell4 = findViewById(R.id.textview4);
        cell5 = findViewById(R.id.textview5);
        cell6 = findViewById(R.id.textview6);
        cell7 = findViewById(R.id.textview7);
        cell8 = findViewById(R.id.textview8);
        cell9 = findViewById(R.id.textview9);
        numberCells.add(cell1);
        numberCells.add(cell2);
        numberCells.add(cell3);
        numberCells.add(cell4);
        numberCells.add(cell5);
        numberCells.add(cell6);
        numberCells.add(cell7);
        numberCells.add(cell8);
        numberCells.add(cell9);

        // Counting from 1 makes the tag index and the key text equal the digit, while i - 1
        // indexes the list.
        for (int i = 1; i <= numberCells.size(); i++) { // touch 1-9
            final TextView textView = numberCells.get(i - 1);
            CellTag tag = new CellTag();
            // Every key starts enabled, until highlightNumbers disables some.
            tag.selected = true;
            tag.index = i;
            textView.setTag(tag);
            textView.setText("" + i);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CellTag tag = (CellTag) view.getTag();
                    board.doAnswerClick(tag.index, tag.selected);
                }
            });
        }

        // 面板 每一格
        board = new SudokuView(this, boardListener);
        board.setBackgroundColor(getResources().getColor(R.color.black_half20));
        gameContent.addView(board);
        board.requestFocus();

        draftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                board.toggleDraftMode();
                // Read after toggling, so the icons and label show the new state.
                boolean isChecked = board.draftMode; // 草稿模式是否开启
                setIconActive(draftIcon, isChecked);
                setIconActive(draftToggleIcon, isChecked);
                draftToggleIcon.setImageResource(isChecked ? R.drawable.sdicon_draft_open : R.drawable.sdicon_draft_close);
                draftLabel.setTextColor(isChecked ? greenColor : getResources().getColor(R.color.black));
            }
        });
        setIconActive(draftIcon, false);
        setIconActive(draftToggleIcon, false);

        autoDraftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isOpen = board.autoDraftMode;
                // Turning auto-draft off, or turning it on again on a level where it was already
                // unlocked, costs nothing.
                if (isOpen || autoDraftLevel == currentLevel) {
                    toggleAutoDraft();
                    return;
                }

                boolean hasVideo = VideoAdManager.getInstance().isVideoReady();
                int price = (hasVideo ? -1 : 200);
                StringBuilder msg = new StringBuilder();
                if (!hasVideo) {
                    msg.append("").append(price).append("");
                }
                msg.append("打开自动标记功能更有利于答题哟,开启后本关答题中有效（即关闭后可重新直接开启）");
                CreditDialogs.showCreditDialog(activity, hasVideo, price, price, msg.toString(), new CreditDialogs.CreditDialogListener() {
                    @Override
                    public void onWatchVideo() {
                        pendingAction = ACTION_AUTO_DRAFT;
                        VideoAdManager.getInstance().showAdDirect();
                        UmengGameStats.reportGameAdShow(gameType, 5);
                    }

                    @Override
                    public void onUseCredits(int price) {
                        // The credit path switches auto-draft on and records the level before
                        // deducting the price.
                        toggleAutoDraft();
                        UserManager.addGold(-price);

                        AlertDialogs.showTip(activity, "自动草稿标记功能已开启，已扣除" + price + "学分，剩余："
                                + UserManager.getGold() + "");
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
        setIconActive(autoDraftIcon, false);
        setIconActive(autoDraftToggleIcon, false);

        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 橡皮擦点击
                board.eraseCell();
            }
        });
    }

    /**
     * Flips the board's auto-draft mode, records the level when it turns on, and updates both
     * icons, the toggle image and the label colour to match.
     */
    private void toggleAutoDraft() {
        board.toggleAutoDraftMode();
        boolean isChecked = board.autoDraftMode;
        if (isChecked) {
            autoDraftLevel = currentLevel;
        }
        setIconActive(autoDraftIcon, isChecked);
        setIconActive(autoDraftToggleIcon, isChecked);
        autoDraftToggleIcon.setImageResource(isChecked ? R.drawable.sdicon_draft_open : R.drawable.sdicon_draft_close);
        autoDraftLabel.setTextColor(isChecked ? greenColor : getResources().getColor(R.color.black));
    }

    /**
     * Green marks an active control and gray an inactive one, applied as a colour filter.
     */
    private void setIconActive(ImageView imageView, boolean active) {
        if (active) {
            imageView.setColorFilter(greenColor);
        } else {
            imageView.setColorFilter(getResources().getColor(R.color.grayd_7b7b7b));
        }
    }

    /**
     * 按给出的数字刷新数字键的可选状态，草稿模式下显示草稿背景
     */
    private void highlightNumbers(int[] highlightNumbers) {
        // All keys are enabled in draft mode or when fewer than 8 digits are given, which covers
        // null and empty input. Otherwise each digit in the array disables its key and the rest
        // stay enabled, so eight digits lacking 4 leave only key 4 usable.
        List<Integer> numberList;
        if (board.draftMode || highlightNumbers == null || highlightNumbers.length == 0 || highlightNumbers.length < 8) { // 全部高亮
            for (TextView cell : numberCells) {
                setCellActive(cell, true);
            }
        } else {
            numberList = new ArrayList<>();
            for (int i = 0; i < highlightNumbers.length; i++) {
                numberList.add(highlightNumbers[i]);
            }
            for (int i = 0; i < numberCells.size(); i++) {
                boolean isSelected = numberList.contains(i + 1);
                setCellActive(numberCells.get(i), !isSelected);
            }
        }

        // In draft mode, keys whose digit is among the selected cell's draft numbers get the box
        // background, and all other keys have their background cleared.
        if (board.draftMode) { // 草稿背景展示
            List<Integer> draftNumbers = board.getCurItemModel().getDraftNumbers();
            for (int i = 0; i < numberCells.size(); i++) {
                boolean isNeedDraft = draftNumbers != null && draftNumbers.contains(i + 1);
                if (isNeedDraft) {
                    numberCells.get(i).setBackgroundResource(R.drawable.sdshape_answer_text_box);
                } else {
                    numberCells.get(i).setBackgroundResource(0);
                }
            }
        } else {
            for (int i = 0; i < numberCells.size(); i++) { // 默认背景
                numberCells.get(i).setBackgroundResource(0);
            }
        }
    }

    /**
     * Sets the key's text colour from its state (draft colour or black when enabled, light gray
     * when disabled) and stores selected in the tag, so the next click passes it to doAnswerClick.
     */
    private void setCellActive(TextView cell, boolean selected) {
        if (selected) {
            if (board.draftMode) { // 草稿模式下使用草稿颜色
                cell.setTextColor(getResources().getColor(R.color.sdanswertxtcolor_drafting));
            } else {
                cell.setTextColor(0xff000000);
            }
        } else {
            cell.setTextColor(getResources().getColor(R.color.gray_d3d3d3));
        }
        // 更新tag- 这个数字是否被选中
        CellTag tag = (CellTag) cell.getTag();
        tag.selected = selected;
        cell.setTag(tag);
    }

}
