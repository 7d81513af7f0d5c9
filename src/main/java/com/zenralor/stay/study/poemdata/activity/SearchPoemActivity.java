/*
 * Hosts poem search: an input bar on top and two alternating pages below, a history page of past
 * keywords and a result page. onCreate wires the keyboard search action, the search button, focus
 * and clicks on the edit box, and history taps; each ends in either switchPage(History) or
 * doSearch. doSearch records the keyword, switches to the result page and runs the search, hiding
 * the loading indicator in the callback. switchPage shows one page at a time and refreshes the
 * history page whenever it becomes visible.
 */
package com.zenralor.stay.study.poemdata.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.annotation.BindView;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.study.poemdata.helper.SearchHistory;
import com.zenralor.stay.study.poemdata.view.search.SearchHistoryView;
import com.zenralor.stay.study.poemdata.view.search.SearchInputView;
import com.zenralor.stay.study.poemdata.view.search.SearchResultPage;
import com.zenralor.stay.study.poemdata.view.search.SearchResultView;
import com.zenralor.stay.util.aumeng.UMUseFunction;
import com.zenralor.stay.util.aumeng.UmengGameStats;

public class SearchPoemActivity extends AppBaseActivity {

    @BindView(R.id.search_history_page)
    SearchHistoryView historyView;

    @BindView(R.id.search_result_page)
    SearchResultView resultView;

    @BindView(R.id.search_input_view)
    SearchInputView inputView;
    /**
     * Taken from inputView in initSearchInput; every handler reads or writes the query through it.
     */
    EditText editText;

    /**
     * Pages that switchPage can show.
     */
    public enum PageType {
        History,
        Result,
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkAdAndPermission();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Both pages are hidden first so switchPage(History) skips its early return, refreshing and
     * showing history on launch.
     */
    private void checkAdAndPermission() {
        initSearchInput();
        resultView.setVisibility(View.GONE);
        historyView.setVisibility(View.GONE);
        switchPage(PageType.History);

        historyView.setViewCallBack(historyClickListener);

    }

    private void initSearchInput() {
        inputView.getIvSearch();
        editText = inputView.getEdtSearch();
        // The search action plus single-line mode make the keyboard's action key reach
        // onEditorAction as IME_ACTION_SEARCH instead of inserting a newline.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setSingleLine(true);
        editText.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        inputView.setBtnSearchOnClickListener(view -> onSearchClick(view));
        editText.setOnFocusChangeListener((v, hasFocus) -> onEditFocusChange(v, hasFocus));
        editText.setOnClickListener(v -> onEditClick(v));
        // The watcher only logs and does not trigger searches.
        inputView.setTextWatcher(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Logger.debug(TAG + " afterTextChanged " + s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.debug(TAG + " onTextChanged " + s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                Logger.debug(TAG + " afterTextChanged " + s);
            }
        });
    }

    /**
     * Hides the keyboard on the search action and searches only when the text is non-empty,
     * passing it untrimmed. Returning false for other actions or empty text leaves the editor's
     * default handling in place.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            //搜索功能
            InputMethodManager imm =
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            String content = editText.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                doSearch(content, false);
                return true;
            }
        }

        return false;
    }

    private void onSearchClick(View v) {
        // The text is trimmed here; an empty or whitespace-only input is still passed to doSearch
        // as an empty keyword.
        String content = editText.getText().toString().trim();
        doSearch(content, false);
    }

    private void onEditFocusChange(View v, boolean hasFocus) {
        Logger.debug("initSearchView editText onFocusChange " + hasFocus);
        // Focusing the input brings back the history page.
        if (hasFocus) {
            switchPage(PageType.History);
        }
    }

    private void onEditClick(View v) {
        switchPage(PageType.History);
    }

    /**
     * Returns early when the requested page is already visible, so repeated focus or clicks do not
     * refresh history again; otherwise both pages are hidden and only the requested one is shown.
     */
    private void switchPage(PageType pageType) {
        if (pageType == PageType.History && historyView.getVisibility() == View.VISIBLE) {
            //显示本来就是此页面，不用切换
            return;
        }
        if (pageType == PageType.Result && resultView.getVisibility() == View.VISIBLE) {
            //显示本来就是此页面，不用切换
            return;
        }

        resultView.setVisibility(View.GONE);
        historyView.setVisibility(View.GONE);

        if (pageType == PageType.History) {
            // History is refreshed before it becomes visible, so keywords added by earlier
            // searches appear.
            historyView.refresh();
            historyView.setVisibility(View.VISIBLE);
        } else if (pageType == PageType.Result) {
            resultView.setVisibility(View.VISIBLE);
        } else {
            editText.setText("");
        }
    }

    private void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdsearch_poem_activity;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fills the edit box with the tapped key and searches with updateText false, because the text
     * is already set.
     */
    SearchHistoryView.OnHistoryClickListener historyClickListener = new SearchHistoryView.OnHistoryClickListener() {
        @Override
        public void onHistoryClick(String currentKey) {
            editText.setText(currentKey);
            doSearch(currentKey, false);
        }
    };

    /**
     * Each call reports a usage event and records the keyword in SearchHistory before searching;
     * updateText only decides whether the keyword is written into the edit box, and this class
     * always passes false.
     */
    public void doSearch(String keyword, boolean updateText) {
        UmengGameStats.reportFunctionUseTime(UMUseFunction.GS_DATA_doSearch.getLabel(), 0);
        SearchHistory.addSearchKey(keyword);

        if (updateText) {
            editText.setText(keyword);
        }
        switchPage(PageType.Result);
        resultView.search(keyword, new SearchResultPage.OnResultCallback() {
            @Override
            public void onResult(boolean found) {
                // Loading is hidden whether or not anything was found.
                hideLoading();
            }
        });
    }
}
