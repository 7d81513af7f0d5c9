/*
 * Shows a swipeable detail page for a list of dictionary entries passed in the launching intent,
 * or for one entry built from a word-name extra when no usable list is given. A ViewPager pages
 * through the list while a pool of five ZcDetailBaseView slots is reused by position modulo 5, and
 * the adapter swaps a slot for a single-character or multi-character view as each word needs. The
 * page-change listener and onResume keep currentPosition and the header word in step with the page
 * on screen. A text-size change refreshes the current page and its neighbours. A prompt button is
 * shown in dictation mode and dismissed by a click or a horizontal drag, and a touch listener on
 * the pager shows a toast when a swipe goes past either end of the list.
 */
package com.zenralor.stay.study.cdictionary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.util.common.ToastUtil;
import com.lanrivel.pub.util.screen.ScreenUtil;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.study.cdictionary.database.DictionaryDatabase2;
import com.zenralor.stay.study.cdictionary.model.ZcDictation;
import com.zenralor.stay.study.cdictionary.model.ZcWord;
import com.zenralor.stay.study.cdictionary.model.db.ZcFavoriteInfo;
import com.zenralor.stay.study.cdictionary.view.DetailCizuView;
import com.zenralor.stay.study.cdictionary.view.DetailHanziView;
import com.zenralor.stay.study.cdictionary.view.ZcDetailBaseView;
import com.zenralor.stay.study.cdictionary.view.ZcHeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:
 * 带侧滑功能的解释详情页
 */

