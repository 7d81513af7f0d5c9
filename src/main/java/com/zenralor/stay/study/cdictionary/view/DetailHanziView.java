/*
 * Shows the detail page for one hanzi taken from a dictation list: a big character box, up to
 * eight pinyin readings, radical, structure and stroke info, two web-rendered explanation
 * sections, and word and idiom lists. setData picks the character and derives hanziId, then queues
 * loadZi, loadDetail (through getData), getSummary and loadFavorite on ThreadPool. Each query
 * posts one Message to DetailHandler, which binds the result to views on the looper of the thread
 * that built this view. Local broadcasts about offline package downloads and deletions move the
 * empty-state area between download, update and progress states and refresh the stroke-movie
 * background. Toggle buttons collapse or expand sections through toggleSection, and release undoes
 * what setData added.
 */
package com.zenralor.stay.study.cdictionary.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanrivel.pub.util.network.DeviceStateUtil;
import com.lanrivel.pub.util.common.ToastUtil;
import com.geek.thread.ThreadPool;
import com.zenralor.stay.R;
import com.zenralor.stay.study.cdictionary.activity.BiShunActivity;
import com.zenralor.stay.study.cdictionary.activity.CizuDetailActivity;
import com.zenralor.stay.study.cdictionary.activity.CizuResultActivity;
import com.zenralor.stay.study.cdictionary.database.DetailDatabase;
import com.zenralor.stay.study.cdictionary.database.DictionaryDatabase;
import com.zenralor.stay.study.cdictionary.database.DictionaryDatabase3;
import com.zenralor.stay.study.cdictionary.database.MovieDatabase;
import com.zenralor.stay.study.cdictionary.download.DownloadHelper;
import com.zenralor.stay.study.cdictionary.voice.FontCache;
import com.zenralor.stay.study.cdictionary.voice.PinyinHtml;
import com.zenralor.stay.study.cdictionary.voice.PinyinToneCodec;
import com.zenralor.stay.study.cdictionary.voice.SqlUtils;
import com.zenralor.stay.study.cdictionary.voice.VoicePlayer;
import com.zenralor.stay.study.cdictionary.model.ZcDictation;
import com.zenralor.stay.study.cdictionary.model.ZcWord;
import com.zenralor.stay.study.cdictionary.model.db.ZcCiZu;
import com.zenralor.stay.study.cdictionary.model.db.ZcDetail;
import com.zenralor.stay.study.cdictionary.model.db.ZcSummary;
import com.zenralor.stay.study.cdictionary.model.db.ZcZi;

import java.util.ArrayList;
import java.util.List;

/**
 * 单字释义界面
 */
