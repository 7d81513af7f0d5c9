/*
 * Shows one Chinese word entry: its pinyin with optional audio playback, synonym and antonym tags,
 * and a detail explanation read from a separately downloaded detail package. Intent extras fill a
 * ZcCiZu and the header word. ThreadPool tasks query the voice, dictionary and detail databases,
 * and their results come back as DetailHandler messages on the main thread. When the detail
 * package is missing or needs initialising, the empty-state panel offers a download or an update.
 * A local broadcast receiver tracks that download and queries the detail again once a download not
 * flagged as background succeeds. Tapping a synonym or antonym tag looks that word up and opens
 * another instance of this activity for it.
 */
package com.zenralor.stay.study.cdictionary.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.ToastUtil;
import com.lanrivel.pub.util.screen.ScreenUtil;
import com.lanrivel.pub.util.network.DeviceStateUtil;
import com.geek.thread.ThreadPool;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.study.cdictionary.database.DetailDatabase;
import com.zenralor.stay.study.cdictionary.database.DictionaryDatabase;
import com.zenralor.stay.study.cdictionary.database.DictionaryDatabase2;
import com.zenralor.stay.study.cdictionary.database.VoiceDatabase;
import com.zenralor.stay.study.cdictionary.download.DownloadHelper;
import com.zenralor.stay.study.cdictionary.model.ZcWord;
import com.zenralor.stay.study.cdictionary.model.db.ZcCiZu;
import com.zenralor.stay.study.cdictionary.model.db.ZcDetail;
import com.zenralor.stay.study.cdictionary.model.db.ZcFavoriteInfo;
import com.zenralor.stay.study.cdictionary.view.CizuDetailContentView;
import com.zenralor.stay.study.cdictionary.view.CizuHeaderView;
import com.zenralor.stay.study.cdictionary.view.ConfirmDialog;
import com.zenralor.stay.study.cdictionary.view.DetailNullView;
import com.zenralor.stay.study.cdictionary.view.ZcHeaderView;
import com.zenralor.stay.study.cdictionary.voice.FontCache;
import com.zenralor.stay.study.cdictionary.voice.PinyinHtml;
import com.zenralor.stay.study.cdictionary.voice.PinyinToneCodec;
import com.zenralor.stay.study.cdictionary.voice.VoicePlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 词语详情页
 */
public class CizuDetailActivity extends AppBaseActivity implements View.OnClickListener, CizuDetailContentView.ContentLoadListener, ZcHeaderView.HeaderButtonListener {
    /**
     * 词语
     */
    public static final String EXTRA_TEXT = "text";

    /**
     * 词语类型
     */
    public static final String EXTRA_CIZU_TYPE = "cizu_type";

    /**
     * 同义词
     */
    public static final String EXTRA_TONGYICI = "tongyici";

    /**
     * 反义词
     */
    public static final String EXTRA_FANYICI = "fanyici";

    /**
     * 拼音
     */
    public static final String EXTRA_PINYIN = "pinyin";

    public static final String EXTRA_INDEX = "index";

    public static final String EXTRA_LIST = "list";

    /**
     * 当前词语
     */
    public static final String EXTRA_DICTATION = "dictation";

    /**
     * 是否屏蔽收藏 默认为 false
     */
    public static final String EXTRA_IS_SHIELD_FAVORITE = "param_is_shield_favorite";
    /**
     * Codes for the three result messages that worker tasks post to DetailHandler; each code
     * selects one case in handleMessage.
     */
    private static final int MSG_CIZU_LOADED = 203;
    private static final int MSG_DETAIL_LOADED = 204;
    private static final int MSG_PINYIN_CHECKED = 205;
    /**
     * 头部视图
     */
    @BindView(value = R.id.cizu_detail_header_id)
    ZcHeaderView headerView;
    /**
     * 头部词语视图
     */
    @BindView(value = R.id.header_view)
    CizuHeaderView wordHeaderView;
    /**
     * 拼音
     */
    @BindView(value = R.id.linear_pinyin)
    LinearLayout pinyinLayout;
    /**
     * 同义词
     */
    @BindView(value = R.id.linear_tongyici)
    LinearLayout tongyiciLayout;
    /**
     * 反义词
     */
    @BindView(value = R.id.linear_fanyici)
    LinearLayout fanyiciLayout;
    /**
     * Containers that addTagButtons clears and refills with rows of clickable synonym and antonym
     * tags.
     */
    @BindView(value = R.id.linearLayout_tongyici_id)
    LinearLayout tongyiciTagsLayout;
    @BindView(value = R.id.linearLayout_fanyici_id)
    LinearLayout fanyiciTagsLayout;

