/*
 * Home screen that opens one of five idiom game modes or four other screens, and starts background
 * services on creation through a chain of delayed messages. onCreate runs its setup in a fixed
 * order: press images on the buttons, the user service message, screen width together with a
 * one-time new user gold grant, then StartupHelper. serviceHandler steps through the service chain
 * and animationHandler reveals buttons one at a time; onDestroy clears both queues. Back must be
 * pressed twice within 2000 ms to save user data, release music and ads, and close every activity.
 */
package com.zenralor.stay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.annotation.OnClick;
import com.lanrivel.pub.service.MusService;
import com.lanrivel.pub.ui.widget.SimpleMarqueeTextView;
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
import com.lanrivel.pub.prefs.PrefsStore;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.control.service.UserInfoService;
import com.zenralor.stay.model.userinfo.UserInfo;
import com.zenralor.stay.players.base.LevelActivity;
import com.zenralor.stay.players.diction.activity.IdiomDictionActivity;
import com.zenralor.stay.players.rank.activity.RankActivity;
import com.zenralor.stay.players.view.helper.GameType;
import com.zenralor.stay.util.StartupHelper;
import com.zenralor.stay.util.appstore.AppExitHelper;
import com.zenralor.stay.util.image.AssetLoader;

public class HomeActivityOld extends AppBaseActivity {
    @BindView(R.id.iv_title)
    ImageView titleImage;
    @BindView(R.id.btn_big_idiom)
    Button bigIdiomButton;
    @BindView(R.id.btn_jielong)
    Button jielongButton;
    @BindView(R.id.btn_idiom_regroup)
    Button idiomRegroupButton;
    @BindView(R.id.btn_idiom_qa)
    Button idiomQaButton;
    @BindView(R.id.btn_img_idiom)
    Button imgIdiomButton;
    @BindView(R.id.btn_diction)
    Button dictionButton;
    @BindView(R.id.tv_diction)
    SimpleMarqueeTextView dictionText;
    @BindView(R.id.btn_gold)
    Button goldButton;
    @BindView(R.id.tv_gold)
    SimpleMarqueeTextView goldText;
    @BindView(R.id.btn_rank)
    Button rankButton;
    @BindView(R.id.tv_rank)
    SimpleMarqueeTextView rankText;
    @BindView(R.id.btn_set)
    Button setButton;
    @BindView(R.id.tv_set)
    SimpleMarqueeTextView setText;
    /**
     * Public so other code can post it; handling it only calls ActivityLauncher.onMusicReady, and
     * here it is posted 1500 ms after the music service starts.
     */
    public static final int MSG_STOP_MUSIC = 2003;
    private static final int MSG_START_MUSIC = 2001;// 音乐播放
    private static final int MSG_START_USER_SERVICE = 2002;// 开始用户服务

    /**
     * Time of the last back press that showed the exit toast; 0 means none is pending, so the next
     * press always shows the toast because the current time minus 0 is far above 2000.
     */
    long lastBackPressTime = 0;

