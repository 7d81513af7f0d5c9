/*
 * Runs one level of an idiom chain puzzle: a board of idiom cells with blanks, and a shuffled grid
 * of loose characters that the player drops into the selected blank. onCreate builds the views,
 * then loadLevelData gets the level and onLevelLoaded fills the answer grid and hands the level to
 * the game view. Levels up to 400 come from local data and later levels come from the server. The
 * game view's ChainListener reports cell taps, finished idioms and a solved level back here. The
 * shared answers list tracks which characters are still offered, and each answer's position field
 * is its index in that list. A Handler polls rewarded-video readiness and drives button
 * visibility, sounds and the next-level load, while video callbacks either double the pass reward
 * or show the selected cell's idioms.
 */
package com.zenralor.stay.players.idiomjielong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.annotation.OnClick;
import com.lanrivel.pub.callback.DialogCallback;
import com.lanrivel.pub.callback.RequestCallback;
import com.lanrivel.pub.ui.dialog.BaseDialog;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.ToastUtil;
import com.lanrivel.pub.util.network.DeviceStateUtil;
import com.lanrivel.pub.util.screen.ScreenUtil;
import com.lanrivel.pub.util.sound.SoundPlayer;
import com.lanrivel.pub.utils.window.FloatWindowUtil;
import com.lanrivel.pub.util.view.TextStyleUtil;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.activity.userinfo.GoldActivity;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.ad.VideoAdManager;
import com.zenralor.stay.classify.diamond.model.DMEarnTaskType;
import com.zenralor.stay.classify.moreidiom.view.MIBtnCollect;
import com.zenralor.stay.control.config.VideoAdConfig;
import com.zenralor.stay.control.name.UserInfoDao;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.players.config.FanBeiUtil;
import com.zenralor.stay.players.config.GoldRules;
import com.zenralor.stay.players.config.LevelConfig;
import com.zenralor.stay.players.dao.RewardDoubleDao;
import com.zenralor.stay.players.idiomjielong.dao.IdiomJieLongDao;
import com.zenralor.stay.players.idiomjielong.model.IdiomJieLong;
import com.zenralor.stay.players.idiomjielong.model.IdiomJieLongAnswer;
import com.zenralor.stay.players.idiomjielong.model.IdiomJieLongLevel;
import com.zenralor.stay.players.idiomjielong.model.IdiomJieLongPosition;
import com.zenralor.stay.players.idiomjielong.utils.JieLongAnswerAdapter;
import com.zenralor.stay.players.idiomjielong.view.JieLongGameView;
import com.zenralor.stay.players.view.PassIdiomListView;
import com.zenralor.stay.players.view.helper.GameType;
import com.zenralor.stay.server.server.ServerUtil;
import com.zenralor.stay.ui.dialog.AlertDialogs;
import com.zenralor.stay.ui.dialog.PayTipDialogs;
import com.zenralor.stay.ui.dialog2.DialogHolder;
import com.zenralor.stay.util.appstore.AppStoreUtil;
import com.zenralor.stay.util.ShareUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IdiomJieLongActivity extends AppBaseActivity implements View.OnClickListener {

    private RelativeLayout rootLayout;
    private JieLongGameView gameView;
    private GridView answerGrid;
    private TextView goldText, levelText;

    /**
     * currentLevel starts from the intent extra and is incremented in onLevelPassed; wordWidth and
     * wordHeight are the pixel size of each answer cell, computed once in checkAdAndPermission.
     */
    private int currentLevel, wordWidth, wordHeight;
    private UserInfoDao gameHelper;

    @BindView(R.id.btn_answer)
    Button answerButton;
    @BindView(R.id.btn_help)
    Button helpButton;
    private TextView meanIdiomText;
    @BindView(R.id.btn_tishi)
    Button hintButton;
    @BindView(R.id.tv_answer1_pingyin)
    TextView pinyinText;
    @BindView(R.id.tv_answer1_idiom)
    TextView idiomText;
    @BindView(R.id.tv_answer1_mean)
    TextView meanText;
    @BindView(R.id.rl_answer1)
    RelativeLayout answer1Layout;
    @BindView(R.id.btn_idiom_collect)
    MIBtnCollect collectButton;
    @BindView(R.id.rl_gold)
    RelativeLayout goldLayout;
    @BindView(R.id.passDialogView)
    PassIdiomListView passDialogView;
    private SoundPlayer soundPlayer;
    /**
     * Posted one second after Next is tapped on the pass dialog; the handler then reloads level
     * data for currentLevel, which onLevelPassed has already incremented.
     */
    protected static final int MSG_NEXT_LEVEL = 199;
    /**
     * Row and column count the game view is rebuilt to before a level is shown.
     */
    private static final int GRID_SIZE = 10;
    private RelativeLayout adLayout;

    private RelativeLayout adContainer;

    /**
     * Characters offered below the board in shuffled order; after refreshAnswerList each answer's
     * position equals its index, so answers.get(answer.position) finds it again, and isVisible
     * false means it is placed on the board.
     */
    private List<IdiomJieLongAnswer> answers = new ArrayList<>();
    private JieLongAnswerAdapter answerAdapter;
    private List<IdiomJieLong> currentIdioms;
    private IdiomJieLongLevel levelData;
    private boolean isSmallScreen = false;
    /**
     * Successful hints in the current level; reset by loadLevelData, so every level starts at the
     * normal hint price.
     */
    private int hintCount = 0;
    /**
     * Full (non-VIP) price of the last hint used; it starts at GoldRules.getMinusGold for the
     * level and is the base of the bonus price.
     */
    private int preShowCost = 0;
    /**
     * Above this level, once ten hints have been used, each hint costs the previous full price
     * plus GoldRules.hintCost; e.g. with a base of 20 and hintCost 5, the eleventh hint costs 25,
     * the twelfth 30, and so on.
     */
    private static final int BONUS_LEVEL_THRESHOLD = 580;
    private GameType gameType = GameType.IdiomJieLong;

    @Override
    protected int getContentLayoutId() {
        // Screens smaller than 5.1 inches drop the title and go fullscreen; Android accepts
        // requestWindowFeature only before content is added to the window, so this has to run
        // before the layout is inflated.
        double screenInt = ScreenUtil.getScreenInches(this);
        Logger.debug(TAG + " initView screenInt=" + screenInt);
        isSmallScreen = (screenInt < 5.1);

        if (isSmallScreen) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        return R.layout.act_jielong;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to level 1 when the launching intent carries no selected level.
        currentLevel = (getIntent().getIntExtra("key_select_level", 1));
        // Must run before loadLevelData, because onLevelLoaded uses the game view, answer grid,
        // adapter and labels that this step creates.
        checkAdAndPermission();
        loadLevelData();
        initSoundPlayer();
    }


    @Override
    protected void onStart() {
        super.onStart();
        Logger.debug(TAG + " onStart***********");
        VideoAdManager.getInstance().registerListener(this, videoAdListener);
        // Starts the readiness poll; each 919 run removes pending 919 messages and schedules one
        // more, so calling onStart again still leaves a single chain, and onDestroy removes it.
        handler.sendEmptyMessage(919);
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoAdManager.getInstance().resumeAd();
        showNativeAd(true);
    }

    /**
     * 展示广告
     *
     * @param cache 是否使用缓存好的广告
     */
    private void showNativeAd(boolean cache) {
        // With cache false the current native view is cleared first, so a fresh ad is shown
        // instead of the cached one.
        if (!cache) {
            AdManager.getInstance().cleanNativeExpressView(activity);
        }
        AdManager.getInstance().showNativeExpressView(this, adContainer);
        AdManager.getInstance().setAdListener(new AdManager.ADListener() {
            @Override
            public void onAdClose() {
                // When the ad is closed, the root's bottom padding is set to zero and the ad area
                // hidden, so the board takes the freed space.
                rootLayout.setPadding(rootLayout.getPaddingLeft(), rootLayout.getPaddingTop(), rootLayout.getPaddingRight(), 0);
                adLayout.setVisibility(View.GONE);
            }
        });

    }


    @Override
    protected void onStop() {
        super.onStop();
        // The native view is cleared on every stop; onResume shows one again.
        AdManager.getInstance().cleanNativeExpressView(activity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoAdManager.getInstance().stopAd();
    }


    private void checkAdAndPermission() {
        // Holds the screen width in pixels, not inches; the tablet grid width and the cell size
        // below are derived from it.
        int screenInt = ScreenUtil.getScreenWidth(activity);
        rootLayout = (RelativeLayout) findView(R.id.rl_content);
        gameView = (JieLongGameView) findView(R.id.jielong_view);
        // Small screens get a 3% offset ratio; it is set before init so init can use it.
        gameView.offsetRatio = (isSmallScreen) ? 0.03f : 0.0f;
        gameView.init();

        goldText = (TextView) findView(R.id.tv_gold);
        levelText = (TextView) findView(R.id.tv_level);
        // Gold balance and the hint button are shown only when isAppStoreChannel is true.
        goldLayout.setVisibility(isAppStoreChannel ? View.VISIBLE : View.GONE);
        hintButton.setVisibility(isAppStoreChannel ? View.VISIBLE : View.GONE);
        TextStyleUtil.applyStyle(levelText, goldText);

        helpButton.setVisibility(!AppStoreUtil.isHelpEnabled() ? View.GONE : View.VISIBLE);

        meanIdiomText = (TextView) findView(R.id.tv_meanidiom);
        meanIdiomText.setOnClickListener(this);
        answerGrid = (GridView) findView(R.id.gridview_answers);
        if (ScreenUtil.isTablet(context)) {
            //如果是平板，则设置答案界面的宽度占70%屏幕
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenInt * 70 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
            answerGrid.setLayoutParams(params);
            answerGrid.invalidate();
        }

        answer1Layout.setVisibility(View.GONE);

        // Usable width is 70% on tablets and 92% otherwise; seven d0 gaps are removed and the rest
        // split into ten columns. Example: width 1080 and d0 of 4 px give 993, then 965, so
        // wordWidth is 96 and wordHeight 91.
        int padding = (ScreenUtil.isTablet(context) ? screenInt * 70 : screenInt * 92) / 100;
        wordWidth = (int) ((padding - (int) (getResources().getDimension(R.dimen.d0)) * 7) / 10);
        wordHeight = (int) (wordWidth * ((isSmallScreen) ? 0.95 : 0.95));

        Logger.debug(TAG + " initView isSmallScreen=" + isSmallScreen + " wordWidth=" + wordWidth + " wordHeight=" + wordHeight);
        // The adapter starts with no answers; refreshAnswerList supplies them once a level is
        // loaded.
        answerAdapter = new JieLongAnswerAdapter(activity, null, wordWidth, wordHeight);

        answerGrid.setAdapter(answerAdapter);

        adContainer = (RelativeLayout) findView(R.id.rl_ad);
        adLayout = (RelativeLayout) findView(R.id.layout_ad);
        // Listeners are bound last because they reference the answer grid and game view created
        // above.
        bindListeners();
    }

    private void loadLevelData() {
        // Hint count and base price are reset for every level, including the one loaded after a
        // pass.
        hintCount = 0;
        preShowCost = GoldRules.getMinusGold(gameType, currentLevel);
        if (gameHelper == null) {
            gameHelper = new UserInfoDao(activity);
        }

        IdiomJieLongDao dao = IdiomJieLongDao.getInstance(activity);
        // Local levels load synchronously; server levels call onLevelLoaded from the request
        // callback, and on failure only a toast appears, choosing the network message when no
        // network is available and otherwise showing the error code.
        if (currentLevel <= 400) {//如果关卡在400以内，则使用默认的数据，否则使用服务器数据
            levelData = dao.getChainInfoById(currentLevel);
            onLevelLoaded(levelData);
        } else {
            ServerUtil.getIdiomSolitaire(activity, currentLevel, new RequestCallback() {
                @Override
                public void onSuccess(Object o) {
                    onLevelLoaded((IdiomJieLongLevel) o);
                }

                @Override
                public void onFailed(String code, String desc) {
                    if (!DeviceStateUtil.isNetworkAvailable(activity)) {
                        showToast("成语接龙数据获取失败，请链接网络后重试");
                    } else {
                        showToast("成语接龙数据获取异常,错误码：" + code);
                    }
                }
            });
        }
    }

    /**
     * If currentLevel is beyond the configured total, the coming-soon dialog is shown instead of
     * the board, even when data arrived; a null level only shows a toast and leaves the board as
     * it was.
     */
    private void onLevelLoaded(IdiomJieLongLevel l) {
        levelData = l;

        int totalLevel = LevelConfig.getTotalGameLevel(activity, GameType.IdiomJieLong);
        refreshGoldAndLevel(true);
        Logger.debugWithTag(TAG, TAG + "initData selectLevel=" + currentLevel + " totalLevel=" + totalLevel + " ");
        if (currentLevel > totalLevel) {
            showNewLevelDialog();
        } else {
            if (l == null) {
                ToastUtil.show(activity, "数据异常", Toast.LENGTH_LONG);
                return;
            }
            if (gameView.rowCount != GRID_SIZE && gameView.columnCount != GRID_SIZE) {
                gameView.resetGrid(GRID_SIZE, GRID_SIZE);
                Logger.debug("关卡等级改变，重新布局");
            }
            // The answer grid is filled from levelData before setData, so both reflect the same
            // level.
            refreshAnswerList();
            gameView.setData(l);
        }
    }

    /**
     * Called from each poll that finds the video ready: 915 shows the answer button and 917 offers
     * doubling on an open pass dialog.
     */
    private void onAdReady() {
        handler.sendEmptyMessage(915);
        handler.sendEmptyMessage(917);
    }

    /**
     * Reached from the video reward callback, and the branch depends on whether the pass dialog is
     * open. With the dialog open it is a double reward: e.g. with passGold 30 and an extra of 30,
     * the dialog shows 60 and the balance grows by 30. Otherwise the video came from the answer
     * button and the idioms of the selected cell are shown.
     */
    private void onRewardGranted() {
        if (passDialogView.isShowing()) {
            // The "true" variant is the extra amount only. The dialog shows the gold paid in
            // onLevelPassed plus extra, but only the extra is added to the balance, since the
            // pass gold was credited there.
            int jiabeiAddGold = GoldRules.calcGoldReward(gameType, currentLevel, true);
            int totalGold = passGold + jiabeiAddGold;
            passDialogView.setTvGold(totalGold);//passGold加倍
            UserManager.addGold(jiabeiAddGold);
            refreshGoldAndLevel(true);

            // Saving the reward makes canShowPassAd false for this level, so doubling is offered
            // once; both here and there currentLevel is already the next level number, so the keys
            // match.
            RewardDoubleDao.getInstance(activity).saveReward(gameType, currentLevel, 0);
            // 918 hides the double button and 916 hides the answer button.
            handler.sendEmptyMessage(918);
            handler.sendEmptyMessage(916);
            String msg = "加倍成功获得：" + jiabeiAddGold
                    + " 学分；\n本次过关总共获得：" + (totalGold)
                    + "学分";

            FanBeiUtil.addUsedTestNum();
            AlertDialogs.showTipScaled(activity, msg, 0.0F);
        } else {
            // The page background is restored and the answer button hidden before the selected
            // cell's idioms are shown.
            activity.getWindow().getDecorView().setBackgroundResource(R.drawable.bg_page);
            handler.sendEmptyMessage(916);
            showCurrentAnswer();
        }
    }


    private void initSoundPlayer() {
        soundPlayer = new SoundPlayer(this, R.raw.money, R.raw.answerright,
                R.raw.click);
    }

    /**
     * Collects each hidden cell of every idiom once: a cell shared by two crossing idioms appears
     * in both position lists, and isAnswerAdded keeps a second copy out. Example: two idioms
     * crossing at a hidden cell yield one answer for it.
     */
    private void refreshAnswerList() {
        answers.clear();
        Logger.debug(TAG + " updatAnswer curLevel curLevel=" + levelData);
        for (IdiomJieLong idiom : levelData.getIdioms()) {
            for (IdiomJieLongPosition pos : idiom.getPositions()) {
                if (!pos.isVisible() && !isAnswerAdded(pos)) {
                    IdiomJieLongAnswer answer = new IdiomJieLongAnswer();
                    answer.text = pos.getText();
                    answer.isVisible = true;
                    answer.idiomRowX = pos.getRowX();
                    answer.cloumnY = pos.getCloumnY();
                    boolean added = answers.add(answer);
                    Logger.debug(TAG + " 已经添加 " + added + " " + answer);
                } else {
                    Logger.debug(TAG + " 没有添加 " + pos.isVisible() + "  " + isAnswerAdded(pos) + " position=" + pos);
                }
            }
        }
        // Shuffled before numbering so that each position field matches the shuffled index the
        // click handlers rely on.
        Collections.shuffle(answers);
        for (int i = 0; i < answers.size(); i++) {
            answers.get(i).position = i;
            answers.get(i).isVisible = true;
        }
        answerAdapter.setAnswers(answers);

        // Posted so the grid has laid out its children; before layout the visible positions and
        // children are not yet valid.
        answerGrid.post(() -> {
            playAnswerAnimation();
        });
    }

    private void playAnswerAnimation() {
        int lastPos = answerGrid.getLastVisiblePosition();
        Logger.debug(TAG + " updatAnswer lastPos  " + lastPos);
        // A last visible index below the adapter's last index means some answers are scrolled out
        // of view, so the player is told to scroll.
        if (lastPos < answerAdapter.getCount() - 1) {
            ToastUtil.showTip(activity, "答案文字可能未显示完全\n上下滑动答案可查看更多文字");
        }
        for (int i = answerGrid.getFirstVisiblePosition(); i <= answerGrid.getLastVisiblePosition(); i++) {
            // getChildAt indexes only the visible children, so the adapter position is shifted by
            // the first visible position.
            View v = answerGrid.getChildAt(i - answerGrid.getFirstVisiblePosition());
            if (v != null) {
                com.github.a.a.e.a(new View[]{v}).a(1000L)
                        .C().g();
            }

        }
    }


    private void showNewLevelDialog() {
        // Confirming leaves the activity; cancelling does nothing.
        AlertDialogs.AlertDialogParams params = new AlertDialogs.AlertDialogParams("我们正在抓紧准备新关卡，敬请期待", null, "返回", false, true, true, new DialogCallback() {
            @Override
            public void onConfirm(BaseDialog dialog) {
                finishActivity();
            }

            @Override
            public void onCancel(BaseDialog dialog) {

            }
        });
        params.title = "恭喜通关";
        AlertDialogs.show(activity, params);
    }


    private void bindListeners() {
        // Plays the click sound, returns the character already in the selected cell to the grid,
        // then places the tapped answer and hides it; restoring first keeps the replaced character
        // from staying hidden.
        answerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                handler.sendEmptyMessage(914);

                TextView curTv = gameView.getCurTextView();
                //检测上一个答案位置
                if (curTv != null
                        && !TextUtils.isEmpty(curTv.getText().toString())) {
                    // The previous answer is read from the cell's id_tag_chainanswer tag; its
                    // position finds its entry in answers.
                    IdiomJieLongAnswer answer = (IdiomJieLongAnswer) curTv
                            .getTag(R.id.id_tag_chainanswer);

                    if (answer != null && !TextUtils.isEmpty(answer.text)) {
                        answers.get(answer.position).isVisible = true;
                        answerAdapter.setAnswers(answers);
                    }
                }

                // The adapter was given this answers list, so the clicked position indexes both
                // the adapter item and answers.
                IdiomJieLongAnswer selAnswer = (IdiomJieLongAnswer) answerAdapter
                        .getItem(position);
                //显示
                gameView.setAnswer(selAnswer);
                //隐藏答案，包括选中和答案展示里面都要隐藏
                answers.get(position).isVisible = false;
                answerAdapter.setAnswers(answers);
            }
        });

        gameView.setChainListener(new JieLongGameView.ChainListener() {
            @Override
            public void onCellClick(View v, int x, int y) {
                // Tapping a cell that holds an answer returns that answer to the grid.
                IdiomJieLongAnswer answer = (IdiomJieLongAnswer) v
                        .getTag(R.id.id_tag_chainanswer);
                if (answer != null && !TextUtils.isEmpty(answer.text)) {
                    answers.get(answer.position).isVisible = true;
                    answerAdapter.setAnswers(answers);
                }
            }

            @Override
            public void onIdiomComplete(List<IdiomJieLong> idioms) {
                // Kept so showMeanIdiom can show details of the last completed idioms.
                currentIdioms = idioms;
                showIdiomInfo(currentIdioms);
            }

            @Override
            public void onLevelComplete() {
                //成功
                int selectLevel = currentLevel;
                boolean maxLevelClear = currentLevel >= UserManager.getMaxLevel(GameType.IdiomJieLong);
                onLevelPassed();
                reportEarnTask(DMEarnTaskType.taskIdiomJieLong, selectLevel, maxLevelClear);
            }
        });
    }


    private void showIdiomInfo(List<IdiomJieLong> idioms) {
        //都为空则不显示
        if (idioms != null && idioms.size() > 0) {
            String idiomName = idioms.get(0).getName();
            meanIdiomText.setText(idioms.get(0).getName() + "  "
                    + idioms.get(0).getPronounce() + "  "
                    + idioms.get(0).getMean());
            if (idioms.size() > 1) {
                idiomName += " ; " + idioms.get(1).getName();
                meanIdiomText.append(idioms.get(1).getName() + "  "
                        + idioms.get(1).getPronounce() + "  "
                        + idioms.get(1).getMean() + "  "
                );
            }
            handler.sendEmptyMessage(913);
        }
    }

    /**
     * The level label changes only when updateLevel is true; after a pass false is used, so it
     * keeps the passed level until the next level loads.
     */
    private void refreshGoldAndLevel(boolean updateLevel) {
        goldText.setText(UserManager.getGoldText());
        if (updateLevel) {
            levelText.setText("" + currentLevel);
        }
    }


    /**
     * Gold paid for the last pass, zero on a replay; onRewardGranted adds the extra to it for the
     * dialog total.
     */
    private int passGold = 0;

    /**
     * Only a first clear, where currentLevel is at least the saved max, pays gold and saves max as
     * that max plus one; e.g. max 12 and clearing 12 pays and saves 13, while clearing 5 again
     * pays nothing.
     */
    private void onLevelPassed() {
        passGold = 0;
        int totalLevel = UserManager.getMaxLevel(GameType.IdiomJieLong);

        if (currentLevel >= totalLevel) {
            passGold = GoldRules.calcGoldReward(gameType, currentLevel, false);
            ToastUtil.show(context, "恭喜您获得过关奖励 " + passGold + "学分", Toast.LENGTH_LONG);
            UserManager.savePassResult(GameType.IdiomJieLong, passGold, totalLevel + 1, 0);
        } else {
            ToastUtil.show(context, "恭喜您再次过关", Toast.LENGTH_LONG);
        }
        // After the increment, the pass dialog, share text and the Next load all use the following
        // level number.
        currentLevel++;
        refreshGoldAndLevel(false);
        List<String> idiomList = new ArrayList<>();
        for (int i = 0; i < levelData.getIdioms().size(); i++) {
            idiomList.add(levelData.getIdioms().get(i).getName());
        }

        passDialogView.showResult(activity, gameType, currentLevel, idiomList, passGold, new PassIdiomListView.ResultListener() {
            @Override
            public void onShare() {
                ShareUtil.shareWebPage(activity, "我已通过" + currentLevel + "关!",
                        "我要是生活在古代，一定能轻松中状元", true, null);
            }

            @Override
            public void onBack() {
                finishActivity();
            }

            @Override
            public void onNext() {
                passDialogView.hide();
                // The one-second delay lets the dialog hide before the next level is loaded.
                handler.sendEmptyMessageDelayed(MSG_NEXT_LEVEL, 1000);
                Logger.debug(TAG + "回调过关下一关****" + currentLevel);
            }

            @Override
            public void onDouble() {
                VideoAdManager.getInstance().showAdDirect();
            }
        });


        // Doubling is offered only for a paid first clear with the dialog open, reward ads on and
        // no saved reward; a ready video animates the button after 500 ms, otherwise it is hidden.
        if (canShowPassAd() && passGold != 0) {
            if (isVideoAdReady()) {
                handler.sendEmptyMessageDelayed(917, 500);
            } else {
                passDialogView.hideDoubleButton();
            }
        }
    }

    /**
     * True only when the pass dialog is showing, reward ads are enabled and this level's reward is
     * not yet saved.
     */
    private boolean canShowPassAd() {
        if (passDialogView != null && passDialogView.isShowing()) {
            if (!AppStoreUtil.isRewardAdEnabled()) {
                return false;
            }
            return !RewardDoubleDao.getInstance(activity).isReward(gameType, currentLevel, 0);
        }
        return false;
    }

    private boolean isVideoAdReady() {
        return VideoAdManager.getInstance().isVideoReady();
    }

    /**
     * Matches by text and both coordinates, so the same character in two different cells stays as
     * two answers.
     */
    private boolean isAnswerAdded(IdiomJieLongPosition pos) {
        for (IdiomJieLongAnswer answer : answers) {
            if (answer.text.equals(pos.getText())
                    && answer.idiomRowX == pos.rowX
                    && answer.cloumnY == pos.cloumnY) {
                return true;
            }
        }
        return false;
    }

    @Override
    @OnClick({R.id.btn_answer, R.id.btn_help, R.id.btn_tishi, R.id.rl_answer1, R.id.rl_gold})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_gold:
                startActivity(new Intent(activity, GoldActivity.class));
                break;
            case R.id.btn_answer:
                // The video's reward arrives through videoAdListener.onReward, which calls
                // onRewardGranted.
                VideoAdManager.getInstance().showAd(activity);
                handler.sendEmptyMessage(916);
                break;
            case R.id.btn_help:
                showHelpDialog();
                break;
            case R.id.tv_meanidiom:
                showMeanIdiom();
                break;
            case R.id.btn_tishi:
                onHintClicked();
                break;
            case R.id.rl_answer1:
                answer1Layout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void showHelpDialog() {
        // The root gets the page background only for the share call and is then reset to none.
        rootLayout.setBackgroundResource(R.drawable.bg_page);
        ShareUtil.shareQrCodeView(activity, rootLayout, true, null);
        rootLayout.setBackgroundResource(0);
    }

    /**
     * Up to two idioms are joined with '/' into one name, pinyin and meaning, and the joined name
     * is what the collect button stores.
     */
    private void showMeanIdiom() {
        if (currentIdioms == null || currentIdioms.size() == 0) {
            ToastUtil.showDefault(activity, "答对成语后点这里可以查看成语详情");
            return;
        }

        String pinyin = currentIdioms.get(0).getPronounce();
        String idiom = currentIdioms.get(0).getName();
        String meanStr = currentIdioms.get(0).getMean();


        if (currentIdioms.size() > 1) {
            pinyin += "/" + currentIdioms.get(1).getPronounce();
            idiom += "/" + currentIdioms.get(1).getName();
            meanStr += "/" + currentIdioms.get(1).getMean();
        }

        answer1Layout.setVisibility(View.VISIBLE);
        idiomText.setText(idiom);
        pinyinText.setText(pinyin);
        meanText.setText(meanStr);
        collectButton.setIdiom(idiom);

    }

    /**
     * Price: the normal level price, or the bonus price described at BONUS_LEVEL_THRESHOLD. VIPs
     * pay vipGoldPeriod percent with integer division, e.g. 40 at 50% costs 20, and others pay
     * full. Too little gold shows a toast and a dialog; otherwise the hint is used at once unless
     * bonus pricing or isShowAll asks for confirmation.
     */
    private void onHintClicked() {
        boolean isShowAll = FloatWindowUtil.isShowAll(activity);
        int forAllCost = GoldRules.calcMinusGold(gameType, currentLevel, false);
        boolean useBonusCost = currentLevel > BONUS_LEVEL_THRESHOLD && hintCount >= 10 && GoldRules.hintCost > 0;
        if (useBonusCost) {
            forAllCost = preShowCost + GoldRules.hintCost;
        }

        //会员按比例计算所需学分
        int forCurrentCost = VideoAdConfig.vipGoldPeriod * forAllCost / 100;
        if (!UserManager.isVip()) {
            forCurrentCost = forAllCost;
        }

        int currentGold = UserManager.getGoldCount();

        if (currentGold < forCurrentCost) {
            showToast("学分不足，本次提示需要 " + forCurrentCost + " ");
            showTipDialog(String.format(getResString(R.string.text_gold_notenough), forCurrentCost, currentGold));
            return;
        }
        Logger.debug(TAG + " preShowACastCoin=" + preShowCost + " selectLevel=" + currentLevel + " ");
        if (!useBonusCost && !isShowAll) {
            useHint(forCurrentCost, forAllCost);
        } else {
            String msg = "本次提示需要消费" + forCurrentCost + "学分 ！";
            // Effectively final copies, since the anonymous listener can capture only final
            // locals.
            int finalForCurrentCost = forCurrentCost;
            int finalForAllCost = forAllCost;
            PayTipDialogs.getInstance().showPayTipWithCheck(activity, msg, useBonusCost, new PayTipDialogs.PayTipListener() {
                @Override
                public void onSubmit(DialogHolder dialogHolder) {
                    if (dialogHolder != null && dialogHolder.dialog != null) {
                        dialogHolder.dialog.dismiss();
                    }
                    useHint(finalForCurrentCost, finalForAllCost);
                }

                @Override
                public void onCancel(DialogHolder dialogHolder) {
                    if (dialogHolder != null && dialogHolder.dialog != null) {
                        dialogHolder.dialog.dismiss();
                    }
                }
            });

        }

    }


    /**
     * Gold is checked again because the confirmation dialog may have sat open. Gold is deducted
     * and hintCount raised only when a hint was actually revealed. preShowCost keeps the full
     * price, so a VIP's discount is not applied twice to the next bonus price.
     */
    private void useHint(int needScore, int fullCost) {
        if (UserManager.getUser().getGold() >= needScore) {
            String answer = revealHintAnswer();
            if (!TextUtils.isEmpty(answer)) {
                hintCount++;
                preShowCost = fullCost;
                UserManager.addGold(-needScore);
                refreshGoldAndLevel(false);

                //显示答案需要提示
                ToastUtil.show(context, "答案<" + answer + ">已提示", Toast.LENGTH_SHORT);
            }

        } else {
            String msg = "对不起，您的学分不足\n\n需要 " + needScore + "学分";
            ToastUtil.show(context, msg, Toast.LENGTH_SHORT);
            showTipDialog(msg);
        }
    }

    /**
     * 提示下答案
     */
    private String revealHintAnswer() {
        // Uses the selected cell's tags: its current answer, coordinates and correct text. It
        // looks for the answer whose converted row and column match the cell, places it and hides
        // it, and returns any other answer that was in the cell to the grid. It returns the
        // correct text, or null when the cell is already right or no match exists, so useHint
        // charges nothing.
        TextView txtView = gameView.getCurTextView();
        String selText = txtView.getText().toString();
        IdiomJieLongAnswer preAns = (IdiomJieLongAnswer) txtView
                .getTag(R.id.id_tag_chainanswer);
        //选中文字显示状态（x，y）
        int chainX = (int) txtView.getTag(R.id.id_tag_rowx);
        int chainY = (int) txtView.getTag(R.id.id_tag_cloumy);
        //选中的文字记录正确值
        String rightText = (String) txtView.getTag(R.id.id_tag_righttext);
        if (selText.equals(rightText)) {
            ToastUtil.showTip(activity, "当前选中答案已正确，请重新选中要提示的位置");
            return null;
        }
        //遍历找到要提示的答案和位置，显示掉
        boolean found = false;
        for (int i = 0; i < answers.size(); i++) {
            IdiomJieLongAnswer info = answers.get(i);
            // convertRowX maps an answer's stored row onto the board's row, so it can be compared
            // with the cell's row tag.
            if (chainX == gameView.convertRowX(info.idiomRowX) && chainY == info.cloumnY) {
                gameView.setAnswer(info);//显示相同位置的答案
                answers.get(i).isVisible = false;//答对的答案位置隐藏掉
                answerAdapter.setAnswers(answers);
                found = true;
                break;
            }
        }
        //没有找到对应的答案则不提示
        if (!found) {
            rightText = null;
        }
        //如果提示的位置已有正确答案显示，则把选中位置的答案显示到答案列表，说明已经把正确答案放到被提示位置
        if (!TextUtils.isEmpty(rightText)
                && txtView != null
                && !TextUtils.isEmpty(selText)
                && preAns != null
                && !TextUtils.isEmpty(preAns.text)) {
            answers.get(preAns.position).isVisible = true;
            answerAdapter.setAnswers(answers);
        }
        return rightText;
    }

    /**
     * 显示当前答案,也就是多个成语组合而成的成语弹框
     */
    private void showCurrentAnswer() {
        // Joins the names from the cell's id_tag_idiom tag with '；', e.g. two idioms A and B give
        // the prefix followed by A；B; an empty or missing list shows nothing.
        TextView txtView = gameView.getCurTextView();

        List<IdiomJieLong> tagIdiomList = (List<IdiomJieLong>) txtView
                .getTag(R.id.id_tag_idiom);
        if (tagIdiomList != null && tagIdiomList.size() > 0) {
            Logger.debugWithTag(TAG, TAG + " setAnswer tagIdiomList=" + tagIdiomList.size());
            String idStr = "当前选中成语为：\n";
            for (int i = 0; i < tagIdiomList.size(); i++) {
                if (i != 0) {
                    idStr += "；";
                }
                idStr += tagIdiomList.get(i).getName();
            }
            AlertDialogs.showTipScaled(activity, idStr, 0.0F);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //弹出查看界面隐藏
        if (answer1Layout.getVisibility() == View.VISIBLE) {
            answer1Layout.setVisibility(View.GONE);
            return true;
        }
        if (VideoAdManager.getInstance().isWatchVideo()) {
            return super.onKeyDown(keyCode, event);
        }
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishActivity();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the UserInfoDao and stops the readiness poll so it does not keep rescheduling
        // after the activity is gone.
        if (gameHelper != null) {
            gameHelper.close();
            gameHelper = null;
        }
        handler.removeMessages(919);
    }

    private void finishActivity() {
        activity.finish();
    }

    /**
     * Registered in onStart; ready, close and reward events are turned into handler messages or
     * onRewardGranted.
     */
    private VideoAdManager.VideoAdListener videoAdListener = new VideoAdManager.VideoAdListener() {
        @Override
        public void onAdShowReady() {
            Logger.debugWithTag(TAG, "onAdShowReady");
            // Lets an open pass dialog offer doubling as soon as a video becomes ready.
            handler.sendEmptyMessage(917);
        }

        @Override
        public void onAdShow() {
            Logger.debugWithTag(TAG, "onAdShow");
        }

        @Override
        public void onAdClick() {
            Logger.debugWithTag(TAG, "onAdClick");
        }

        @Override
        public void onAdClose() {
            Logger.debugWithTag(TAG, "onAdClose");
            // When the video closes, both the double button and the answer button are hidden.
            handler.sendEmptyMessage(918);
            handler.sendEmptyMessage(916);
        }

        @Override
        public void onReward() {
            Logger.debugWithTag(TAG, "onReward");
            onRewardGranted();
        }
    };

    /**
     * Created during field setup, so it uses the activity thread's looper and all UI changes here
     * run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 919://定时检查激励视频是否加载完成
                    boolean isAdLoaded = VideoAdManager.getInstance().isVideoReady();
                    Logger.debug(TAG + " WHAT_CHECK_ADLOAD isAdLoaded=" + isAdLoaded);
                    // A ready video both shows the answer button and offers doubling, and the poll
                    // keeps repeating either way.
                    if (isAdLoaded) {
                        onAdReady();
                    }
                    handler.removeMessages(919);
                    handler.sendEmptyMessageDelayed(919, VideoAdConfig.successTimerMs);
                    break;
                case 915://激励视频已加载
                    // The answer button is first set invisible, then setViewVisible is called with
                    // true.
                    answerButton.setVisibility(View.INVISIBLE);
                    setViewVisible(answerButton, true);
                    break;
                case 916://隐藏激励视频按钮
                    answerButton.clearAnimation();
                    answerButton.setVisibility(View.INVISIBLE);
                    break;
                case MSG_NEXT_LEVEL://进入下一关
                    loadLevelData();
                    break;
                case 917://过关弹框显示加倍按钮
                    // Eligibility is checked again because the message may arrive after the dialog
                    // closed or the reward was saved.
                    if (canShowPassAd()) {
                        passDialogView.animateDoubleButton();
                    }
                    break;
                case 918://过关弹框隐藏加倍按钮
                    // The double button is hidden only when the pass dialog is showing.
                    if (passDialogView != null && passDialogView.isShowing()) {
                        passDialogView.hideDoubleButton();
                    }
                    break;

                case 914:
                    soundPlayer.play(R.raw.click);
                    break;
                case 913:
                    soundPlayer.play(R.raw.answerright);
                    break;
                case 912:
                    soundPlayer.play(R.raw.money);
                    break;
                default:
                    break;
            }
        }
    };

}