    /**
     * 拼音内容
     */
    @BindView(value = R.id.text_pinyin)
    TextView pinyinText;

    /**
     * Renders the detail explanation as web content; this activity is its load listener and
     * re-renders it when the read mode changes.
     */
    @BindView(value = R.id.detail_content)
    CizuDetailContentView contentView;

    /**
     * Empty-state widgets; showDownloadState, showUpdateState and showDownloadingState each set
     * which of these are visible, and hideDownloadState hides the two layouts.
     */
    @BindView(value = R.id.cizu_detail_impty_prompt_linearlayout_id)
    LinearLayout emptyPromptLayout;
    @BindView(value = R.id.cizu_detail_impty_operate_linearlayout_id)
    LinearLayout emptyOperateLayout;
    @BindView(value = R.id.cizu_detail_impty_prompt_shiyi_textview_id)
    TextView emptyPromptText;
    @BindView(value = R.id.cizu_detail_impty_action_shiyi_download_button_id)
    Button downloadButton;
    @BindView(value = R.id.cizu_detail_impty_action_shiyi_update_button_id)
    Button updateButton;
    @BindView(value = R.id.cizu_detail_impty_action_shiyi_step_progressbar_id)
    ProgressBar downloadProgressBar;
    @BindView(value = R.id.cizu_detail_impty_action_shiyi_downloading_button_id)
    TextView downloadingText;
    /**
     * 跳转快快字典
     */
    @BindView(value = R.id.cizu_detail_go_kkdict)
    TextView goKkdictText;
    /**
     * Shown instead of contentView when the detail lookup returns an empty explanation.
     */
    @BindView(value = R.id.detail_null_view)
    DetailNullView nullView;
    /**
     * 广告位
     */
    @BindView(value = R.id.rl_ad)
    protected RelativeLayout adContainer;

    /**
     * Cached in initData and read by addTagButtons for dimensions and colours.
     */
    private Resources resources;
    private String text;
    private int cizuType;
    private ZcWord word;
    private boolean isShieldFavorite;

    /**
     * Word data built from intent extras; its pinyin, tongyici and fanyici strings use "#" as a
     * separator.
     */
    private ZcCiZu cizuData;
    /**
     * Starts empty so onTextSizeChanged can check zhujie before any query returns; replaced by the
     * MSG_DETAIL_LOADED result.
     */
    private ZcDetail detailData;
    /**
     * Tone codes, one per pinyin syllable, filled by showCizuInfo and used both for the audio
     * check and for playback.
     */
    private List<String> pinyinList;
    private Typeface pinyinTypeface;
    /**
     * Created in initData on the main thread, so results posted to it from worker threads are
     * handled there.
     */
    private DetailHandler handler;

    /**
     * Set when a tag click starts a word lookup and cleared when the result opens the new page, so
     * repeated taps in between start no extra lookup.
     */
    private boolean requestPending;

    /**
     * Read mode seen when the content was last rendered; onResume compares it with the current
     * value to decide whether to re-render.
     */
    private int contentVersion;
    /**
     * 是否需要更新详情数据包
     */
    private boolean updateAvailable;

    @Override
    protected int getLayoutId() {
        return R.layout.zc_cizu_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化默认参数
        initData();
    }

    /**
     * 展示广告位
     */
    private void showAd() {
        // Shows the container only when the ad manager reports that it placed a native express
        // view; the listener can hide it again later through hideAd.
        boolean showNativeExpressView = AdManager.getInstance().showNativeExpressView(mContext, adContainer);
        adContainer.setVisibility(showNativeExpressView ? View.VISIBLE : View.GONE);
        AdManager.getInstance().setAdListener(this::hideAd);
    }

    /**
     * 隐藏广告位
     */
    private void hideAd() {
        adContainer.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the native express view on each pause; onResume calls showAd again, so the ad
        // is rebuilt every time the page returns to the front.
        AdManager.getInstance().cleanNativeExpressView(mContext);
    }

