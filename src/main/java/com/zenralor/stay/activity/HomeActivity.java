/*
 * Builds the app's home screen: a grid of ten game entries, shortcut buttons and an optional
 * notice, with navigation to the other screens. In onCreate the game grid is tagged and wired,
 * new-user gold is granted once, awards are applied and the configured notice is shown. A chain of
 * handler messages then starts the user-info service, then music, then a music check. Each
 * onResume runs the forced-update version check, refreshes button visibility, starts analytics
 * setup once privacy is agreed, and flushes stored privacy-dialog counters. A double back press
 * within two seconds tears down music, ads and the activity.
 */
package com.zenralor.stay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Arrays;

import com.lanrivel.pub.EvoInitializer;
import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.annotation.OnClick;
import com.lanrivel.pub.callback.DialogCallback;
import com.lanrivel.pub.service.MusService;
import com.lanrivel.pub.ui.dialog.Dialog2;
import com.lanrivel.pub.ui.dialog.DialogUtil2;
import com.lanrivel.pub.ui.widget.SimpleMarqueeTextView;
import com.lanrivel.pub.util.config.ConfigFlags;
import com.lanrivel.pub.util.config.SdkFlags;
import com.lanrivel.pub.device.AppInfoUtil;
import com.lanrivel.pub.util.launcher.ActivityLauncher;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.screen.ScreenUtil;
import com.github.a.a.a_2;
import com.github.a.a.e;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.activity.userinfo.GoldActivity;
import com.zenralor.stay.activity.userinfo.SheZhiActivity;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.ad.VideoAdManager;
import com.zenralor.stay.classify.diamond.activity.DiamondMenuActivity;
import com.zenralor.stay.classify.diamond.config.DiamondManager;
import com.zenralor.stay.classify.moreidiom.activity.MCollectIdiomCatActivity;
import com.zenralor.stay.classify.moreidiom.activity.MIdiomStudyActivity;
import com.zenralor.stay.control.config.AppSetup;
import com.zenralor.stay.control.duizhan.activity.DZRoomListActivity;
import com.zenralor.stay.control.manager.AppConfigManager;
import com.lanrivel.pub.prefs.PrefsStore;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.control.dialog.PrivacyUtil;
import com.zenralor.stay.control.service.UserInfoService;
import com.zenralor.stay.model.userinfo.UserInfo;
import com.zenralor.stay.players.base.LevelActivity;
import com.zenralor.stay.players.diction.activity.IdiomDictionActivity;
import com.zenralor.stay.players.rank.activity.RankActivity;
import com.zenralor.stay.players.view.helper.GameType;
import com.zenralor.stay.study.cdictionary.activity.CDictionaryActivity;
import com.zenralor.stay.study.poemdata.activity.PoemDataActivity;
import com.zenralor.stay.ui.dialog.AlertDialogs;
import com.zenralor.stay.util.UserAwardUtil;
import com.zenralor.stay.util.appstore.AppExitHelper;
import com.zenralor.stay.util.appstore.AppStoreUtil;
import com.zenralor.stay.util.aumeng.UmengGameStats;
import com.zenralor.stay.util.image.AssetLoader;

/**
 * The handler's pending messages are tied to this activity, so onDestroy must clear them before
 * the views they touch go away.
 */
public class HomeActivity extends AppBaseActivity {


    //启动音乐服务
    private static final int MSG_START_MUSIC = 2001;

    //启动用户信息服务
    private static final int MSG_START_USER_INFO_SERVICE = 2002;

    /**
     * Handler message codes; this class posts MSG_CHECK_MUSIC from the music-start step and
     * MSG_HIDE_NOTICE from showHomeNotice.
     */
    public static final int MSG_CHECK_MUSIC = 2003;
    public static final int MSG_HIDE_NOTICE = 2005;