    // 实现动画效果
    private int animationStep = 0;//当前的动画的步骤
    /**
     * Each message id from 101 to 105 makes one game button visible and then animates it;
     * startButtonAnimation posts these ids with staggered delays.
     */
    private Handler animationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    bigIdiomButton.setVisibility(View.VISIBLE);
                    animateButton(bigIdiomButton);
                    break;
                case 102:
                    jielongButton.setVisibility(View.VISIBLE);
                    animateButton(jielongButton);
                    break;
                case 103:
                    idiomRegroupButton.setVisibility(View.VISIBLE);
                    animateButton(idiomRegroupButton);
                    break;
                case 104:
                    idiomQaButton.setVisibility(View.VISIBLE);
                    animateButton(idiomQaButton);
                    break;
                case 105:
                    imgIdiomButton.setVisibility(View.VISIBLE);
                    animateButton(imgIdiomButton);
                    break;
            }
        }
    } ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This only sets normal and pressed images on the nine buttons; it does not touch ads or
        // permissions.
        checkAdAndPermission();
        // Starts the chain: UserInfoService now, MusService about 2000 ms later if music is
        // enabled, then onMusicReady about 1500 ms after that, so about 3500 ms from creation.
        serviceHandler.sendEmptyMessage(MSG_START_USER_SERVICE);
        // Besides storing the width, this also runs grantNewUserGold.
        initScreenWidth();
        StartupHelper.init(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.info(logTag + " onStart***********");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; running it again assigns the same 0.36 widths, so repeated resumes
        // give the same layout.
        adjustButtonLayouts();
        Logger.info(logTag + " onResume***********");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.warn(logTag + " VideoAdManager Main on Stop**********");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.warn(logTag + " VideoAdManager Main  onPause**********");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_homeold;
    }

    private int screenWidth;

    /**
     * Each call pairs a button with its normal and pressed drawable, so the button shows the
     * pressed image while touched.
     */
    private void checkAdAndPermission() {
        AssetLoader.setPressSelector(bigIdiomButton, R.drawable.bt_home_bigidiom_normal, R.drawable.bt_home_bigidiom_press);
        AssetLoader.setPressSelector(jielongButton, R.drawable.bt_home_jielong_normal, R.drawable.bt_home_jielong_press);
        AssetLoader.setPressSelector(idiomRegroupButton, R.drawable.bt_home_idiomregroup_normal, R.drawable.bt_home_idiomregroup_press);
        AssetLoader.setPressSelector(idiomQaButton, R.drawable.bt_home_idiomqa_normal, R.drawable.bt_home_idiomqa_press);
        AssetLoader.setPressSelector(imgIdiomButton, R.drawable.bt_home_pictureidiom_normal, R.drawable.bt_home_pictureidiom_press);
        AssetLoader.setPressSelector(rankButton, R.drawable.bthome_rank_normal, R.drawable.bthome_rank_press);
        AssetLoader.setPressSelector(goldButton, R.drawable.bthome_gold_normal, R.drawable.bthome_gold_press);
        AssetLoader.setPressSelector(setButton, R.drawable.bthome_set_normal, R.drawable.bthome_set_press);
        AssetLoader.setPressSelector(dictionButton, R.drawable.bthome_diction_normal, R.drawable.bthome_diction_press);
    }

    /**
     * 超出屏幕时，调整控制大小
     */
    private void adjustButtonLayouts() {
        // On screens that do not overflow nothing changes, and the percentages from the layout
        // file stay.
        if (!ScreenUtil.isScreenOverflow(context)) {
            return;
        }
        PercentRelativeLayout.LayoutParams lp = (PercentRelativeLayout.LayoutParams) bigIdiomButton
                .getLayoutParams();
        // widthPercent is a fraction of the parent width, so 0.36 in a 1000 px wide parent gives a
        // 360 px button.
        lp.getPercentLayoutInfo().widthPercent = 0.36f;
        lp.getPercentLayoutInfo().leftMarginPercent = lp.getPercentLayoutInfo().leftMarginPercent;
        // Editing the percent info in place does not re-measure the view, so requestLayout is
        // needed for the new width to show.
        bigIdiomButton.requestLayout();

        lp = (PercentRelativeLayout.LayoutParams) jielongButton.getLayoutParams();
        lp.getPercentLayoutInfo().widthPercent = 0.36f;
        lp.getPercentLayoutInfo().leftMarginPercent = lp.getPercentLayoutInfo().leftMarginPercent;
        jielongButton.requestLayout();

        lp = (PercentRelativeLayout.LayoutParams) idiomRegroupButton.getLayoutParams();
        lp.getPercentLayoutInfo().widthPercent = 0.36f;
        idiomRegroupButton.requestLayout();

        lp = (PercentRelativeLayout.LayoutParams) idiomQaButton.getLayoutParams();
        lp.getPercentLayoutInfo().widthPercent = 0.36f;
        idiomQaButton.requestLayout();

        lp = (PercentRelativeLayout.LayoutParams) imgIdiomButton.getLayoutParams();
        lp.getPercentLayoutInfo().widthPercent = 0.36f;
        imgIdiomButton.requestLayout();
    }

    /**
     * 初始化屏幕宽度
     */
    private void initScreenWidth() {
        // getDefaultDisplay().getWidth() gives the display width in pixels; the value is kept in
        // screenWidth.
        screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        grantNewUserGold();
    }

    /**
     * Gives 500 gold once to a user who looks new; the preference flag keeps it from repeating
     * across launches.
     */
    private void grantNewUserGold() {
        UserInfo userInfo = UserManager.getUserInfo();
        boolean isGetGold = PrefsStore.get(this, "key_is_get_newusergold",
                Boolean.class, false);
        // Skips when there is no user, any game progress text exists, the grant was already made,
        // or gold is at least 250; for example a user with 100 gold, empty game infos and no flag
        // gets the grant.
        if (userInfo == null || !TextUtils.isEmpty(userInfo.getGameInfos()) || isGetGold || userInfo.getGold() >= 250) {
            return;
        }

        // The user info is saved before the gold is added, then the flag is written last.
        UserManager.saveUserInfo(UserManager.getUserInfo(), false);
        UserManager.addGold(500);
        PrefsStore.put(context, "key_is_get_newusergold", true);

        Logger.info(logTag + " 新用户赠送学分=" + userInfo.getGold());
    }

    /**
     * 音乐播放和用户服务
     */
    private Handler serviceHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // The three messages run in order, user service, then music, then onMusicReady, each
            // one posting the next with a delay.
            switch (msg.what) {
                case MSG_STOP_MUSIC:
                    ActivityLauncher.onMusicReady(context);
                    break;
                case MSG_START_MUSIC:
                    if (ActivityLauncher.isMusicEnabled(context)) {
                        // If starting MusService throws, MSG_STOP_MUSIC is never posted, because
                        // that send sits inside the same try.
                        try {
                            startService(new Intent(MyApplication.getAppContext(), MusService.class));
                            serviceHandler.sendEmptyMessageDelayed(MSG_STOP_MUSIC, 1500L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case MSG_START_USER_SERVICE:
                    try {
                        startService(new Intent(MyApplication.getAppContext(), UserInfoService.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This send is outside the try, so music is still scheduled even when
                    // UserInfoService failed to start.
                    serviceHandler.sendEmptyMessageDelayed(MSG_START_MUSIC, 2000L);
                    break;
            }

        }
    };

    @Override
    protected void onDestroy() {
        // Dropping every pending message stops delayed service starts and button reveals from
        // running after the activity is gone.
        serviceHandler.removeCallbacksAndMessages(null);
        animationHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // For example, a press at 10000 ms shows the toast; a press at 11500 ms is 1500 ms
            // later and exits; a press at 12500 ms would be 2500 ms later and show the toast
            // again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                showToast("连续点击两次退出");
                lastBackPressTime = System.currentTimeMillis();
                return true;
            } else {
                // Exit path: user info is saved with true, music is stopped and released, the
                // native express ad view and video ads are destroyed, then this and all other
                // activities are closed.
                UserManager.saveUserInfo(UserManager.getUserInfo(), true);
                ActivityLauncher.stopMusic(context);
                ActivityLauncher.releaseMusic(context);
                AdManager.getInstance().destroyNativeExpressView(this);
                VideoAdManager.getInstance().destroy();
                finish();
                AppExitHelper.exitAllActivities();
                // Reset so a later back press starts a new two-press cycle.
                lastBackPressTime = 0;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.btn_big_idiom, R.id.btn_jielong, R.id.btn_idiom_regroup, R.id.btn_idiom_qa, R.id.btn_img_idiom, R.id.btn_rank, R.id.btn_gold, R.id.btn_set, R.id.btn_diction})
    public void onViewClicked(View view) {
        // The five game buttons all open LevelActivity and differ only in the game type name they
        // pass; the other four open their own screens with no extras.
        switch (view.getId()) {
            case R.id.btn_big_idiom:
                Intent intent = new Intent(HomeActivityOld.this, LevelActivity.class);
                // LevelActivity reads the mode from the key_gametype extra, holding the GameType
                // name.
                intent.putExtra("key_gametype", GameType.BigIdiom.getName());
                startActivity(intent);
                break;
            case R.id.btn_jielong:
                intent = new Intent(HomeActivityOld.this, LevelActivity.class);
                intent.putExtra("key_gametype", GameType.IdiomJieLong.getName());
                startActivity(intent);
                break;
            case R.id.btn_idiom_regroup:
                intent = new Intent(HomeActivityOld.this, LevelActivity.class);
                intent.putExtra("key_gametype", GameType.IdiomRegroup.getName());
                startActivity(intent);
                break;
            case R.id.btn_idiom_qa:
                intent = new Intent(HomeActivityOld.this, LevelActivity.class);
                intent.putExtra("key_gametype", GameType.IdiomQA.getName());
                startActivity(intent);
                break;
            case R.id.btn_img_idiom:
                intent = new Intent(HomeActivityOld.this, LevelActivity.class);
                intent.putExtra("key_gametype", GameType.IdiomImgGuess.getName());
                startActivity(intent);
                break;
            case R.id.btn_rank:
                startActivity(new Intent(HomeActivityOld.this, RankActivity.class));
                break;
            case R.id.btn_set:
                startActivity(new Intent(HomeActivityOld.this, SheZhiActivity.class));
                break;
            case R.id.btn_gold:
                startActivity(new Intent(HomeActivityOld.this, GoldActivity.class));
                break;
            case R.id.btn_diction:
                startActivity(new Intent(HomeActivityOld.this, IdiomDictionActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 执行按钮动画的显示
     */
    private void startButtonAnimation(){
        //先隐藏按钮 再一个个显示
        animationHandler.sendEmptyMessageDelayed(101,0);
        // The first button is never hidden; the other four are hidden and brought back by messages
        // at 300, 600, 600 and 900 ms.
        jielongButton.setVisibility(View.INVISIBLE);
        animationHandler.sendEmptyMessageDelayed(102,300);
        idiomRegroupButton.setVisibility(View.INVISIBLE);
        animationHandler.sendEmptyMessageDelayed(103,600);
        idiomQaButton.setVisibility(View.INVISIBLE);
        animationHandler.sendEmptyMessageDelayed(104,600);
        imgIdiomButton.setVisibility(View.INVISIBLE);
        animationHandler.sendEmptyMessageDelayed(105,900);
        // Messages are handled after this method returns when it runs on the handler's thread, so
        // every reveal from this call sees the incremented step; the first call makes it 1.
        animationStep ++;
    }

    /**
     * 按钮动画效果，按当前步骤选择动画
     * @param view
     */
    private void animateButton(View view){
        try{
            // The chain built on the single view is shared by all five branches below; only the
            // call before g() differs.
            a_2 animtor = e
                    .a(new View[]{view})
                    .a(1000);
            // Steps 1 to 4 each pick their own call; 0 or anything above 4 resets the step to 0
            // and uses J, so a step of 5 wraps to the J branch.
            if (animationStep == 0 || animationStep > 4) {
                animationStep = 0;
                animtor.J().g();
            } else {
                if (animationStep == 1) {
                    animtor.K().g();
                } else if (animationStep == 2) {
                    animtor.H().g();
                } else if (animationStep == 3) {
                    animtor.I().g();
                } else if (animationStep == 4){
                    animtor.C().g();
                }
            }
        }catch (Exception e){
            // Any exception while building or running the animation is printed and ignored, and
            // the button stays visible.
            e.printStackTrace();
        }
    }
}
