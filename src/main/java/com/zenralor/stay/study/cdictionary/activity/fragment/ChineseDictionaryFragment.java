/*
 * Shows a search box and the dictionary detail for one searched word, starting from a default
 * keyword when none is set. Each search builds a one-entry dictation list, and showDetail picks a
 * single-character or multi-character detail view by word length, or shows a message for an empty
 * word. A prompt button is wired like the sliding detail page's, dismissed by a click or a
 * horizontal drag past the touch slop. On resume the stored text size is compared with the last
 * one applied and, when it differs, applied to the detail view.
 */
package com.zenralor.stay.study.cdictionary.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.annotation.OnClick;
import com.lanrivel.pub.inject.ViewBinder;
import com.lanrivel.pub.util.common.Logger;
import com.zenralor.stay.R;
import com.zenralor.stay.study.cdictionary.database.DictionaryDatabase2;
import com.zenralor.stay.study.cdictionary.model.ZcDictation;
import com.zenralor.stay.study.cdictionary.model.ZcWord;
import com.zenralor.stay.study.cdictionary.view.DetailCizuView;
import com.zenralor.stay.study.cdictionary.view.DetailHanziView;
import com.zenralor.stay.study.cdictionary.view.ZcDetailBaseView;
import com.zenralor.stay.ui.fragment.BaseTabFragment;
import com.zenralor.stay.util.aumeng.UMUseFunction;
import com.zenralor.stay.util.aumeng.UmengGameStats;

import java.util.ArrayList;

public class ChineseDictionaryFragment extends BaseTabFragment implements View.OnClickListener, View.OnTouchListener {
    View rootView;
    @BindView(R.id.img_query)
    ImageView queryImage;
    @BindView(R.id.query_edit)
    EditText queryEdit;
    ZcDetailBaseView detailView;
    @BindView(R.id.view_layout)
    RelativeLayout contentLayout;
    @BindView(R.id.tv_nodata)
    TextView emptyText;
    @BindView(R.id.detail_sliding_first_prompt_tv_id)
    Button firstPromptButton;
    /**
     * Search term; empty on first setup, where it is replaced by a default.
     */
    private String keyword;
    /**
     * Holds exactly one entry once searchWord has run, since searchWord is the only place that
     * assigns it.
     */
    private ArrayList<ZcDictation> dictations;
    private boolean isDictation;
    private boolean isShieldFavorite;
    private boolean distinguish = true;
    private String unitName;
    private float swipeThreshold;
    private float promptDownX;
    /**
     * Last text size applied; starts at 1 and is replaced by the stored value in setupViews.
     */
    private int textSize = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; ViewBinder.bind then fills the bound fields from rootView, so
        // it must run before setupViews uses them.
        rootView = inflater.inflate(R.layout.fragment_chinese_dictionary, null, false);
        ViewBinder.bind(this, rootView);
        initView(rootView);
        setupViews();
        return rootView;
    }

    protected void initView(View rootView) {
        Logger.log(tag + "  initView activity=" + activity);
    }

    @Override
    public void reset() {
        super.reset();
    }

    private void setupViews() {
        if (TextUtils.isEmpty(keyword)) {
            keyword = "汉字";
        }
        searchWord();
        // Read after searchWord, so the first detail view is built before the stored size is
        // recorded here.
        textSize = DictionaryDatabase2.getInstance().getReadMode();
        firstPromptButton.setOnClickListener(this);
        firstPromptButton.setOnTouchListener(this);
        if (isDictation && dictations.size() > 1) {
            if (DictionaryDatabase2.getInstance().isReadMode()) {
                firstPromptButton.setVisibility(View.VISIBLE);
            } else {
                firstPromptButton.setVisibility(View.GONE);
            }
        }
    }

    private void searchWord() {
        // Reports a use of the search function to analytics before each search.
        UmengGameStats.reportFunctionUseTime(UMUseFunction.CDIC_SEARCH.getLabel(), 0);
        // Each search replaces the list with a single entry for the current keyword.
        ZcWord wordInfo = new ZcWord();
        wordInfo.mWord = keyword;
        dictations = new ArrayList<>();
        dictations.add(new ZcDictation(wordInfo));
        showDetail();
    }

    @Override
    @OnClick(R.id.img_query)
    public void onClick(View v) {
        // The query image reaches this method through @OnClick, and the prompt button through the
        // listener set in setupViews.
        if (v.equals(firstPromptButton)) {
            DictionaryDatabase2.getInstance().setFlagReadable(false);
            firstPromptButton.setVisibility(View.GONE);
        } else if (v.getId() == R.id.img_query) {
            hideKeyboard();
            // Trimmed input; blank input becomes an empty word, for which showDetail shows the
            // message instead of a view.
            keyword = queryEdit.getText().toString().trim();
            searchWord();
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Start point for measuring a drag on the prompt.
                promptDownX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // This measures from the down position against the touch slop, then dismisses the
                // prompt for good.
                if (Math.abs((int) (promptDownX - event.getX())) > ViewConfiguration.get(getActivity()).getScaledTouchSlop()) {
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
    public void onResume() {
        super.onResume();
        // Returns early if the list has not been built yet.
        if (dictations == null || dictations.size() == 0) {
            return;
        }
        int size = DictionaryDatabase2.getInstance().getReadMode();
        if (textSize != size) {
            setTextSize(size);
        }

        // A blank unit name on the single entry is filled from unitName.
        ZcWord wordInfo = dictations.get(0).mWordInfo;
        if (wordInfo.mUnitName == null || wordInfo.mUnitName.isEmpty()) {
            wordInfo.mUnitName = unitName;
        }

    }

    private class SwipeTouchListener implements View.OnTouchListener {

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
                    float move = downX - upX;
                    downX = 0;
                    break;
                default:
                    return false;
            }
            if (downX == 0) {
                downX = event.getX();
            }
            return false;
        }
    }

    /**
     * The size is stored even with no detail view, so the comparison in onResume stays in step.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        if (detailView == null) {
            return;
        }
        detailView.setTextSize(textSize);
        detailView.refresh();
        detailView.setTextSize(textSize);
        detailView.refresh();
    }

    private void showDetail() {
        ZcWord wordInfo = dictations.get(0).mWordInfo;
        emptyText.setVisibility(View.GONE);
        // One character gives DetailHanziView, an empty word the message, and longer words
        // DetailCizuView. For an empty word, the previous detail view is taken out of the layout.
        if (wordInfo.mWord.length() == 1) {
            detailView = new DetailHanziView(activity);
        } else if (wordInfo.mWord.length() <= 1) {
            emptyText.setText("请输入要搜索的字词");
            emptyText.setVisibility(View.VISIBLE);
            if (detailView != null) {
                contentLayout.removeView(detailView);
            }
            return;
        } else {
            detailView = new DetailCizuView(activity);
        }

        detailView.setIsShieldFavorite(isShieldFavorite);
        detailView.setData(dictations, 0, isDictation, distinguish);
        // Clears the previous detail view from the layout before adding the new one, so only one
        // is shown.
        contentLayout.removeAllViews();
        contentLayout.addView(detailView);
    }

    private void hideKeyboard() {
        // Uses the search box's window token to close the soft keyboard before searching.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(queryEdit.getWindowToken(), 0);
    }

}