    /**
     * Views injected through the BindView annotation from act_home; the numbered item groups are
     * addressed by position in setupGameEntries, so item N's container, name and logo must stay
     * aligned.
     */
    @BindView(R.id.tv_name_itemt4)
    TextView tvNameItemT4;
    @BindView(R.id.rl_item_t4)
    RelativeLayout rlItemT4;
    @BindView(R.id.iv_item_t4)
    ImageView ivItemT4;
    @BindView(R.id.tv_name_item1)
    TextView tvNameItem1;
    @BindView(R.id.rl_item_1)
    RelativeLayout rlItem1;
    @BindView(R.id.iv_item_1)
    ImageView ivItem1;
    @BindView(R.id.tv_name_item2)
    TextView tvNameItem2;
    @BindView(R.id.rl_item_2)
    RelativeLayout rlItem2;
    @BindView(R.id.iv_item_2)
    ImageView ivItem2;
    @BindView(R.id.tv_name_item3)
    TextView tvNameItem3;
    @BindView(R.id.rl_item_3)
    RelativeLayout rlItem3;
    @BindView(R.id.iv_item_3)
    ImageView ivItem3;
    @BindView(R.id.tv_name_item4)
    TextView tvNameItem4;
    @BindView(R.id.rl_item_4)
    RelativeLayout rlItem4;
    @BindView(R.id.iv_item_4)
    ImageView ivItem4;
    @BindView(R.id.tv_name_item5)
    TextView tvNameItem5;
    @BindView(R.id.rl_item_5)
    RelativeLayout rlItem5;
    @BindView(R.id.iv_item_5)
    ImageView ivItem5;
    @BindView(R.id.tv_name_item6)
    TextView tvNameItem6;
    @BindView(R.id.rl_item_6)
    RelativeLayout rlItem6;
    @BindView(R.id.iv_item_6)
    ImageView ivItem6;
    @BindView(R.id.tv_name_item7)
    TextView tvNameItem7;
    @BindView(R.id.rl_item_7)
    RelativeLayout rlItem7;
    @BindView(R.id.tv_name_item8)
    TextView tvNameItem8;
    @BindView(R.id.rl_item_8)
    RelativeLayout rlItem8;
    @BindView(R.id.tv_name_item9)
    TextView tvNameItem9;
    @BindView(R.id.rl_item_9)
    RelativeLayout rlItem9;
    @BindView(R.id.tv_name_item10)
    TextView tvNameItem10;
    @BindView(R.id.rl_item_10)
    RelativeLayout rlItem10;
    @BindView(R.id.rl_item_func1)
    RelativeLayout rlItemFunc1;
    @BindView(R.id.rl_item_func2)
    RelativeLayout rlItemFunc2;
    @BindView(R.id.rl_item_func3)
    RelativeLayout rlItemFunc3;
    @BindView(R.id.btn_idiom_collect)
    Button btnIdiomCollect;
    @BindView(R.id.tv_idiom_collect)
    SimpleMarqueeTextView tvIdiomCollect;
    @BindView(R.id.btn_gold)
    Button btnGold;
    @BindView(R.id.tv_gold)
    SimpleMarqueeTextView tvGold;
    @BindView(R.id.btn_diamond)
    Button btnDiamond;
    @BindView(R.id.tv_diamond)
    SimpleMarqueeTextView tvDiamond;
    @BindView(R.id.btn_rank)
    Button btnRank;
    @BindView(R.id.tv_rank)
    SimpleMarqueeTextView tvRank;
    @BindView(R.id.btn_set)
    Button btnSet;
    @BindView(R.id.btn_duizhan)
    Button btnDuizhan;
    @BindView(R.id.tv_set)
    SimpleMarqueeTextView tvSet;
    @BindView(R.id.tv_main_notice)
    TextView tvMainNotice;
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.rl_normal_function)
    RelativeLayout rlNormalFunction;
    @BindView(R.id.rl_temp_function)
    RelativeLayout rlTempFunction;
    @BindView(R.id.tv_name_itemt1)
    TextView tvNameItemT1;
    @BindView(R.id.rl_item_t1)
    RelativeLayout rlItemT1;
    @BindView(R.id.iv_item_t1)
    ImageView ivItemT1;
    @BindView(R.id.tv_name_itemt2)
    TextView tvNameItemT2;
    @BindView(R.id.rl_item_t2)
    RelativeLayout rlItemT2;
    @BindView(R.id.iv_item_t2)
    ImageView ivItemT2;
    @BindView(R.id.tv_name_itemt3)
    TextView tvNameItemT3;
    @BindView(R.id.rl_item_t3)
    RelativeLayout rlItemT3;
    @BindView(R.id.iv_item_t3)
    ImageView ivItemT3;


    /**
     * Static cache of this install's version code; 0 means not read yet, and checkVersionUsable
     * fills it on first need so later resumes skip the lookup.
     */
    public static int appVersion;

    /**
     * Time of the last back press that showed the exit hint; 0 means none, so the first press
     * always counts as a first press.
     */
    long lastBackPressTime = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupGameEntries();

        // Starts the handler chain: the message is handled after onCreate returns, starting the
        // user-info service and then scheduling music two seconds later.
        handler.sendEmptyMessage(MSG_START_USER_INFO_SERVICE);

        // Gift and awards run after the entries are set up and before the notice, all once per
        // creation rather than on every resume.
        initUserGift();
        UserAwardUtil.applyUserAwards(this.context);
        showHomeNotice();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a config that marks this version as needing an update blocks
        // the screen again even after the dialog was left.
        checkVersionUsable();//检测是否可以使用

        checkConnectivity();
        checkAdAndPermission();

        Logger.log(TAG + " onResume***********");

        // First path: with privacy agreed, the stats start call runs when isShowADView is false
        // and the config flag is not yet set, so it happens at most until ConfigFlags.inited turns
        // true.
        if (PrivacyUtil.isAgree()) {
            if (!AdManager.isShowADView() && !ConfigFlags.inited) {

                EvoInitializer.start(activity, AppSetup.umengChannel);
            }
        }

        // Second path adds the SDK init, each step guarded by its own flag so repeated resumes do
        // not initialise twice.
        if (PrivacyUtil.isAgree() && AppStoreUtil.isCanUseDenSdk()) {
            if (!SdkFlags.inited) {
                EvoInitializer.init(activity, AppSetup.umengAppKey);
            }
            if (!ConfigFlags.inited) {
                EvoInitializer.start(activity, AppSetup.umengChannel);
            }

            //1.统计隐私政策弹出的次数到友盟
            int unPostShowCnt = PrefsStore.getInt("key_unpost_privacydia_show_count", 0);
            // The unposted counter only gates the report; the value sent is the running total of
            // dialog shows. Clearing the unposted counter to 0 stops the next resume from sending
            // it again.
            if (unPostShowCnt > 0) {
                UmengGameStats.reportFunctionPair("cs_ysdia_num", PrefsStore.getInt("key_privacydia_show_count", 0) + "", false);
                PrefsStore.put("key_unpost_privacydia_show_count", 0);
            }

            //2.统计隐私政策弹出的时间到友盟
            String showTime = PrefsStore.getString("key_unpost_privacydia_max_showtime", "");
            // An empty string marks "nothing pending"; after reporting, the stored time is reset
            // to empty for the same reason.
            if (!TextUtils.isEmpty(showTime)) {
                UmengGameStats.reportFunctionPair("cs_ysdia_time", showTime, false);
                PrefsStore.put("key_unpost_privacydia_max_showtime", "");
            }
        }
    }

    /**
     * Recomputed on every resume so visibility follows any change in config or channel since the
     * last visit.
     */
    private void checkAdAndPermission() {
        //是否开启排行榜
        btnGold.setVisibility(isAppStoreChannel ? View.VISIBLE : View.GONE);
        tvGold.setVisibility(isAppStoreChannel ? View.VISIBLE : View.GONE);

        btnRank.setVisibility(isAppStoreChannel ? View.VISIBLE : View.GONE);
        tvRank.setVisibility(isAppStoreChannel ? View.VISIBLE : View.GONE);

        // This only ever makes the battle button visible; when the condition is false it keeps
        // whatever visibility the layout or an earlier resume gave it.
        if (AppConfigManager.getInstance().getConfig().isShowDuiZhan && (AdManager.isShowADView() || AppSetup.adFreeEnabled)) {
            btnDuizhan.setVisibility(View.VISIBLE);
        }

        // The temporary function row is hidden unconditionally each resume.
        rlTempFunction.setVisibility(View.GONE);


        // Diamond label and button share one condition, so they always appear or disappear
        // together.
        tvDiamond.setVisibility(AppStoreUtil.isShowDiamond() ? View.VISIBLE : View.GONE);
        btnDiamond.setVisibility(AppStoreUtil.isShowDiamond() ? View.VISIBLE : View.GONE);
    }

    private void setupGameEntries() {

        AssetLoader.setPressedDrawable(btnIdiomCollect, R.drawable.bthome_rank_normal, R.drawable.bthome_rank_press);
        AssetLoader.setPressedDrawable(btnRank, R.drawable.bthome_rank_normal, R.drawable.bthome_rank_press);
        AssetLoader.setPressedDrawable(btnGold, R.drawable.bthome_gold_normal, R.drawable.bthome_gold_press);
        AssetLoader.setPressedDrawable(btnSet, R.drawable.bthome_set_normal, R.drawable.bthome_set_press);
        // The diamond button uses the same normal drawable for both states, so pressing it shows
        // no visual change; the collect button reuses the rank drawables.
        AssetLoader.setPressedDrawable(btnDiamond, R.drawable.bthome_gold_normal, R.drawable.bthome_gold_normal);

        // Arrays are parallel: gameItems[i] and gameNames[i] are the container and label of the
        // same grid slot, filled in order 0 to 9 below.
        RelativeLayout[] gameItems = new RelativeLayout[]{rlItem1, rlItem2, rlItem3, rlItem4, rlItem5,
                rlItem6, rlItem7, rlItem8, rlItem9, rlItem10};

        TextView[] gameNames = new TextView[]{tvNameItem1, tvNameItem2, tvNameItem3, tvNameItem4, tvNameItem5,
                tvNameItem6, tvNameItem7, tvNameItem8, tvNameItem9, tvNameItem10};


        ImageView[] logoImgs = new ImageView[]{ivItem1, ivItem2, ivItem3, ivItem4, ivItem5, ivItem6};

        // Drives the visibility of the last two slots: with isShowADView() true, both are shown;
        // otherwise both are GONE.
        boolean noADView = AdManager.isShowADView();

        int index = 0;
        // Each slot stores its game type's name as a view tag; the shared click listener turns the
        // tag back into a GameType, so setText and setTag must stay on the same index.
        GameType bigGameType = GameType.BigIdiom;
        gameNames[index].setText("成语拼字");
        gameItems[index].setTag(bigGameType.getName());

        index++;
        GameType lgType = GameType.IdiomJieLong;
        gameNames[index].setText("成语接龙");
        gameItems[index].setTag(lgType.getName());


        index++;
        GameType daTiType = GameType.IdiomQA;
        gameNames[index].setText("成语答题");
        gameItems[index].setTag(daTiType.getName());


        index++;
        GameType lankType = GameType.IdiomImgGuess;
        gameNames[index].setText("看图猜成语");
        gameItems[index].setTag(lankType.getName());


        index++;
        GameType diType = GameType.IdiomRegroup;
        gameNames[index].setText("成语重组");
        gameItems[index].setTag(diType.getName());

        index++;
        GameType clearType = GameType.IdiomClear;
        gameNames[index].setText("成语消除");
        gameItems[index].setTag(clearType.getName());


        index++;
        GameType poemCCC = GameType.PoemCCC;
        gameNames[index].setText("诗词猜猜");
        gameItems[index].setTag(poemCCC.getName());


        index++;
        GameType poemJie = GameType.PoemJieJu;
        gameNames[index].setText("诗词接句");
        gameItems[index].setTag(poemJie.getName());


        index++;
        GameType ogXYGeng = GameType.OgXYGeng;
        gameNames[index].setText(GameType.getTitle(ogXYGeng));
        gameItems[index].setTag(ogXYGeng.getName());
        // Slots 8 and 9 (zero-based) are the only conditionally visible ones; all earlier slots
        // keep their layout visibility.
        gameItems[index].setVisibility(noADView ? View.VISIBLE : View.GONE);

        index++;
        GameType moreGameType = GameType.MoreGame;
        gameNames[index].setText("更多题目");
        gameItems[index].setTag(moreGameType.getName());
        gameItems[index].setVisibility(noADView ? View.VISIBLE : View.GONE);


        // index is reused as the loop counter; the listener itself never reads it and relies only
        // on the clicked view's tag.
        for (index = 0; index < gameItems.length; ++index) {

            gameItems[index].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: tapping slot 1 yields the tag of IdiomJieLong, fromName maps it
                    // back, and LevelActivity receives that name under key_gametype.
                    Object tag = view.getTag();
                    if (tag != null) {
                        GameType gameType = GameType.fromName((String) tag);
                        // MoreGame opens a fragment host with fragment type 0 instead of a level
                        // list.
                        if (gameType == GameType.MoreGame) {

                            Intent intent = new Intent(context, FragmentActivity.class);
                            intent.putExtra("key_fragment_type", 0);
                            startActivity(intent);

                        } else {
                            Intent intent = new Intent(context, LevelActivity.class);
                            intent.putExtra("key_gametype", gameType.getName());
                            startActivity(intent);

                        }
                    } else {
                        // A view without a tag falls back to the poem data screen.
                        openActivity(PoemDataActivity.class);
                    }
                }
            });
        }
    }

    private void setupTitleItems() {
        //设置标题
        tvNameItemT1.setText("成语查询");
        tvNameItemT2.setText("汉语字典");
        tvNameItemT3.setText("古诗词典");
        tvNameItemT4.setText("成语测试");


        rlItemT1.setOnClickListener(view -> openIdiomDictionary(view));

        rlItemT2.setOnClickListener(view -> openCDictionary(view));

        rlItemT3.setOnClickListener(view -> openPoemData(view));

        rlItemT4.setOnClickListener(view -> openBigIdiomLevel(view));
    }

    private void openIdiomDictionary(View v) {
        startActivity(new Intent(context, IdiomDictionActivity.class));
    }

    private void openCDictionary(View v) {
        startActivity(new Intent(context, CDictionaryActivity.class));
    }

    private void openPoemData(View v) {
        openActivity(PoemDataActivity.class);
    }

    private void openBigIdiomLevel(View v) {
        Intent intent = new Intent(context, LevelActivity.class);
        intent.putExtra("key_gametype", GameType.BigIdiom.getName());
        startActivity(intent);
    }

    private void checkConnectivity() {
        if (!ScreenUtil.isConnected(context)) {
            return;
        }
    }

    private void initUserGift() {
        grantNewUserGold();
    }

    /**
     * Grants 500 gold once per install to a user with no game history and under 250 gold; the
     * stored flag blocks any second grant.
     */
    private void grantNewUserGold() {

        UserInfo userInfo = UserManager.getUserInfo();
        boolean isGetNewUserGoldPref = PrefsStore.getValue(this, "key_is_get_newusergold", Boolean.class, false);
        // Example: a user with empty game infos, 100 gold and no flag passes all four checks; a
        // user with 300 gold or any game history gets nothing.
        if (userInfo != null && TextUtils.isEmpty(userInfo.getGameInfos()) && !isGetNewUserGoldPref && userInfo.getGold() < 250) {

            // The user record is saved before gold is added, so addGold works on a stored record.
            UserManager.saveUserInfo(UserManager.getUserInfo(), false);
            UserManager.addGold(500);

            // The flag is set only after the gold is added; if the grant code throws, the flag
            // stays false and the next creation retries.
            PrefsStore.putValue(context, "key_is_get_newusergold", true);

            Logger.log(TAG + " 新用户赠送学分=" + userInfo.getGold());
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the delayed music and notice messages so they cannot run against a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Milliseconds since the last hint press; with lastBackPressTime at 0 this is the full
            // clock value, so the first press always shows the hint.
            long pressTime = System.currentTimeMillis() - lastBackPressTime;
            // Example: presses 1500 ms apart exit; presses 2500 ms apart just show the hint again
            // and restart the window.
            if (pressTime > 2000L) {

                // Pending user-data changes are synced on the first press, before the app may be
                // closed by a second one.
                if (UserInfoService.isDataChanged()) {
                    UserManager.syncUserInfo(UserManager.getUserInfo(), null);
                }
                showToast("连续点击两次退出\n欢迎在 设置—意见反馈 页面给我们提建议");
                lastBackPressTime = System.currentTimeMillis();
                // Returning true consumes the press so the activity is not finished by the default
                // back handling.
                return true;
            } else {
                // A second press inside the window tears down the app and then falls through to
                // the default key handling.
                exitApp();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stops music and clears launcher state, releases the native express and video ad managers,
     * then finishes this activity before the app-wide exit helper runs.
     */
    private void exitApp() {
        ActivityLauncher.stopMusic(context);
        ActivityLauncher.clear(context);
        AdManager.getInstance().destroyNativeExpressView(this);
        VideoAdManager.getInstance().destroy();
        finish();
        AppExitHelper.exit();
        // Reset so that, should this instance be used again, the next back press starts a fresh
        // two-second window.
        lastBackPressTime = 0;
    }

    @OnClick({R.id.btn_idiom_collect, R.id.tv_idiom_collect, R.id.btn_gold, R.id.btn_rank, R.id.btn_set, R.id.btn_diamond, R.id.tv_diamond,
            R.id.rl_item_func1, R.id.rl_item_func2, R.id.rl_item_func3, R.id.btn_duizhan})
    public void onViewClicked(View view) {
        // Label and button pairs (collect, diamond) share one case, so tapping either opens the
        // same screen.
        switch (view.getId()) {

            case R.id.btn_idiom_collect:
            case R.id.tv_idiom_collect:
                startActivity(new Intent(this, MCollectIdiomCatActivity.class));
                break;
            case R.id.btn_gold:
                startActivity(new Intent(this, GoldActivity.class));
                break;
            case R.id.btn_rank:
                startActivity(new Intent(this, RankActivity.class));
                break;
            case R.id.btn_set:
                startActivity(new Intent(this, SheZhiActivity.class));
                break;
            case R.id.btn_diamond:
            case R.id.tv_diamond:
                // Diamonds require a logged-in account; without one the user is sent through a
                // dialog instead.
                if (UserManager.isWxLogin()) {

                    openActivity(DiamondMenuActivity.class);
                } else {
                    // Confirming opens the settings screen where login happens; cancelling leaves
                    // the user on the home screen.
                    DialogUtil2.show(this.context, "钻石功能需要在设置页面进行微信登录后再使用", new DialogCallback() {
                        @Override
                        public void onConfirm(Dialog2 dialog) {
                            openActivity(SheZhiActivity.class);
                        }

                        @Override
                        public void onCancel(Dialog2 dialog) {
                        }
                    });
                }
                break;
            case R.id.rl_item_func1:
                startActivity(new Intent(this, MIdiomStudyActivity.class));
                break;
            case R.id.rl_item_func2:
                startActivity(new Intent(this, CDictionaryActivity.class));
                break;
            case R.id.rl_item_func3:
                startActivity(new Intent(this, PoemDataActivity.class));
                break;

            case R.id.btn_duizhan:
                startActivity(new Intent(this, DZRoomListActivity.class));
                break;


        }
    }

    /**
     * Runs on the main thread, so its cases may touch views directly, as MSG_HIDE_NOTICE does.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A failure to start the service is caught so the chain still goes on to schedule
                // music.
                case MSG_START_USER_INFO_SERVICE:
                    try {
                        startService(new Intent(MyApplication.getContext(), UserInfoService.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Music is delayed 2000 ms after the user-info service start.
                    handler.sendEmptyMessageDelayed(MSG_START_MUSIC, 2000);
                    break;
                case MSG_START_MUSIC:
                    // If music is turned off in settings, neither the service nor the follow-up
                    // check is started, which ends the chain.
                    if (ActivityLauncher.isMusicOn(context)) {
                        try {
                            startService(new Intent(MyApplication.getContext(), MusService.class));
                            // The check is scheduled only if startService did not throw, 1500 ms
                            // after the start.
                            handler.sendEmptyMessageDelayed(MSG_CHECK_MUSIC, 1500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case MSG_CHECK_MUSIC:
                    ActivityLauncher.checkMusic(context);
                    break;
                case MSG_HIDE_NOTICE:
                    tvMainNotice.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Shows the configured home notice for 60 seconds; an empty notice, or a diamond notice that
     * does not apply, keeps the view hidden.
     */
    private void showHomeNotice() {
        String homeNotice = AppConfigManager.getInstance().getConfig().homeNotice;
        if (!TextUtils.isEmpty(homeNotice)) {
            boolean isShow = true;
            //钻石相关的公告在钻石功能不可用时不显示
            if (homeNotice.contains("钻石")) {
                // A notice mentioning diamonds is hidden only when play count is not enough and
                // diamonds are either not shown or still locked. Example: with enough play, it
                // shows whatever the diamond state is.
                if (!AppStoreUtil.isGamePlayEnough() && (!AppStoreUtil.isShowDiamond() || !DiamondManager.getInstance().isUnlocked())) {
                    isShow = false;
                }
            }

            if (isShow) {
                tvMainNotice.setVisibility(View.VISIBLE);
                tvMainNotice.setText(homeNotice);
                // The hide message is tied to the handler, so onDestroy's cleanup also cancels it
                // if the screen closes first.
                handler.sendEmptyMessageDelayed(MSG_HIDE_NOTICE, 60000);
            } else {
                tvMainNotice.setVisibility(View.GONE);
            }
        } else {
            tvMainNotice.setVisibility(View.GONE);
        }
    }

    private int clickAnimIndex = 0;

    private void playButtonAnimation(View view) {
        try {
            a_2 animatorSet = e.a(new View[]{view}).a(1000L);

            if (clickAnimIndex == 0 || clickAnimIndex > 4) {
                clickAnimIndex = 0;
                animatorSet.J().g();
            } else {
                if (clickAnimIndex == 1) {
                    animatorSet.K().g();
                } else if (clickAnimIndex == 2) {
                    animatorSet.H().g();
                } else if (clickAnimIndex == 3) {
                    animatorSet.I().g();
                } else if (clickAnimIndex == 4) {
                    animatorSet.C().g();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 判断这个版本是不是可以使用
     */
    private boolean checkVersionUsable() {
        String mustUpdVersions = AppConfigManager.getInstance().getConfig().mustUpdVersions;
        // No configured list means every version is usable, and no version lookup is done.
        if (TextUtils.isEmpty(mustUpdVersions)) {
            Logger.log(TAG + " isVersionIsCanUse true  mustUpdVersions=" + mustUpdVersions);
            return true;
        }

        // The version code is read once per process and kept in the static field.
        if (HomeActivity.appVersion == 0) {
            HomeActivity.appVersion = AppInfoUtil.getVersionCode(this.context, getPackageName());
        }

        // Matched against each whole run of digits in the configured string, compared with the
        // decimal version code.
        boolean isUse = !Arrays.asList(mustUpdVersions.split("\\D+")).contains(String.valueOf(HomeActivity.appVersion));
        Logger.log(TAG + " isVersionIsCanUse isCanUse=" + isUse + " myVersion=" + HomeActivity.appVersion + "  mustUpdVersions=" + mustUpdVersions);
        // The blocking dialog appears only for a listed version; its text includes contact details
        // taken from AppSetup fields.
        if (!isUse) {
            String msg = "温馨提示：此版本因有bug需要更新新版本使用，点击去更新前往应用市场下载更新新版本。\n若无法更新可以联系客服QQ：" + AppSetup.channelCode + " ；\n或客服微信：" + AppSetup.shareText;
            AlertDialogs.AlertDialogParams params = new AlertDialogs.AlertDialogParams(msg, false, false, new DialogCallback() {
                @Override
                public void onConfirm(Dialog2 dialog) {
                    AppInfoUtil.goToMarket(HomeActivity.this.context);
                }

                @Override
                public void onCancel(Dialog2 dialog) {
                    exitApp();
                }
            });
            // Not dismissed on click, not cancelable: the only ways out are going to the market or
            // exiting the app.
            params.dismissOnClick = false;
            params.unusedFlag = false;
            params.cancelable = false;
            params.cancelText = "退出";
            params.submitText = "去更新";
            // Left gravity keeps the multi-line message aligned as written.
            params.gravity = Gravity.LEFT;
            AlertDialogs.show(this.context, params);
        }

        // Returns whether the version is allowed; the dialog has already been shown when this is
        // false.
        return isUse;
    }
}