public class DetailHanziView extends ZcDetailBaseView implements View.OnClickListener,
        DetailContentView.OnWebViewLoadFinishedListener {

    /**
     * Message codes handled by DetailHandler; each background loader posts exactly one of these
     * with its result in msg.obj, so the six values must stay distinct.
     */
    private static final int MSG_CIZU_DETAIL = 200;
    private static final int MSG_CIZU_BRIEF = 201;
    private static final int MSG_FAVORITE = 202;
    private static final int MSG_ZC_DETAIL = 203;
    private static final int MSG_ZI_INFO = 204;
    private static final int MSG_SUMMARY = 205;
    /**
     * Starts as an empty ZcZi, is replaced only by a MSG_ZI_INFO result whose id is non-zero, and
     * is set to null by release.
     */
    private ZcZi currentZi; // 具体的单字信息


    /**
     * The empty-state widgets are switched together by showDownloadState, showUpdateState and
     * showDownloadingState, and hidden by hideEmptyState or by getData when the detail database is
     * ready.
     */
    private LinearLayout emptyPromptLayout;     // 无离线包提示视图
    private LinearLayout emptyOperateLayout;    // 无离线包操作区域
    private TextView emptyPromptText;           // 缺失离线包文本
    private Button downloadButton;              // 下载详解按钮
    private Button updateButton;                // 更新详解按钮
    private ProgressBar downloadProgress;       // 下载进度
    private TextView downloadingText;           // 下载进度文本

    private TextView goKkdictView;              // 跳转到kk词典的视图

    private ZcTianZiView bigWordView;           // 左上方的田字格
    /**
     * Eight fixed slots; bindZiInfo fills them in reading order and stores the bare reading as
     * each view's tag, which touchListener later turns into a voice code.
     */
    private TextView[] pinyinViews;             // 左上方的拼音列表
    // 单字的一些基本信息，包含部首、结构、笔划、部外笔划等内容
    private TextView bushouView, jiegouView, bihuaView, buwaiView;
    /**
     * Comes from SqlUtils.getWordId on the word text; getData, hideEmptyState and getSummary cast
     * it to char to rebuild the character string for their queries, and onMovieClicked passes it
     * on as the movie id.
     */
    private int hanziId;                        // 当前单字ID
    private ZcWord currentWord;                  // 当前单字对应的字典信息

    /**
     * Copy of the hasVisibleTitle argument taken in setData.
     */
    private boolean isLastItem;
    /**
     * Set to true by getData when the detail database needs initialising; after a paused or failed
     * detail download, downloadReceiver uses it to choose the update state over the download
     * state.
     */
    private boolean needsUpdate;                // 是否需要更新

    private Typeface typeface;
    /**
     * Built in initView, so its messages run on that thread's looper; every ThreadPool runnable
     * hands its result here instead of touching views itself.
     */
    private DetailHandler messageHandler;       // 消息队列

    private LinearLayout contentLayout; // 整体线性布局


    private ToggleButton zhujieToggle;          // 注解Toggle
    private ToggleButton wysToggle;             // 网友释义Toggle
    private View zhujieDot;                     // 注解的小圆点
    private View wysDot;                        // 网友释义的小圆点
    private DetailContentView zhujieContent;    // 注解内容
    private DetailContentView wysContent;       // 网友释义内容
    /**
     * Child positions captured in findViews while both content views are still in the layout, so
     * setData can insert fresh DetailContentView instances at the same places.
     */
    private int zhujieIndex, wysIndex;          // 注解、网友释义在布局中的下标

    private ToggleButton ciyuToggle;            // 词语Toggle
    private ToggleButton chengyuToggle;         // 成语Toggle
    private View ciyuDot;                       // 词语的小圆点
    private View chengyuDot;                    // 成语的小圆点
    private CizuContentView ciyuView;           // 词语内容
    private CizuContentView chengyuView;        // 成语内容

    private TextView startDictationView;        // 开始默写的按钮
    /**
     * Filled from MovieDatabase.isMovieExist through MSG_FAVORITE; together with hasMovie it
     * decides the big word background and what a tap on it does.
     */
    private boolean isCollected = false;        // 当前字是否有笔顺动画
    /**
     * Read once in initView and refreshed by deleteReceiver when the "movie" package is deleted or
     * finishes downloading.
     */
    private boolean hasMovie;                   // 是否有笔顺动画离线包
    /**
     * Set by bindCizuList when the ciyu words number more than 10; toggleSection reads it so
     * expanding the ciyu section brings back the more button only in that case.
     */
    private boolean hasMoreCiyu;                // 词语是否能展示“更多”按钮
    /**
     * Guard for cizu lookups: set before a query is queued and cleared only after the handler
     * starts CizuDetailActivity, so taps while a lookup is pending are ignored.
     */
    private boolean loadingCizu;                // 标记当前是否正在加载词语详情

    private View moreCiyuButton;                // 词语区域的“更多”按钮
    private ZcDetail currentDetail;              // 字词释义内容
    /**
     * Replaced wholesale by each MSG_SUMMARY result before bindCizuList rebuilds both lists from
     * it.
     */
    private List<ZcSummary> summaries;        // 词语列表
    /**
     * This view's own list, separate from the setData argument; setData appends to it and release
     * clears it.
     */
    private ArrayList<ZcDictation> dictations;



    /**
     * Every constructor ends in initView, so any construction path inflates the layout, binds
     * listeners and registers the broadcast receivers.
     */
    public DetailHanziView(Context context) {
        super(context);
        initView(context);
    }

    public DetailHanziView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DetailHanziView(Context context, @Nullable AttributeSet attrs, int defAttributeId) {
        super(context, attrs, defAttributeId);
        initView(context);
    }

    /**
     * Initialize the view of DetailHanziView.
     *
     * @param context
     */
    private void initView(Context context) {

        // Add this view to the root container.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true adds the zc_detail children under this view, which is what lets
        // findViewById in findViews find them.
        inflater.inflate(R.layout.zc_detail, this, true);
        // create the data
        currentZi = new ZcZi();
        currentDetail = new ZcDetail();
        // Install state of the stroke movie package at construction; deleteReceiver keeps it
        // current afterwards.
        hasMovie = DownloadHelper.isInstalled("movie");
        summaries = new ArrayList<>();
        dictations = new ArrayList<>();
        // create the typeface of the pinyin.
        typeface = FontCache.getTypeface(context, 2);
        // create the handler.
        messageHandler = new DetailHandler();
        // Order matters: findViews needs the typeface loaded above and fills the fields
        // bindListeners uses, and resetToggles runs after the listeners are bound, so each
        // setChecked that changes a state runs toggleSection and applies the matching visibility.
        findViews();
        bindListeners();
        resetToggles();
        // Registration happens only here, during construction; release is the only place the
        // receivers are removed.
        registerReceivers();
    }

    private void findViews() {
        // Find the tianzige for single hanzi
        bigWordView = findViewById(R.id.detail_text_big_word);
        // Find all pinyin(8) for the pinyinViews
        pinyinViews = new TextView[8];
        // Array positions match reading order, because bindZiInfo writes reading i into
        // pinyinViews[i].
        pinyinViews[0] = findViewById(R.id.detail_button_pinyin_0);
        pinyinViews[1] = findViewById(R.id.detail_button_pinyin_1);
        pinyinViews[2] = findViewById(R.id.detail_button_pinyin_2);
        pinyinViews[3] = findViewById(R.id.detail_button_pinyin_3);
        pinyinViews[4] = findViewById(R.id.detail_button_pinyin_4);
        pinyinViews[5] = findViewById(R.id.detail_button_pinyin_5);
        pinyinViews[6] = findViewById(R.id.detail_button_pinyin_6);
        pinyinViews[7] = findViewById(R.id.detail_button_pinyin_7);
        // Set the typeface for the pinyin views.
        for (TextView v : pinyinViews) {
            // Applies the pinyin typeface loaded in initView, which is why the typeface is created
            // before findViews is called.
            v.setTypeface(typeface);
        }

        bushouView = findViewById(R.id.detail_text_bushou);
        jiegouView = findViewById(R.id.detail_text_jiegou);
        bihuaView = findViewById(R.id.detail_text_bihua);
        buwaiView = findViewById(R.id.detail_text_buwai);
        // Find the content layout.
        contentLayout = findViewById(R.id.detail_linear_content);
        // Find the zhujie's toggle button.
        zhujieToggle = findViewById(R.id.detail_togglebutton_header_zhujie_id);
        // Find the wys's toggle button.
        wysToggle = findViewById(R.id.detail_togglebutton_header_wys_id);
        // Find the zhujie's small dot.
        zhujieDot = findViewById(R.id.detail_line_dot_zhujie_id);
        // Find the wys's small dot.
        wysDot = findViewById(R.id.detail_line_dot_wys_id);
        // Find the zhujie's content layout.
        zhujieContent = findViewById(R.id.detail_detail_zhujie_id);
        // Find the wys's content layout.
        wysContent = findViewById(R.id.detail_detail_wys_id);
        // Both indices are read before the removeView calls below; reading them afterwards would
        // return -1 because the views would no longer be children.
        wysIndex = contentLayout.indexOfChild(wysContent);
        zhujieIndex = contentLayout.indexOfChild(zhujieContent);
        // Find the ciyu's toggle button.
        ciyuToggle = findViewById(R.id.detail_ciyu_togglebutton_header_ciyu_id);
        // Find the chengyu's toggle button.
        chengyuToggle = findViewById(R.id.detail_ciyu_togglebutton_header_chengyu_id);
        // Find the Cizu's content view for Ci Yu
        ciyuView = findViewById(R.id.cizu_ciyu);
        moreCiyuButton = findViewById(R.id.detail_ciyu_more_ciyu_button_id);
        // Find the Cizu's content view for Cheng Yu
        chengyuView = findViewById(R.id.cizu_chengyu);
        // Find the Ci Yu's small dot.
        ciyuDot = findViewById(R.id.detail_ciyu_line_dot_ciyu_id);
        // Find the Cheng Yu's small dot.
        chengyuDot = findViewById(R.id.detail_ciyu_line_dot_chengyu_id);

        startDictationView = findViewById(R.id.detail_start_dictation);

        emptyPromptLayout = findViewById(R.id.detail_hanzi_impty_prompt_linearlayout_id);
        emptyOperateLayout = findViewById(R.id.detail_hanzi_impty_operate_linearlayout_id);
        emptyPromptText = findViewById(R.id.detail_hanzi_impty_prompt_shiyi_textview_id);
        // 下载详解离线包按钮
        downloadButton = findViewById(R.id.detail_hanzi_impty_action_shiyi_download_button_id);
        // 更新详解离线包按钮
        updateButton = findViewById(R.id.detail_hanzi_impty_action_shiyi_update_button_id);
        downloadProgress = findViewById(R.id.detail_hanzi_impty_action_shiyi_step_progressbar_id);
        downloadingText = findViewById(R.id.detail_hanzi_impty_action_shiyi_downloading_button_id);

        goKkdictView = findViewById(R.id.go_kkdict);

        // The layout copies only mark positions; they are taken out here, and setData inserts new
        // instances at wysIndex and zhujieIndex for each character shown.
        contentLayout.removeView(wysContent);
        contentLayout.removeView(zhujieContent);

    }

    /**
     * Bind all listener for the detail view!
     */
    private void bindListeners() {
        // bind onClick event listener for the big hanzi view.
        bigWordView.setOnClickListener(this);
        // bind onClick event listener for the more Ci Yu button.
        moreCiyuButton.setOnClickListener(this);
        // bind onClick event listener for the start dictation button.
        startDictationView.setOnClickListener(this);
        // bind onTouch event listener for the pinyin views.
        for (TextView v : pinyinViews) {
            // Pinyin views use a touch listener rather than a click listener so the press
            // highlight and the voice playback on release are handled in one place.
            v.setOnTouchListener(touchListener);
        }
        // bind ontoggle changed event listener for the four toggle buttons.
        zhujieToggle.setOnCheckedChangeListener(checkedChangeListener);
        // All four toggles share one listener that forwards to toggleSection, so checked means
        // collapsed and unchecked means expanded for every section.
        wysToggle.setOnCheckedChangeListener(checkedChangeListener);
        ciyuToggle.setOnCheckedChangeListener(checkedChangeListener);
        chengyuToggle.setOnCheckedChangeListener(checkedChangeListener);
        // bind the onButtonClick event listener for the ciyu and chengyu item.
        ciyuView.setOnButtonClickListener(ciyuClickListener);
        chengyuView.setOnButtonClickListener(chengyuClickListener);

        // Both buttons end in onClick, which calls showDownloadDialog for the detail package with
        // a different prompt string for download and for update.
        downloadButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);

        goKkdictView.setOnClickListener(this);
    }


    /**
     * Default state: annotation, netizen and ciyu sections expanded, chengyu collapsed, because a
     * checked toggle means collapsed in toggleSection.
     */
    private void resetToggles() {
        wysToggle.setChecked(false);
        zhujieToggle.setChecked(false);
        ciyuToggle.setChecked(false);
        chengyuToggle.setChecked(true);
    }


    /**
     * Both filters include the download_finished action: deleteReceiver reacts to it only for the
     * "movie" package, while downloadReceiver reacts only for "detail_yuwen".
     */
    private void registerReceivers() {
        // Register the Download helper broadcast.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yjhf.chinese.action.broadcast_delete_finished");
        filter.addAction("com.yjhf.chinese.action.broadcast_download_finished");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(deleteReceiver, filter);
        IntentFilter downloadFilter = new IntentFilter();
        downloadFilter.addAction("com.yjhf.chinese.action.broadcast_download_start");
        downloadFilter.addAction("com.yjhf.chinese.action.broadcast_download_step");
        downloadFilter.addAction("com.yjhf.chinese.action.broadcast_download_paused");
        downloadFilter.addAction("com.yjhf.chinese.action.broadcast_download_finished");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(downloadReceiver, downloadFilter);
    }

    /**
     * Removes both receivers from LocalBroadcastManager; only release calls it.
     */
    private void unregisterReceivers() {
        if (deleteReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(deleteReceiver);
        }
        if (downloadReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(downloadReceiver);
        }
    }

    /**
     * Show the hanzi at the given position of the dictation list.
     *
     * @param dictations      the dictation list
     * @param position        position of the current hanzi
     * @param hasNextHanzi    whether the following items are kept for dictation
     * @param hasVisibleTitle passed on to the base view and stored
     */
    @Override
    public void setData(ArrayList<ZcDictation> dictations, int position, boolean hasNextHanzi,
                        boolean hasVisibleTitle) {
        // The base view receives the arguments before this view reads the selected dictation.
        super.setData(dictations, position, hasNextHanzi, hasVisibleTitle);
        isLastItem = hasVisibleTitle;
        // getZcDictation current Hanzi dictation data.
        ZcDictation dictation = dictations.get(position);
        // get current data's words.
        currentWord = dictation.mWordInfo;
        // hanziId is derived from the word text here and then used by every loader queued at the
        // end of setData.
        hanziId = SqlUtils.getWordId(currentWord.mWord);
        bigWordView.setHanziText(currentWord.mWord);
        // When later items remain for dictation, the current and following entries are copied into
        // this view's list; for example 5 dictations at position 2 copy items 2, 3 and 4, three
        // entries in all.
        if (hasNextHanzi) {
            // dictations记录后续默写的信息，为了后面显示开始默写按钮
            int size = dictations.size();
            // Entries are appended without clearing first; the list is emptied only by release.
            for (int i = position; i < size; i++) {
                this.dictations.add(dictations.get(i));
            }
            startDictationView.setVisibility(VISIBLE);
        } else {
            startDictationView.setVisibility(GONE);
            // reset the line padding bottom value
            View line = findViewById(R.id.detail_line_id);
            int left = line.getPaddingLeft();
            int top = line.getPaddingTop();
            int right = line.getPaddingRight();
            int bottom = 0;
            line.setPadding(left, top, right, bottom);
        }
        // New content views are made for each call and inserted at the saved indices; release
        // removes them, so each setData is expected to be paired with one release.
        wysContent = new DetailContentView(mContext);
        contentLayout.addView(wysContent, wysIndex);
        zhujieContent = new DetailContentView(mContext);
        contentLayout.addView(zhujieContent, zhujieIndex);

        // resetToggles runs before getData and getSummary are started. The toggles are
        // therefore back in their default state before any content, synchronous or queued, is set.
        resetToggles();
        // getData sets the empty state and blank sections synchronously when no detail data is
        // usable, and queues the character and detail loads; getSummary and loadFavorite only
        // queue work.
        getData();
        getSummary();
        // Queries the movie table for this id; the answer sets isCollected and redraws the big
        // word background.
        loadFavorite(hanziId);
    }

    /**
     * Clear the shown hanzi and unregister the receivers.
     */
    @Override
    public void release() {
        // Clears every piece of character text and hides all eight pinyin slots, removing their
        // tags so no stale reading can be played.
        bigWordView.setHanziText("");
        for (int i = 0; i < 8; i++) {
            pinyinViews[i].setTag(null);
            pinyinViews[i].setText("");
            pinyinViews[i].setVisibility(GONE);
        }
        bushouView.setText("");
        jiegouView.setText("");
        bihuaView.setText("");
        buwaiView.setText("");
        // Removes the content view instances added by setData; the next setData inserts new ones
        // at the saved indices.
        contentLayout.removeView(wysContent);
        contentLayout.removeView(zhujieContent);
        // currentZi is nulled and the dictation copy cleared; a later MSG_ZI_INFO with a non-zero
        // id puts a new ZcZi back.
        currentZi = null;
        dictations.clear();
        // Receivers are registered only in initView, so after release this view gets no more
        // download or delete broadcasts.
        unregisterReceivers();
    }

    @Override
    public void setTextSize(int size) {
        // Each section with stored content is reloaded through setWebContentOfFontSizeChange with
        // the pinyin HTML header prefixed, made visible, and then passed to toggleSection, which
        // hides it again if its toggle is checked.
        if (!TextUtils.isEmpty(currentDetail.zhujie)) {
            zhujieContent.setWebContentOfFontSizeChange(PinyinHtml.getPinyinHtml() + currentDetail.zhujie);
            zhujieContent.setVisibility(VISIBLE);
            toggleSection(zhujieToggle);
        }
        if (!TextUtils.isEmpty(currentDetail.wys)) {
            wysContent.setWebContentOfFontSizeChange(PinyinHtml.getPinyinHtml() + currentDetail.wys);
            wysContent.setVisibility(VISIBLE);
            toggleSection(wysToggle);
        }
    }


    /**
     * Runs on the looper of the thread that created it in initView; each case consumes the result
     * of one background loader and updates views or starts an activity.
     */
    private class DetailHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Result of a chengyu tap through loadCizuDetail: starts CizuDetailActivity with
                // cizu_type 1 and the word's fields as extras, then clears loadingCizu so another
                // lookup may run.
                case MSG_CIZU_DETAIL: {
                    ZcCiZu cizu = (ZcCiZu) msg.obj;
                    Intent intent = new Intent(mContext, CizuDetailActivity.class);
                    intent.putExtra("dictation", currentWord);
                    intent.putExtra("text", cizu.ci);
                    intent.putExtra("tongyici", cizu.tongyici);
                    intent.putExtra("fanyici", cizu.fanyici);
                    intent.putExtra("pinyin", cizu.pinyin);
                    intent.putExtra("cizu_type", 1);
                    intent.putExtra("param_is_shield_favorite", mShieldFavorite);
                    mContext.startActivity(intent);
                    loadingCizu = false;
                    break;
                }
                // Result of a ciyu tap through loadCizuBrief: the same extras as MSG_CIZU_DETAIL
                // but cizu_type 2.
                case MSG_CIZU_BRIEF: {
                    ZcCiZu cizu = (ZcCiZu) msg.obj;
                    Intent intent = new Intent(mContext, CizuDetailActivity.class);
                    intent.putExtra("dictation", currentWord);
                    intent.putExtra("text", cizu.ci);
                    intent.putExtra("tongyici", cizu.tongyici);
                    intent.putExtra("fanyici", cizu.fanyici);
                    intent.putExtra("pinyin", cizu.pinyin);
                    intent.putExtra("cizu_type", 2);
                    intent.putExtra("param_is_shield_favorite", mShieldFavorite);
                    mContext.startActivity(intent);
                    loadingCizu = false;
                    break;
                }
                // loadFavorite puts a boxed Boolean in msg.obj; the cast unboxes it before the
                // background is chosen.
                case MSG_FAVORITE:
                    isCollected = (boolean) msg.obj;
                    updateBigWordBackground();
                    break;
                // currentDetail is kept so setTextSize can reload the same text later; the netizen
                // section is set before the annotation section.
                case MSG_ZC_DETAIL:
                    currentDetail = (ZcDetail) msg.obj;
                    setWysContent(currentDetail.wys);
                    setZhujieContent(currentDetail.zhujie);
                    break;
                case MSG_ZI_INFO: {
                    ZcZi zi = (ZcZi) msg.obj;
                    // An id of 0 is treated as not found: currentZi and the info views keep
                    // whatever they held before.
                    if (zi.id != 0) {
                        currentZi = zi;
                        bindZiInfo();
                    }
                    break;
                }
                // The whole list is replaced before bindCizuList rebuilds the ciyu and chengyu
                // groups.
                case MSG_SUMMARY:
                    //noinspection unchecked
                    summaries = (List<ZcSummary>) msg.obj;
                    bindCizuList();
                    break;
                default:
                    break;
            }
        }
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Masking with ACTION_MASK drops the pointer index bits, so the switch compares only
            // the base action.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    v.setBackgroundResource(R.color.gray_f6f6f6);
                    // Returning true on ACTION_DOWN is what makes the view receive the matching
                    // ACTION_UP, where playback happens.
                    return true;
                case MotionEvent.ACTION_UP:
                    v.setBackgroundResource(R.color.transparent);
                    // Playback runs only when VoicePlayer.checkVoicePackage passes; the tag is the
                    // bare reading bindZiInfo stored, turned into a tone code by
                    // PinyinToneCodec.toToneCode.
                    if (VoicePlayer.checkVoicePackage(DetailHanziView.this.mContext)) {
                        VoicePlayer.play(PinyinToneCodec.toToneCode((String) v.getTag()));
                    }
                    break;
                default:
                    break;
            }
            // ACTION_UP and every other action fall through to false.
            return false;
        }
    };

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The listener fires after the checked state has changed, so toggleSection sees the
            // new state.
            toggleSection((ToggleButton) buttonView);
        }
    };

    private View.OnClickListener ciyuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tapped item's tag is used as the lookup word; an empty or null tag is ignored by
            // loadCizuBrief.
            String tag = (String) v.getTag();
            loadCizuBrief(tag);
        }
    };

    private View.OnClickListener chengyuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same as the ciyu listener but routed to loadCizuDetail, which produces cizu_type 1.
            String tag = (String) v.getTag();
            loadCizuDetail(tag);
        }
    };

    private BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A successful delete of the "movie" package re-reads hasMovie and re-queries the
            // movie flag, so the big word background is redrawn through MSG_FAVORITE.
            if (action.equals("com.yjhf.chinese.action.broadcast_delete_finished")) {
                boolean result = intent.getBooleanExtra("param_delete_result", false);
                if (result && intent.getStringExtra("param_delete_param").equals("movie")) {
                    hasMovie = DownloadHelper.isInstalled("movie");
                    loadFavorite(hanziId);
                }
            } else if (action.equals("com.yjhf.chinese.action.broadcast_download_finished")) {
                // A successful download of the "movie" package does the same refresh as the delete
                // case, switching the background to match the newly installed package.
                boolean result = intent.getBooleanExtra("param_download_result", false);
                if (result && intent.getStringExtra("param_download_resname").equals("movie")) {
                    hasMovie = DownloadHelper.isInstalled("movie");
                    loadFavorite(hanziId);
                }
            }
        }
    };

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.yjhf.chinese.action.broadcast_download_start")) {
                // The background flag defaults to true, so only broadcasts that explicitly mark a
                // foreground download of the "detail_yuwen" package change this view.
                boolean result = intent.getBooleanExtra("param_download_background", true);
                if (!result) {
                    // 获取下载的文件包名称
                    // 判断下载的如果是详解文件包，则更新下载进度的界面显示
                    if (intent.getStringExtra("param_download_resname").equals("detail_yuwen")) {
                        // 更新下载进度
                        setDownloadProgress(0);
                        // 显示下载中状态
                        showDownloadingState();
                    }
                }
            } else if (action.equals("com.yjhf.chinese.action.broadcast_download_step")) {
                // Each progress step sets the percentage and keeps the downloading state shown, so
                // a step can bring it back even if nothing was showing.
                boolean result = intent.getBooleanExtra("param_download_background", true);
                if (!result) {
                    // 获取下载的文件包名称
                    // 判断下载的如果是详解文件包，则更新下载进度的界面显示
                    if (intent.getStringExtra("param_download_resname").equals("detail_yuwen")) {
                        // 获取进度
                        int step = intent.getIntExtra("param_download_step", 0);
                        // 更新下载进度
                        setDownloadProgress(step);
                        // 显示下载中状态
                        showDownloadingState();
                    }
                }
            } else if (action.equals("com.yjhf.chinese.action.broadcast_download_paused")) {
                boolean result = intent.getBooleanExtra("param_download_background", true);
                if (!result) {
                    // 获取下载的文件包名称
                    // 判断下载的如果是详解文件包，则更新下载进度的界面显示
                    if (intent.getStringExtra("param_download_resname").equals("detail_yuwen")) {
                        // After a pause the progress goes back to 0 and the button matches what
                        // getData decided: update when the database needed init, otherwise
                        // download.
                        if (needsUpdate) {
                            // 更新下载进度
                            setDownloadProgress(0);
                            // 显示更新按钮
                            showUpdateState();
                        } else {
                            // 更新下载进度
                            setDownloadProgress(0);
                            // 显示下载按钮
                            showDownloadState();
                        }

                    }
                }
            } else if (action.equals("com.yjhf.chinese.action.broadcast_download_finished")) {
                boolean result = intent.getBooleanExtra("param_download_background", true);
                if (!result) {
                    // 获取下载的文件包名称
                    // 判断下载的如果是详解文件包，则更新下载进度的界面显示
                    if (intent.getStringExtra("param_download_resname").equals("detail_yuwen")) {
                        // On success the final step is shown and hideEmptyState reloads the
                        // detail; on failure the view falls back to the update or download state
                        // like a pause.
                        boolean resultCode = intent.getBooleanExtra("param_download_result", false);
                        if (resultCode) {
                            // 获取进度
                            int step = intent.getIntExtra("param_download_step", 0);
                            // 更新下载进度
                            setDownloadProgress(step);
                            // 无离线包操作界面和提示界面消失，重新加载数据
                            hideEmptyState();
                        } else if (needsUpdate) {
                            // 更新下载进度
                            setDownloadProgress(0);
                            // 显示更新按钮
                            showUpdateState();
                        } else {
                            // 更新下载进度
                            setDownloadProgress(0);
                            // 显示下载按钮
                            showDownloadState();
                        }
                    }
                }
            }
        }
    };


    /**
     * callback function of the detail content view.
     * <br/>Tells whether the given content view counts as loaded.
     *
     * @param detailContentView the child view of the DetailContentView or subclass.
     * @return If the finish bit is True, current view is finished, otherwise not.
     */
    @Override
    public boolean onWebViewLoadFinished(DetailContentView detailContentView) {
        // Starts at true, so views other than the two content views, and expanded sections, count
        // as finished; a collapsed section counts only if isContentLoaded says so.
        boolean result = true;
        if (detailContentView.equals(zhujieContent)) {
            if (!zhujieToggle.isChecked()) {
                result = isContentLoaded(detailContentView);
            }
        } else if (detailContentView.equals(wysContent)) {
            if (!wysToggle.isChecked()) {
                result = isContentLoaded(detailContentView);
            }
        }
        return result;
    }

    /**
     * Check is the detail content view has been loaded.
     *
     * @param detailContentView the view to check
     * @return
     * <ul>
     * <li>True: loaded.</li>
     * <li>False: not loaded.</li>
     * </ul>
     */
    private boolean isContentLoaded(DetailContentView detailContentView) {
        // Either the content view reported its load as finished, or it has already been laid out
        // with a non-zero height.
        return (detailContentView.isLoadFinished() || detailContentView.getHeight() != 0);
    }


    /**
     * Hide or show the section of the toggle.
     *
     * @param toggleButton The toggle for section.
     */
    private void toggleSection(ToggleButton toggleButton) {
        // A checked toggle means collapsed: the section content and its dot are set to GONE.
        if (toggleButton.isChecked()) { // Collapsing
            if (toggleButton.equals(zhujieToggle)) {        // zhujie
                zhujieContent.setVisibility(GONE);
                zhujieDot.setVisibility(GONE);
            } else if (toggleButton.equals(wysToggle)) {    // wys
                wysContent.setVisibility(GONE);
                wysDot.setVisibility(GONE);
            } else if (toggleButton.equals(ciyuToggle)) {   // ciyu
                ciyuView.setVisibility(GONE);
                ciyuDot.setVisibility(GONE);
                // Collapsing ciyu also hides the more button, which lives outside ciyuView.
                moreCiyuButton.setVisibility(GONE);
            } else if (toggleButton.equals(chengyuToggle)) {    // chengyu
                chengyuView.setVisibility(GONE);
                chengyuDot.setVisibility(GONE);
            }
        } else {    // Expanding
            if (toggleButton.equals(zhujieToggle)) {        // zhujie
                zhujieContent.setVisibility(VISIBLE);
                zhujieDot.setVisibility(VISIBLE);
            } else if (toggleButton.equals(wysToggle)) {    // wys
                wysContent.setVisibility(VISIBLE);
                wysDot.setVisibility(VISIBLE);
            } else if (toggleButton.equals(ciyuToggle)) {   // ciyu
                ciyuView.setVisibility(VISIBLE);
                ciyuDot.setVisibility(VISIBLE);
                // Expanding ciyu shows the more button only when bindCizuList found more than 10
                // ciyu words.
                if (hasMoreCiyu) {
                    moreCiyuButton.setVisibility(VISIBLE);
                } else {
                    moreCiyuButton.setVisibility(GONE);
                }
            } else if (toggleButton.equals(chengyuToggle)) {    // chengyu
                chengyuView.setVisibility(VISIBLE);
                chengyuDot.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Load Cizu detail by specified word.
     *
     * @param word the Cizu
     */
    private void loadCizuDetail(final String word) {
        // Does nothing for an empty word or while another lookup is pending; loadingCizu is set
        // before queuing, so a quick double tap starts one query.
        if (!TextUtils.isEmpty(word) && !loadingCizu) {
            loadingCizu = true;
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    DictionaryDatabase db = DictionaryDatabase.getInstance();
                    // The query runs on a pool thread and its result goes back through
                    // MSG_CIZU_DETAIL, where the activity is started on the handler's thread.
                    ZcCiZu description = db.queryCizu(word, 231L);
                    Message message = new Message();
                    message.what = MSG_CIZU_DETAIL;
                    message.obj = description;
                    messageHandler.sendMessage(message);
                }
            });
        }
    }

    /**
     * Load Cizu detail by specified word.
     *
     * @param word the Cizu
     */
    private void loadCizuBrief(final String word) {
        // Same flow as loadCizuDetail except for the message code, which makes the handler use
        // cizu_type 2.
        if (!TextUtils.isEmpty(word) && !loadingCizu) {
            loadingCizu = true;
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    DictionaryDatabase db = DictionaryDatabase.getInstance();
                    ZcCiZu description = db.queryCizu(word, 231L);
                    Message message = new Message();
                    message.what = MSG_CIZU_BRIEF;
                    message.obj = description;
                    messageHandler.sendMessage(message);
                }
            });
        }
    }


    /**
     * Load the stroke movie status by specified word id.
     *
     * @param id the word id.
     */
    private void loadFavorite(final int id) {
        // Called from setData and from both deleteReceiver branches; the boolean result is boxed
        // into the message and applied by MSG_FAVORITE.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                MovieDatabase db = MovieDatabase.getInstance();
                boolean result = db.isMovieExist(id);
                Message message = new Message();
                message.what = MSG_FAVORITE;
                message.obj = result;
                messageHandler.sendMessage(message);
            }
        });
    }


    /**
     * The argument is the character string rebuilt from hanziId; the ZcDetail result is applied
     * through MSG_ZC_DETAIL.
     */
    private void loadDetail(final String hanzi) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                DetailDatabase database = DetailDatabase.getInstance();
                ZcDetail detail = database.getDetail(hanzi);
                Message message = new Message();
                message.what = MSG_ZC_DETAIL;
                message.obj = detail;
                messageHandler.sendMessage(message);
            }
        });
    }


    /**
     * 更新大字样式显示
     */
    private void updateBigWordBackground() {
        // 判断笔顺动画离线包是否在等待下载
        if (DownloadHelper.isWaiting("movie")) {
            // Decision order: package waiting for download gives the plain background; no package
            // gives the play background, since a tap offers the download; with the package
            // installed, the play background only when isCollected is true.
            bigWordView.setBackgroundResource(R.drawable.detail_word_bg);
        } else {
            // 判断笔顺动画离线包是否存在
            if (!hasMovie) {
                // 没离线包
                bigWordView.setBackgroundResource(R.drawable.detail_word_play_selector);
            } else {
                // 存在笔顺动画离线包
                if (isCollected) {
                    // 当前字有笔顺动画
                    bigWordView.setBackgroundResource(R.drawable.detail_word_play_selector);
                } else {
                    // 当前字没有笔顺动画
                    bigWordView.setBackgroundResource(R.drawable.detail_word_bg);
                }
            }
        }
    }


    /**
     * 显示详解离线包下载进度
     *
     * @param step 进度值
     */
    private void setDownloadProgress(int step) {
        // Non-negative steps show as a percentage, for example 45 becomes "45%"; a negative step
        // leaves the text empty, and the value is passed to the progress bar either way.
        String stepStr = "";
        if (step >= 0) {
            stepStr = step + "%";
        }
        // 更新百分比文本内容
        downloadingText.setText(stepStr);
        // 更新进度条显示
        downloadProgress.setProgress(step);
    }

    /**
     * 显示无离线包-下载中状态
     */
    private void showDownloadingState() {
        // 无离线包提示界面显示
        emptyPromptLayout.setVisibility(VISIBLE);
        // 无离线包操作界面显示
        emptyOperateLayout.setVisibility(VISIBLE);
        // 缺失离线包文本显示
        emptyPromptText.setVisibility(VISIBLE);
        // 文本内容显示为下载中
        emptyPromptText.setText(R.string.footer_zici_shiyi_operation_text_downloading);
        // 下载按钮不显示
        downloadButton.setVisibility(GONE);
        // 更新按钮不显示
        updateButton.setVisibility(GONE);
        // 下载进度文本显示
        downloadingText.setVisibility(VISIBLE);
        // 下载进度显示
        downloadProgress.setVisibility(VISIBLE);
    }

    /**
     * 显示无离线包-需要更新状态
     */
    private void showUpdateState() {
        // 无离线包提示界面显示
        emptyPromptLayout.setVisibility(VISIBLE);
        // 无离线包操作界面显示
        emptyOperateLayout.setVisibility(VISIBLE);
        // 缺失离线包文本显示
        emptyPromptText.setVisibility(VISIBLE);
        // 文本内容显示为“需要更新”
        emptyPromptText.setText(R.string.footer_zici_detail_operation_update_text);
        // 下载按钮不显示
        downloadButton.setVisibility(GONE);
        // 更新按钮显示
        updateButton.setVisibility(VISIBLE);
        // 下载进度文本不显示
        downloadingText.setVisibility(GONE);
        // 下载进度区域不显示
        downloadProgress.setVisibility(GONE);
    }

    /**
     * 显示无离线包-需要下载状态
     */
    private void showDownloadState() {
        // 无离线包提示界面显示
        emptyPromptLayout.setVisibility(VISIBLE);
        // 无离线包操作界面显示
        emptyOperateLayout.setVisibility(VISIBLE);
        // 缺失离线包文本显示
        emptyPromptText.setVisibility(VISIBLE);
        // 文本内容显示为“需要下载”
        emptyPromptText.setText(R.string.footer_zici_shiyi_operation_download_text);
        // 下载按钮显示
        downloadButton.setVisibility(VISIBLE);
        // 更新按钮不显示
        updateButton.setVisibility(GONE);
        // 下载进度文本不显示
        downloadingText.setVisibility(GONE);
        // 下载进度区域不显示
        downloadProgress.setVisibility(GONE);
    }

    /**
     * 隐藏无离线包状态
     */
    private void hideEmptyState() {
        // 无离线包提示界面不显示
        emptyPromptLayout.setVisibility(GONE);
        // 无离线包操作界面不显示
        emptyOperateLayout.setVisibility(GONE);
        //载入详情内容
        loadDetail(String.valueOf((char) (hanziId)));
    }

    /**
     * Set the wys content
     *
     * @param str The content to set
     */
    private void setWysContent(String str) {
        // The listener is set on each call because setData creates a new wysContent instance every
        // time.
        wysContent.setOnWebViewLoadFinishedListener(this);
        // Empty content hides the toggle, checks it (collapsed), marks the view with setShow(1)
        // and hides it; otherwise the toggle is shown unchecked and the text is loaded with the
        // pinyin HTML header and setShow(2).
        if (TextUtils.isEmpty(str)) {
            wysToggle.setVisibility(GONE);
            wysToggle.setChecked(true);
            wysContent.setShow(1);
            wysContent.setVisibility(GONE);
        } else {
            wysToggle.setVisibility(VISIBLE);
            wysToggle.setChecked(false);
            wysContent.setWebContent(PinyinHtml.getPinyinHtml() + str);
            wysContent.setShow(2);
        }
        // setChecked runs toggleSection through the listener only when the state changes, so this
        // explicit call applies the visibility even when the toggle was already in the wanted
        // state.
        toggleSection(wysToggle);
    }

    /**
     * Set the zhujie content.
     *
     * @param str The content to set
     */
    private void setZhujieContent(String str) {
        zhujieContent.setOnWebViewLoadFinishedListener(this);
        // Unlike setWysContent, the empty case does not set the content to GONE directly; the
        // checked toggle and the toggleSection call below hide it.
        if (TextUtils.isEmpty(str)) {
            zhujieToggle.setVisibility(View.GONE);
            zhujieToggle.setChecked(true);
            zhujieContent.setShow(1);
        } else {
            zhujieToggle.setVisibility(VISIBLE);
            zhujieToggle.setChecked(false);
            zhujieContent.setWebContent(PinyinHtml.getPinyinHtml() + str);
            zhujieContent.setShow(2);
        }
        // Explicit call for the same reason as in setWysContent: a setChecked that does not change
        // the state runs no listener.
        toggleSection(zhujieToggle);
    }

    /**
     * Set the zi basic information.
     */
    private void bindZiInfo() {
        // The pinyin field holds readings separated by '#'; for example "X#Y" fills two slots
        // showing "[X]" and "[Y]" with tags "X" and "Y", and the other slots keep their state.
        if (!TextUtils.isEmpty(currentZi.pinyin)) {
            String[] pinyins = currentZi.pinyin.split("#");
            for (int i = 0; i < pinyins.length; i++) {
                String text = "[" + pinyins[i] + "]";
                pinyinViews[i].setTag(pinyins[i]);
                pinyinViews[i].setText(text);
                pinyinViews[i].setVisibility(VISIBLE);
            }
        }
        bushouView.setText(currentZi.bushou);
        jiegouView.setText(getJiegouText(currentZi.jiegou));
        // One format string serves both stroke counts, applied to zongbihua for the total and to
        // buwaibihua for strokes outside the radical.
        String str = mResources.getString(R.string.bihua);
        bihuaView.setText(String.format(str, currentZi.zongbihua));
        buwaiView.setText(String.format(str, currentZi.buwaibihua));
    }

    /**
     * Maps structure codes 1 to 9 to their string resources; any other value, including 0, gives
     * an empty string.
     */
    private String getJiegouText(int jiegou) {
        String result = "";
        switch (jiegou) {
            case 1:
                result = getResources().getString(R.string.jiegou_single);
                break;
            case 2:
                result = getResources().getString(R.string.jiegou_up_down);
                break;
            case 3:
                result = getResources().getString(R.string.jiegou_up_middle_down);
                break;
            case 4:
                result = getResources().getString(R.string.jiegou_left_right);
                break;
            case 5:
                result = getResources().getString(R.string.jiegou_left_and_right);
                break;
            case 6:
                result = getResources().getString(R.string.jiegou_half_rounded);
                break;
            case 7:
                result = getResources().getString(R.string.jiegou_all_rounded);
                break;
            case 8:
                result = getResources().getString(R.string.jiegou_nest);
                break;
            case 9:
                result = getResources().getString(R.string.jiegou_grade);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Bind the cizu list to cizuView
     */
    private void bindCizuList() {
        // No summaries at all: both sections, their toggles, dots and the more button are hidden.
        if (summaries.size() == 0) {
            ciyuToggle.setVisibility(View.GONE);
            moreCiyuButton.setVisibility(View.GONE);
            ciyuDot.setVisibility(GONE);
            ciyuView.setVisibility(View.GONE);

            chengyuToggle.setVisibility(View.GONE);
            chengyuView.setVisibility(View.GONE);
            chengyuDot.setVisibility(View.GONE);

        } else {
            // One left (ciyu) and one right (chengyu) group is built per summary with a non-empty
            // cizuArr; only the left group gets the reading from ziPinyin.
            List<CizuContentView.CizuGroup> leftList = new ArrayList<>();
            List<CizuContentView.CizuGroup> rightList = new ArrayList<>();

            List<String> ciyu = null;
            for (ZcSummary item : summaries) {
                if (item.cizuArr != null && item.cizuArr.length > 0) {
                    CizuContentView.CizuGroup left = new CizuContentView.CizuGroup();
                    CizuContentView.CizuGroup right = new CizuContentView.CizuGroup();
                    left.words = new ArrayList<>();
                    right.words = new ArrayList<>();
                    left.pinyin = item.ziPinyin;
                    for (ZcSummary.SummaryCizu ci : item.cizuArr) {
                        // 以“@”开头的归入右侧列表
                        if (ci.cizu.startsWith("@")) {
                            right.words.add(ci.cizu.substring(1));
                        } else {
                            // ciyu is non-null only once some group has received a non-'@' entry,
                            // and is then used below as the sign that the ciyu section has
                            // content.
                            ciyu = left.words;
                            ciyu.add(ci.cizu);
                        }
                    }
                    leftList.add(left);
                    rightList.add(right);
                }
            }
            // Counts across all groups; for example ciyu groups of 4, 5 and 3 give a total of 12,
            // which is over 10 and shows the more button.
            int total = 0;
            for (CizuContentView.CizuGroup item : leftList) {
                total += item.words.size();
            }
            int chengyuTotal = 0;
            for (CizuContentView.CizuGroup item : rightList) {
                chengyuTotal += item.words.size();
            }
            // The ciyu section is made visible directly here rather than through toggleSection,
            // and hasMoreCiyu is stored for later expansions.
            if (ciyu != null) {
                ciyuToggle.setVisibility(VISIBLE);
                ciyuView.setCizuList(leftList, total);
                ciyuView.setVisibility(VISIBLE);
                ciyuDot.setVisibility(VISIBLE);
                if (total > 10) {
                    hasMoreCiyu = true;
                    moreCiyuButton.setVisibility(VISIBLE);
                } else {
                    hasMoreCiyu = false;
                    moreCiyuButton.setVisibility(GONE);
                }
            } else {
                ciyuToggle.setVisibility(View.GONE);
                moreCiyuButton.setVisibility(View.GONE);
                ciyuDot.setVisibility(GONE);
                ciyuView.setVisibility(View.GONE);
            }
            // The chengyu list is set and then toggleSection applies its current toggle state,
            // which resetToggles leaves collapsed by default.
            if (chengyuTotal > 0) {
                chengyuToggle.setVisibility(VISIBLE);
                chengyuView.setCizuList(rightList, chengyuTotal);
                toggleSection(chengyuToggle);
            } else {
                chengyuToggle.setVisibility(View.GONE);
                chengyuView.setVisibility(View.GONE);
                chengyuDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * loadZi is always queued first; then there are three cases: no detail database gives the
     * download state and blank sections, a database needing init sets needsUpdate and gives the
     * update state, and otherwise the detail is loaded and the empty state hidden.
     */
    private void getData() {
        // 加载字详解信息bean
        loadZi(hanziId);
        // 判断详解数据库是否存在
        if (!DetailDatabase.isDatabaseExist()) {
            // 详解数据库不存在
            // 显示下载详解按钮
            showDownloadState();
            // 详解和注解显示为空
            setWysContent("");
            // Passing empty strings hides both explanation toggles and collapses their sections
            // while the empty-state buttons are shown.
            setZhujieContent("");
        } else {
            // 判断详解信息数据库是否需要更新
            if (DetailDatabase.getInstance().isInitRequired()) {
                // 详解信息数据库需要更新
                needsUpdate = true;
                // 显示更新详解按钮
                showUpdateState();
                // 详解和注解显示为空
                setWysContent("");
                // Same blanking as the missing-database case, but under the update prompt.
                setZhujieContent("");
            } else {
                // 载入详情内容
                loadDetail(String.valueOf((char) (hanziId)));
                // 无离线包操作界面和提示界面消失
                emptyPromptLayout.setVisibility(GONE);
                // Both empty-state layouts are hidden here without calling hideEmptyState, since
                // loadDetail has already been queued.
                emptyOperateLayout.setVisibility(GONE);
            }
        }
    }

    private void loadZi(final int id) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                DictionaryDatabase3 db = DictionaryDatabase3.getInstance();
                // The result is posted even when its id is 0; the handler discards those.
                ZcZi zi = db.getZi(id, 15479L);
                Message message = new Message();
                message.what = MSG_ZI_INFO;
                message.obj = zi;
                messageHandler.sendMessage(message);
            }
        });
    }

    private void getSummary() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                DictionaryDatabase db = DictionaryDatabase.getInstance();
                // hanziId is read from the field when the runnable runs, not captured at queue
                // time, so a setData that changes it first also changes this query.
                List<ZcSummary> result = db.querySummaries(String.valueOf((char) hanziId), 27L);
                Message message = new Message();
                message.what = MSG_SUMMARY;
                message.obj = result;
                messageHandler.sendMessage(message);
            }
        });
    }


    /**
     * 显示下载离线包对话框
     *
     * @param stringId String表中提示文本索引ID
     */
    private void showDownloadDialog(int stringId) {
        // 移动数据网络下先弹出确认对话框
        if (DeviceStateUtil.isMobileNetwork(mContext)) {
            // 判断详解离线包是否正在下载
            if (DownloadHelper.isDownloading("detail_yuwen")) {
                // With the detail package already downloading, the auto flag is cleared and a
                // toast is shown instead of a dialog.
                DownloadHelper.clearAutoFlag("detail_yuwen");
                // 离线包正在下载，请稍后
                ToastUtil.show(mContext, mContext.getString(R.string.package_downloading));
                return;
            }
            // 弹出下载提示对话框
            final ConfirmDialog dialog = new ConfirmDialog(mContext);
            // 设置提示信息
            dialog.setMessage(stringId);
            // 设置取消按钮文本内容
            dialog.setNegativeText(R.string.zc_no);
            // 设置确认按钮文本内容
            dialog.setPositiveText(R.string.zc_yes);
            // 取消按钮 点击事件
            dialog.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel only dismisses; no download is started.
                    dialog.dismiss();
                }
            });
            // 确认按钮 点击事件
            dialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 开始下载离线包
                    DownloadHelper.startDownload(mContext, "detail_yuwen", false);
                    // 开始下载离线包
                    ToastUtil.show(mContext, mContext.getString(R.string.package_download_start));
                    // The download starts as a foreground download (background false), so
                    // downloadReceiver will show its progress here.
                    dialog.dismiss();
                }
            });
            // On mobile data the download starts only from the positive button; on other available
            // networks it starts at once, and with no network only a toast is shown.
            dialog.show();
        } else {
            // 判断网络是否可用
            if (DeviceStateUtil.isNetworkAvailable(mContext)) {
                // 判断详解离线包是否正在下载
                if (DownloadHelper.isDownloading("detail_yuwen")) {
                    // Same already-downloading check as on mobile data, so both paths avoid
                    // starting a second download.
                    DownloadHelper.clearAutoFlag("detail_yuwen");
                    // 离线包正在下载，请稍后
                    ToastUtil.show(mContext, mContext.getString(R.string.package_downloading));
                    return;
                }
                // 开始下载离线包
                DownloadHelper.startDownload(mContext, "detail_yuwen", false);
                // 开始下载离线包
                ToastUtil.show(mContext, mContext.getString(R.string.package_download_start));
            } else {
                // 网络不可用，不能进行离线包下载
                ToastUtil.show(mContext, mContext.getString(R.string.without_network_to_download));
            }
        }
    }


    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked
     */
    @Override
    public void onClick(View v) {
        // Clicks are dispatched by comparing the clicked view against the stored fields.
        if (v.equals(bigWordView)) {
            onMovieClicked();
        } else if (v.equals(moreCiyuButton)) {
            // Opens CizuResultActivity for the full word list, passing currentZi.zi as input, type
            // 1 and currentWord under "cizu_array".
            Intent intent = new Intent(mContext, CizuResultActivity.class);
            intent.putExtra("input", currentZi.zi);
            intent.putExtra("type", 1);
            intent.putExtra("cizu_array", currentWord);
            mContext.startActivity(intent);
        } else if (v.equals(startDictationView)) {
            // 暂无操作
        } else if (v.equals(downloadButton)) {
            // 下载详解离线包
            showDownloadDialog(R.string.mobiledata_download_zici_detail_package);
        } else if (v.equals(updateButton)) {
            // 更新详解离线包
            showDownloadDialog(R.string.mobiledata_upgrade_zici_detail_package);
        } else if (v.equals(goKkdictView)) {
            // 暂无操作
        }
    }


    /**
     * Decision order: package waiting does nothing; no package gives a toast if downloading, a
     * confirm dialog with a Wi-Fi or mobile text if a network is available, else a toast; with the
     * package installed, the stroke movie opens only when isCollected is true.
     */
    private void onMovieClicked() {

        // 判断笔顺动画离线包是否在等待下载
        if (DownloadHelper.isWaiting("movie")) {
            return;
        }
        if (!hasMovie) {
            if (DownloadHelper.isDownloading("movie")) {
                // 离线包正在下载，请稍后
                ToastUtil.show(mContext, mContext.getString(R.string.package_downloading_before_dialog));
                return;
            }
            // 判断网络是否可用
            if (DeviceStateUtil.isNetworkAvailable(mContext)) {
                //下载提示文本内容
                int movieToast;
                // 当前网络环境为Wifi环境
                if (DeviceStateUtil.isWifi(mContext)) {
                    // Only the dialog text depends on the network type; both choices start the
                    // same "movie" download on confirm.
                    movieToast = R.string.wifi_download_movie;
                } else {
                    movieToast = R.string.mobiledata_download_movie;
                }
                //弹出下载提示框
                final ConfirmDialog dialog = new ConfirmDialog(mContext);
                //设置提示文本
                dialog.setMessage(movieToast);
                //设置取消按钮文本
                dialog.setNegativeText(R.string.zc_no);
                //设置确认按钮文本
                dialog.setPositiveText(R.string.zc_yes);
                //取消按钮点击事件监听
                dialog.setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                //确认按钮点击事件监听
                dialog.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //开始下载笔顺动画离线包
                        DownloadHelper.startDownload(mContext, "movie", false);
                        //开始下载离线包
                        ToastUtil.show(mContext, mContext.getString(R.string.package_download_start));
                        dialog.dismiss();
                    }
                });
                dialog.show();

            } else {
                // 网络不可用，不能进行离线包下载
                ToastUtil.show(mContext, mContext.getString(R.string.without_network_to_download));
            }
        } else {
            // 判断当前字是否有笔顺动画
            if (isCollected) {
                // 显示书写动画
                Intent intent = new Intent(mContext, BiShunActivity.class);
                // Passes the same id that loadFavorite used for the MovieDatabase check.
                intent.putExtra("id", hanziId);
                mContext.startActivity(intent);
            } else {
                // Package installed but no movie for this character, so a toast replaces the
                // animation.
                ToastUtil.show(mContext, mContext.getString(R.string.without_movie));
            }
        }


    }

    @Override
    public int getViewId() {
        // Returns the id of the divider line whose bottom padding setData clears when no dictation
        // follows.
        return R.id.detail_line_id;
    }
}