public class DetailSlidingActivity extends AppBaseActivity implements View.OnClickListener, View.OnTouchListener,
        ZcHeaderView.HeaderButtonListener {

    /**
     * Intent extra keys read in initViews; EXTRA_LIST carries a parcelable ArrayList of
     * ZcDictation, and EXTRA_WORD_NAME is used only when that list is missing, empty or shorter
     * than the start index.
     */
    public static final String EXTRA_LIST = "list";
    public static final String EXTRA_INDEX = "index";
    public static final String EXTRA_IS_DICTATION = "param_is_dictation";
    public static final String EXTRA_IS_SHIELD_FAVORITE = "param_is_shield_favorite";
    public static final String EXTRA_DISTINGUISH = "distinguish";
    public static final String EXTRA_UNIT_NAME = "unit_name";
    public static final String EXTRA_WORD_NAME = "param_wordname";

    @BindView(R.id.detail_sliding_viewpager_id)
    ViewPager viewPager;
    @BindView(R.id.detail_sliding_header_id)
    ZcHeaderView header;
    @BindView(R.id.detail_sliding_first_prompt_tv_id)
    Button firstPromptButton;

    @BindView(R.id.rl_ad)
    protected RelativeLayout adContainer;

    /**
     * Pool of five page views indexed by position % 5; the adapter may replace a slot with a view
     * of the other kind, so a slot must be read from the list each time rather than held
     * elsewhere.
     */
    private List<ZcDetailBaseView> pageViews;
    private ArrayList<ZcDictation> dictations;
    /**
     * Index of the selected page; starts at startIndex and is updated by onPageSelected.
     */
    private int currentPosition;
    private int startIndex;
    private boolean isDictation;
    private boolean isShieldFavorite;
    private boolean showDistinguish;
    private String unitName;
    /**
     * Horizontal distance an up event must travel from the down point before an end-of-list toast
     * shows; one twentieth of the screen width, so a 1080-pixel-wide screen gives 54.
     */
    private float swipeThreshold;
    /**
     * X of the last ACTION_DOWN on the prompt button, the start point for measuring a drag.
     */
    private float promptDownX;
    /**
     * Text size last applied to the pages, compared with the stored value in onResume to detect a
     * change made elsewhere.
     */
    private int textSize;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Slot position % 5 is the one the adapter filled for this position, so refreshing it
            // refreshes the page now on screen; position 7 refreshes slot 2.
            showHeaderWord(dictations.get(position).mWordInfo);
            currentPosition = position;
            pageViews.get(currentPosition % 5).refresh();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zc_detail_sliding;
    }

    private void initViews() {
        Intent intent = getIntent();
        // Null when the extra is absent, a case the check below handles.
        dictations = intent.getParcelableArrayListExtra(EXTRA_LIST);
        startIndex = intent.getIntExtra(EXTRA_INDEX, 0);
        isDictation = intent.getBooleanExtra(EXTRA_IS_DICTATION, false);
        isShieldFavorite = intent.getBooleanExtra(EXTRA_IS_SHIELD_FAVORITE, false);
        showDistinguish = intent.getBooleanExtra(EXTRA_DISTINGUISH, true);
        unitName = intent.getStringExtra(EXTRA_UNIT_NAME);

        // With no usable list, a one-entry list is built from the word name; with no name either,
        // the activity finishes and the rest of setup is skipped.
        if (dictations == null || dictations.size() == 0 || startIndex >= dictations.size()) {
            String name = intent.getStringExtra(EXTRA_WORD_NAME);
            if (TextUtils.isEmpty(name)) {
                finish();
                return;
            }
            ZcWord wordInfo = new ZcWord();
            wordInfo.mWord = name;
            dictations = new ArrayList<>();
            dictations.add(new ZcDictation(wordInfo));
            startIndex = 0;
        }

        pageViews = new ArrayList<>();
        swipeThreshold = ScreenUtil.getScreenWidth(context) / 20;

        // Placeholders only: the adapter replaces a slot whenever its view id does not match the
        // view kind the word needs.
        for (int i = 0; i < 5; i++) {
            pageViews.add(new ZcDetailBaseView(context));
        }

        // The adapter is set before setCurrentItem so the pager has pages to move to at
        // startIndex.
        viewPager.setAdapter(new DetailPagerAdapter());
        viewPager.setOnTouchListener(new PageTouchListener());
        viewPager.setOnPageChangeListener(pageChangeListener);

        textSize = DictionaryDatabase2.getInstance().getReadMode();
        header.setTitleText(R.string.zc_detail);
        header.setOnHeaderButtonClickListener(this);
        firstPromptButton.setOnClickListener(this);
        firstPromptButton.setOnTouchListener(this);
        // onResume also sets the header from currentPosition, which covers the first page shown.
        currentPosition = startIndex;
        viewPager.setCurrentItem(currentPosition);

        // Prompt visibility is only changed in dictation mode with more than one entry; otherwise
        // it keeps its layout setting.
        if (isDictation && dictations.size() > 1) {
            if (DictionaryDatabase2.getInstance().isReadMode()) {
                firstPromptButton.setVisibility(View.VISIBLE);
            } else {
                firstPromptButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A click clears the stored readable flag and hides the prompt.
        if (v.equals(firstPromptButton)) {
            DictionaryDatabase2.getInstance().setFlagReadable(false);
            firstPromptButton.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                promptDownX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // This measures from the down position. Any move past the touch slop clears the
                // flag for good. Returning false keeps click handling.
                if (Math.abs((int) (promptDownX - event.getX())) > ViewConfiguration.get(this).getScaledTouchSlop()) {
                    DictionaryDatabase2.getInstance().setFlagReadable(false);
                    firstPromptButton.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadAd();

        // Guards the dictations.get(currentPosition) below; currentPosition starts at startIndex.
        if (dictations == null || dictations.size() == 0 || startIndex >= dictations.size()) {
            finish();
            return;
        }

        // Refreshes the page on screen each time the activity comes back to the foreground.
        pageViews.get(currentPosition % 5).refresh();
        int size = DictionaryDatabase2.getInstance().getReadMode();
        // A size changed while away is applied to the attached pages.
        if (textSize != size) {
            onTextSizeChanged(size);
        }

        // The header uses the word of the current page. A blank unit name is
        // filled from the intent extra.
        ZcWord wordInfo = dictations.get(currentPosition).mWordInfo;
        if (wordInfo.mUnitName == null || wordInfo.mUnitName.isEmpty()) {
            wordInfo.mUnitName = unitName;
        }
        showHeaderWord(wordInfo);
    }

    /** Shows the word in the header, for a newly selected page and on resume. */
    private void showHeaderWord(ZcWord wordInfo) {
        // Segment is 4 for a one-character word, 1 for a longer word and 0 for an empty one; it
        // goes with the current time into the FavoriteWord shown by the header.
        int segment = 0;
        if (wordInfo.mWord.length() == 1) {
            segment = 4;
        } else if (wordInfo.mWord.length() > 1) {
            segment = 1;
        }
        header.setWordInfo(new ZcFavoriteInfo.FavoriteWord(wordInfo, segment, System.currentTimeMillis()));
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        // The container is shown only when the manager reports an ad was shown into it.
        boolean adLoaded = AdManager.getInstance().showNativeExpressView(context, adContainer);
        adContainer.setVisibility(adLoaded ? View.VISIBLE : View.GONE);

        // hideAd is registered so the manager can hide the container after it was shown.
        AdManager.getInstance().setAdListener(this::hideAd);
    }

    /**
     * 隐藏广告
     */
    private void hideAd() {
        adContainer.setVisibility(View.GONE);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The ad view is cleaned on pause and shown again by loadAd in onResume.
        AdManager.getInstance().cleanNativeExpressView(context);
    }

    @Override
    public void onTextSizeChanged(int textSize) {
        // Only the current page and its two neighbours are updated, the pages a ViewPager keeps
        // attached at its default offscreen limit of one; at position 6, slots 1, 0 and 2 are
        // updated.
        this.textSize = textSize;
        ZcDetailBaseView pageView = pageViews.get(currentPosition % 5);
        pageView.setTextSize(textSize);
        pageView.refresh();

        // No left neighbour on the first page.
        if (currentPosition > 0) {
            pageView = pageViews.get((currentPosition - 1) % 5);
            pageView.setTextSize(textSize);
            pageView.refresh();
        }

        // No right neighbour on the last page.
        if (currentPosition < dictations.size() - 1) {
            pageView = pageViews.get((currentPosition + 1) % 5);
            pageView.setTextSize(textSize);
            pageView.refresh();
        }

    }

    @Override
    public void onBackClick() {
        finish();
    }

    private class DetailPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One page per entry.
            return dictations.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ZcWord wordInfo = dictations.get(position).mWordInfo;
            // Positions five apart share a slot; with at most three neighbouring pages attached,
            // attached positions fall in distinct slots.
            int loc = position % 5;
            ZcDetailBaseView view = pageViews.get(loc);

            // Word length picks the view kind; an empty word keeps whatever view is already in the
            // slot.
            if (wordInfo.mWord.length() == 1) {
                if (view.getViewId() != R.id.detail_line_id) {
                    view = new DetailHanziView(context);
                    pageViews.set(loc, view);
                }
            } else if (wordInfo.mWord.length() > 1) {
                if (view.getViewId() != R.id.cizu_line_id) {
                    view = new DetailCizuView(context);
                    pageViews.set(loc, view);
                }
            }

            view.setIsShieldFavorite(isShieldFavorite);
            view.setData(dictations, position, isDictation, showDistinguish);
            ((ViewPager) container).addView(view);
            // Returns the view just added, so the identity check in isViewFromObject matches it.
            return pageViews.get(loc);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Releases and detaches the view in this position's slot, which is still the one the
            // adapter added for it.
            int loc = position % 5;
            pageViews.get(loc).release();
            container.removeView(pageViews.get(loc));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private class PageTouchListener implements View.OnTouchListener {

        /**
         * Reset to 0 after each up and then filled from the up x by the check at the end of
         * onTouch.
         */
        private float downX = 0;
        private float upX = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ViewPager viewpager = (ViewPager) v;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    upX = event.getX();
                    // Positive when the finger moved left, toward the next page; down at 500 and
                    // up at 400 gives 100, past a 54 threshold.
                    float move = downX - upX;
                    downX = 0;
                    if (currentPosition == dictations.size() - 1) {
                        // With a single entry, currentPosition 0 is also the last index, so this
                        // branch is taken and neither toast shows.
                        if ((move > swipeThreshold) && (dictations.size() != 1)) {
                            ToastUtil.show(context, getString(R.string.detail_end_toast_text));
                            return false;
                        }
                    } else if ((currentPosition == 0) && (move < -swipeThreshold)) {
                        ToastUtil.show(context, getString(R.string.detail_first_toast_text));
                        return false;
                    }
                    break;
                default:
                    return false;
            }
            // After an up, downX becomes the up x; the next down overwrites it.
            if (downX == 0) {
                downX = event.getX();
            }
            // Returns false so the ViewPager still handles the event and pages as normal.
            return false;
        }
    }
}