    /**
     * 初始化
     */
    private void initData() {
        Intent intent = getIntent();
        resources = getResources();
        // text and word are both required, and the check below finishes the activity when either
        // is missing; a missing type defaults to 0.
        text = intent.getStringExtra(EXTRA_TEXT);
        cizuType = intent.getIntExtra(EXTRA_CIZU_TYPE, 0);
        word = intent.getParcelableExtra(EXTRA_DICTATION);
        isShieldFavorite = intent.getBooleanExtra(EXTRA_IS_SHIELD_FAVORITE, false);

        // An invalid type is only logged, and setup continues.
        if (cizuType <= 0 || cizuType > 3 || word == null) {
            Logger.log(TAG , "the params is no cizu type");
        }
        // Finishing here returns before any of the setup below, including the receiver
        // registration and the listeners.
        if (TextUtils.isEmpty(text) || word == null) {
            finish();
            return;
        }
        cizuData = new ZcCiZu();
        detailData = new ZcDetail();
        cizuData.ci = text;
        cizuData.tongyici = intent.getStringExtra(EXTRA_TONGYICI);
        cizuData.fanyici = intent.getStringExtra(EXTRA_FANYICI);
        cizuData.pinyin = intent.getStringExtra(EXTRA_PINYIN);

        // Must exist before showCizuInfo, which appends the syllable tone codes to it.
        pinyinList = new ArrayList<>();

        // The header word takes the text from the intent and its pinyin with each "#" turned into
        // "%"; without pinyin it gets an empty string.
        word.mWord = text;
        if (!TextUtils.isEmpty(cizuData.pinyin)) {
            word.mWordPinyin = cizuData.pinyin.replaceAll("#", "%");
        } else {
            word.mWordPinyin = "";
        }

        // Created before showCizuInfo, because that method starts the pinyin audio check that
        // posts its result here.
        handler = new DetailHandler();

        pinyinTypeface = FontCache.getTypeface(this, 2);
        pinyinText.setTypeface(pinyinTypeface);

        // This activity receives the content-view callbacks, the header button clicks and clicks
        // on the two empty-state buttons and the link text.
        contentView.setOnWebViewLoadFinishedListener(this);
        headerView.setOnHeaderButtonClickListener(this);
        downloadButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        goKkdictText.setOnClickListener(this);

        headerView.setTitleText(R.string.ciyu_detail);
        wordHeaderView.setShowContent(word);

        showCizuInfo();
        // Recorded before any content renders, so onResume re-renders only if the mode changes
        // while the page is away.
        contentVersion = DictionaryDatabase2.getInstance().getReadMode();
        // Registered before the package check, so progress broadcasts from a download started on
        // this page reach the receiver.
        registerDownloadReceiver();

        // Three outcomes: with no detail database the download prompt shows. A database that needs
        // initialising sets updateAvailable and shows the update prompt; the receiver reads that
        // flag to return to the right prompt after a pause or failure. Otherwise the detail is
        // queried at once and the empty-state panel hidden.
        if (!DetailDatabase.isDatabaseExist()) {
            showDownloadState();
        }
        else if (DetailDatabase.getInstance().isInitRequired()) {
            updateAvailable = true;
            showUpdateState();
        }
        else {
            queryDetail(text);

            emptyPromptLayout.setVisibility(View.GONE);
            emptyOperateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Both buttons go through the same download flow and differ only in the confirmation
        // message shown on mobile data.
        if (view.equals(downloadButton)) {
            handleDownloadRequest(R.string.mobiledata_download_zici_detail_package);
        } else if (view.equals(updateButton)) {
            handleDownloadRequest(R.string.mobiledata_upgrade_zici_detail_package);
        } else if (view.equals(goKkdictText)) {
            // 暂无跳转处理
        }
    }

    @Override
    public boolean isContentReady(CizuDetailContentView v) {
        // The content counts as ready once the view reports its load finished or it already has a
        // nonzero height.
        return v.isLoadFinished() ||
                v.getHeight() != 0;
    }

    @Override
    public void onTextSizeChanged(int newVersion) {
        // Re-renders only when an explanation has been loaded; the new version is stored either
        // way, so onResume does not call this again for the same mode.
        if (!TextUtils.isEmpty(detailData.zhujie)) {
            contentView.reset();
            contentView.setWebContent(PinyinHtml.getPhoneticHtml() + detailData.zhujie);
        }
        contentVersion = newVersion;
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showAd();
        // If the read mode changed while the page was away, the content is rebuilt through
        // onTextSizeChanged with the new value.
        int newVersion = DictionaryDatabase2.getInstance().getReadMode();
        if (contentVersion != newVersion) {
            onTextSizeChanged(newVersion);
        }

        // Unless favourites are shielded, type 1 registers the header word as favourite kind 1, and
        // types 2 and 3 as kind 2. Any other case sets no word info. The timestamp is refreshed on
        // every resume.
        if (!isShieldFavorite && cizuType == 1) {
            headerView.setWordInfo(new ZcFavoriteInfo.FavoriteWord(word,
                    1,
                    System.currentTimeMillis()));
        } else if (!isShieldFavorite && (cizuType == 2 || cizuType == 3)) {
            headerView.setWordInfo(new ZcFavoriteInfo.FavoriteWord(word,
                    2,
                    System.currentTimeMillis()));
        }
        nullView.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in initData.
        unregisterDownloadReceiver();
    }

    /**
     * Each of the three sections hides its layout when its string is empty. For pinyin "ni#hao"
     * the line shows "[ni hao]", and the split gives "ni" and "hao". Each is converted to a tone
     * code for pinyinList, and a background check then decides whether the audio icon appears.
     */
    private void showCizuInfo() {
        if (TextUtils.isEmpty(cizuData.pinyin)) {
            pinyinLayout.setVisibility(View.GONE);
        } else {
            String pinyinStr = cizuData.pinyin.replace("#", " ");
            pinyinText.setText("[" + pinyinStr + "]");
            String[] syllables = pinyinStr.split(" ");
            for (String py : syllables) {
                pinyinList.add(PinyinToneCodec.toToneCode(py));
            }
            checkPinyinAudio(pinyinList);
            pinyinLayout.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(cizuData.tongyici)) {
            tongyiciLayout.setVisibility(View.GONE);
        } else {
            // Each "#"-separated part becomes one tag.
            addTagButtons(cizuData.tongyici.split("#"), tongyiciTagsLayout);
            tongyiciLayout.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(cizuData.fanyici)) {
            fanyiciLayout.setVisibility(View.GONE);
        } else {
            addTagButtons(cizuData.fanyici.split("#"), fanyiciTagsLayout);
            fanyiciLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加标签按钮   同义词 反义词
     *
     * @param list         词语数组
     * @param targetLayout 同义词布局 反义词布局
     */
    private void addTagButtons(String[] list, LinearLayout targetLayout) {
        //先删除同义词区域所有子布局
        targetLayout.removeAllViews();
        //设置文本尺寸
        float textSize = resources.getDimension(R.dimen.s16);
        //设置按钮高
        int buttonHeight = resources.getDimensionPixelSize(R.dimen.dimens_cizu_detail_header_button_height);
        //左右边距
        int rightPadding = resources.getDimensionPixelSize(R.dimen.dimens_cizu_detail_cizu_button_padding);
        int leftPadding = resources.getDimensionPixelSize(R.dimen.dimens_cizu_detail_cizu_button_padding);
        int margin = resources.getDimensionPixelSize(R.dimen.zc_margin);
        //设置文本的颜色
        int textColor = resources.getColor(R.color.text_gray_333333);

        // Width a row may use: screen width less two margins and four text sizes. A tag's width is
        // estimated as textSize times its character count plus both paddings, so with textSize 40,
        // padding 20 and a two-character word a tag counts as 120. The spacer after it adds one
        // margin.
        float maxWidth = ScreenUtil.getScreenWidth(mContext) - (margin * 2 + 4 * textSize);
        LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParam.setMargins(0, margin / 2, 0, margin / 2);
        LinearLayout buttonLine = new LinearLayout(mContext);
        float currWidth = 0;

        for (String str : list) {
            //两边有间隔 拼接成一行 拼接
            float currTextWidth = textSize * str.length() + rightPadding + leftPadding;
            float totalWidth = currWidth + currTextWidth;
            // When the next tag would pass maxWidth, the current row is added and a new one
            // started. A row with more than one child first loses its last child, the spacer after
            // its final tag. The new row's width starts at this tag's width.
            if (totalWidth > maxWidth) {
                //超过最大长度 另起一行
                if (buttonLine.getChildCount() > 1) {
                    buttonLine.removeViewAt(buttonLine.getChildCount() - 1);
                }
                targetLayout.addView(buttonLine);
                buttonLine = new LinearLayout(this);
                totalWidth = textSize * str.length() + rightPadding + leftPadding;
            }
            // Every row gets the same parameters, with margin / 2 above and below.
            buttonLine.setLayoutParams(buttonParam);
            //水平布局
            buttonLine.setOrientation(LinearLayout.HORIZONTAL);
            TextView cizu = new TextView(this);
            cizu.setText(str);
            cizu.setTextColor(textColor);
            cizu.setBackgroundResource(R.drawable.ciyu_button_gray_selector);
            cizu.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            cizu.setPadding(leftPadding, 0, rightPadding, 0);
            // Tapping a tag looks that word up and opens its own detail page.
            cizu.setOnClickListener(new CiZuClickListener(str));
            cizu.setHeight(buttonHeight);
            buttonLine.addView(cizu);
            currWidth = totalWidth;
            //水平布局设置
            TextView space = new TextView(this);
            LinearLayout.LayoutParams spaceParam = new LinearLayout.LayoutParams(margin, LinearLayout.LayoutParams.MATCH_PARENT);
            space.setLayoutParams(spaceParam);
            buttonLine.addView(space);
            currWidth = margin + currWidth;
        }
        // The last row is added after the loop and keeps its trailing spacer.
        targetLayout.addView(buttonLine);
    }

    /**
     * 注册本地下载广播接收器
     */
    public void registerDownloadReceiver() {
        IntentFilter downloadFilter = new IntentFilter();
        // Only these four actions reach downloadReceiver, through the app-local broadcast manager.
        downloadFilter.addAction("com.yjhf.chinese.action.broadcast_download_start");
        downloadFilter.addAction("com.yjhf.chinese.action.broadcast_download_step");
        downloadFilter.addAction("com.yjhf.chinese.action.broadcast_download_paused");
        downloadFilter.addAction("com.yjhf.chinese.action.broadcast_download_finished");
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, downloadFilter);
    }

    /**
     * 注销下载广播接收器
     */
    public void unregisterDownloadReceiver() {
        if (downloadReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
        }
    }

    private void updateDownloadProgress(int percent) {
        String percentText = "";
        // A negative percent leaves the label blank, and 42 shows "42%"; the bar receives the raw
        // value.
        if (percent >= 0) {
            percentText = percent + "%";
        }
        downloadingText.setText(percentText);
        downloadProgressBar.setProgress(percent);
    }

    private void handleDownloadRequest(int tipRes) {
        // On mobile data a new download needs confirmation in a dialog. With no network only a
        // toast is shown, and on any other connection the download starts directly. In both
        // network cases a download already running for "detail_yuwen" only has its auto flag
        // cleared and the user is told.
        if (DeviceStateUtil.isMobileData(mContext)) {
            if (DownloadHelper.isDownloading("detail_yuwen")) {
                DownloadHelper.clearAutoFlag("detail_yuwen");
                ToastUtil.show(mContext, getString(R.string.package_downloading));
            } else {
                ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setMessage(tipRes);
                dialog.setNegativeText(R.string.zc_no);
                dialog.setPositiveText(R.string.zc_yes);
                dialog.setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The download is requested with the same arguments as the direct path
                        // below, then the toast shows and the dialog closes.
                        DownloadHelper.startDownload(mContext,
                                "detail_yuwen",
                                false);
                        ToastUtil.show(mContext, getString(R.string.package_download_start));
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        } else if (!DeviceStateUtil.isNetworkAvailable(mContext)) {
            ToastUtil.show(mContext, getString(R.string.without_network_to_download));
        } else {
            if (DownloadHelper.isDownloading("detail_yuwen")) {
                DownloadHelper.clearAutoFlag("detail_yuwen");
                ToastUtil.show(mContext, getString(R.string.package_downloading));
            } else {
                DownloadHelper.startDownload(mContext,
                        "detail_yuwen",
                        false);
                ToastUtil.show(mContext, getString(R.string.package_download_start));
            }
        }
    }

    /**
     * Shown while a download runs: prompt text, percentage and progress bar are visible, and both
     * buttons are hidden.
     */
    private void showDownloadingState() {
        emptyPromptLayout.setVisibility(View.VISIBLE);
        emptyOperateLayout.setVisibility(View.VISIBLE);
        emptyPromptText.setVisibility(View.VISIBLE);
        emptyPromptText.setText(R.string.footer_zici_shiyi_operation_text_downloading);
        downloadButton.setVisibility(View.GONE);
        updateButton.setVisibility(View.GONE);
        downloadingText.setVisibility(View.VISIBLE);
        downloadProgressBar.setVisibility(View.VISIBLE);
    }

    private void showUpdateState() {
        emptyPromptLayout.setVisibility(View.VISIBLE);
        emptyOperateLayout.setVisibility(View.VISIBLE);
        emptyPromptText.setVisibility(View.VISIBLE);
        emptyPromptText.setText(R.string.footer_zici_detail_operation_update_text);
        downloadButton.setVisibility(View.GONE);
        updateButton.setVisibility(View.VISIBLE);
        downloadingText.setVisibility(View.GONE);
        downloadProgressBar.setVisibility(View.GONE);
    }

    private void showDownloadState() {
        emptyPromptLayout.setVisibility(View.VISIBLE);
        emptyOperateLayout.setVisibility(View.VISIBLE);
        emptyPromptText.setVisibility(View.VISIBLE);
        emptyPromptText.setText(R.string.footer_zici_shiyi_operation_download_text);
        downloadButton.setVisibility(View.VISIBLE);
        updateButton.setVisibility(View.GONE);
        downloadingText.setVisibility(View.GONE);
        downloadProgressBar.setVisibility(View.GONE);
    }

    /**
     * Called after a successful download; hides the panel and queries the detail again.
     */
    private void hideDownloadState() {
        emptyPromptLayout.setVisibility(View.GONE);
        emptyOperateLayout.setVisibility(View.GONE);
        queryDetail(text);
    }

    private void checkPinyinAudio(final List<String> list) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a ThreadPool worker; on the main thread a true result adds the audio
                // icon and the touch handler.
                boolean result = VoiceDatabase.getInstance().hasAll(list);

                Message msg = new Message();
                msg.what = MSG_PINYIN_CHECKED;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
    }

    private void queryCiZu(final String ci) {
        if (!TextUtils.isEmpty(ci)) {
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // Looks up the tapped word in the dictionary database; MSG_CIZU_LOADED then
                    // opens the new page from the result.
                    ZcCiZu cizu = DictionaryDatabase.getInstance().queryCizu(ci, 231L);

                    Message msg = new Message();
                    msg.what = MSG_CIZU_LOADED;
                    msg.obj = cizu;
                    handler.sendMessage(msg);
                }
            });
        }
    }

    private void queryDetail(final String text) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Reads the explanation for this word from the detail database; the result
                // replaces detailData on the main thread.
                ZcDetail detail = DetailDatabase.getInstance().getDetail(text);

                Message msg = new Message();
                msg.what = MSG_DETAIL_LOADED;
                msg.obj = detail;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 词语按钮的点击监听 查询该词语并跳转到其详情
     */
    private class CiZuClickListener implements View.OnClickListener {

        private String ci;

        public CiZuClickListener(String word) {
            ci = word;
        }

        @Override
        public void onClick(View view) {
            // Ignored for empty text and while an earlier lookup is still pending.
            if (!TextUtils.isEmpty(ci)) {
                if (!requestPending) {
                    queryCiZu(ci);
                    requestPending = true;
                }
            }
        }
    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Each action applies only when the broadcast is not flagged as background (a missing
            // flag counts as background) and its resource name is "detail_yuwen"; other broadcasts
            // are ignored.
            if (action.equals("com.yjhf.chinese.action.broadcast_download_start")) {
                if (!intent.getBooleanExtra("param_download_background", true)
                        && intent.getStringExtra("param_download_resname").equals("detail_yuwen")) {
                    // A start resets the bar to 0 and switches to the downloading panel; each step
                    // then updates the percentage and keeps that panel.
                    updateDownloadProgress(0);
                    showDownloadingState();
                }
            } else if (action.equals("com.yjhf.chinese.action.broadcast_download_step")) {
                if (!intent.getBooleanExtra("param_download_background", true)
                        && intent.getStringExtra("param_download_resname").equals("detail_yuwen")) {
                    updateDownloadProgress(intent.getIntExtra("param_download_step", 0));
                    showDownloadingState();
                }
            } else if (action.equals("com.yjhf.chinese.action.broadcast_download_paused")) {
                if (!intent.getBooleanExtra("param_download_background", true)
                        && intent.getStringExtra("param_download_resname").equals("detail_yuwen")) {
                    // A pause resets the bar and returns to the update prompt if the package
                    // needed updating, otherwise to the download prompt.
                    updateDownloadProgress(0);
                    if (updateAvailable) {
                        showUpdateState();
                    } else {
                        showDownloadState();
                    }
                }
            } else if (action.equals("com.yjhf.chinese.action.broadcast_download_finished")) {
                if (!intent.getBooleanExtra("param_download_background", true)
                        && intent.getStringExtra("param_download_resname").equals("detail_yuwen")) {
                    // On success the last step value is shown and hideDownloadState queries the
                    // detail again; on failure it behaves like a pause.
                    if (intent.getBooleanExtra("param_download_result", false)) {
                        updateDownloadProgress(intent.getIntExtra("param_download_step", 0));
                        hideDownloadState();
                    } else {
                        updateDownloadProgress(0);
                        if (updateAvailable) {
                            showUpdateState();
                        } else {
                            showDownloadState();
                        }
                    }
                }
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private class DetailHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_CIZU_LOADED: {
                    // Opens a new detail page for the looked-up word with type 1 and favourites
                    // shielded, passing the same dictation word. It then clears requestPending so
                    // tags respond again.
                    ZcCiZu cizu = (ZcCiZu) msg.obj;
                    Intent intent = new Intent(mContext, CizuDetailActivity.class);
                    intent.putExtra(EXTRA_DICTATION, word);
                    intent.putExtra(EXTRA_TEXT, cizu.ci);
                    intent.putExtra(EXTRA_TONGYICI, cizu.tongyici);
                    intent.putExtra(EXTRA_FANYICI, cizu.fanyici);
                    intent.putExtra(EXTRA_PINYIN, cizu.pinyin);
                    intent.putExtra(EXTRA_CIZU_TYPE, 1);
                    intent.putExtra(EXTRA_IS_SHIELD_FAVORITE, true);
                    startActivity(intent);
                    requestPending = false;
                }
                break;

                case MSG_DETAIL_LOADED:
                    detailData = (ZcDetail) msg.obj;
                    // An empty explanation shows nullView with this word as its query text and
                    // hides the content and the link; otherwise the phonetic HTML header is
                    // prepended to the explanation before rendering.
                    if (TextUtils.isEmpty(detailData.zhujie)) {
                        contentView.setVisibility(View.GONE);
                        nullView.setVisibility(View.VISIBLE);
                        goKkdictText.setVisibility(View.GONE);
                        nullView.setNeedQueryText(text);
                    } else {
                        nullView.setVisibility(View.GONE);
                        contentView.setWebContent(PinyinHtml.getPhoneticHtml() + detailData.zhujie);
                    }
                    break;


                case MSG_PINYIN_CHECKED:
                    boolean result = (Boolean) msg.obj;
                    if (result) {
                        // The drawable gets bounds of its minimum size so it can be set as the
                        // right compound drawable of the pinyin line.
                        Drawable drawable = getResources().getDrawable(R.drawable.detail_pinyin_voice);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        pinyinText.setCompoundDrawables(null, null, drawable, null);
                        pinyinText.setOnTouchListener(pinyinTouchListener);
                    }
                    break;
            }
        }
    }

    private View.OnTouchListener pinyinTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Returning true on ACTION_DOWN keeps the gesture coming to this listener so ACTION_UP
            // arrives; up and cancel both clear the pressed background.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    view.setBackgroundResource(R.color.gray_f6f6f6);
                    return true;

                case MotionEvent.ACTION_UP:
                    view.setBackgroundResource(R.color.transparent);
                    // Plays the syllable tone codes in order, only when the voice package check
                    // passes.
                    if (VoicePlayer.checkVoicePackage(CizuDetailActivity.this)) {
                        VoicePlayer.playList(pinyinList);
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                    view.setBackgroundResource(R.color.transparent);
                    break;
            }
            return false;
        }
    };

}
