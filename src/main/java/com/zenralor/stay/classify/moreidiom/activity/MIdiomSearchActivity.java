/*
 * Searches idioms as the user types and shows the results in a list with a letter index bar. Each
 * keystroke or search-button press calls search, which runs the DAO query on a new thread under
 * daoLock and hands the result back through handler. A sequence number drops replies from
 * superseded searches, and MSG_SEARCH_DONE then refreshes the adapter and the empty-state text.
 * Touching a letter jumps the list using letterIndexMap, which each search replaces, and flashes
 * the letter in a window overlay that HideOverlayTask hides after a pause. onDestroy removes the
 * overlay and closes the DAO under the same lock the search thread takes, so a search still
 * running then sees a null DAO.
 */
package com.zenralor.stay.classify.moreidiom.activity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.util.common.Logger2;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.classify.moreidiom.dao.IdiomDao;
import com.zenralor.stay.classify.moreidiom.adapter.MIdiomListAdapter;
import com.zenralor.stay.classify.moreidiom.model.MoreIdiomInfo;
import com.zenralor.stay.players.diction.view.DictionSearchView;
import com.zenralor.stay.players.diction.view.LetterListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MIdiomSearchActivity extends AppBaseActivity
        implements View.OnClickListener, LetterListView.OnTouchingLetterChangedListener {
    private static final String LOG_TAG = "MIdiomSearchActivity";

    /**
     * The only message code the handler acts on.
     */
    private static final int MSG_SEARCH_DONE = 8193;

    private ListView listView;

    private TextView emptyText;

    private DictionSearchView searchInputView;

    private LetterListView letterListView;

    private RelativeLayout idiomListLayout;

    private TextView overlayText;

    private MIdiomListAdapter idiomAdapter;

    /**
     * Posted with a delay to hide overlayText, and rescheduled on every letter touch.
     */
    private HideOverlayTask hideOverlayTask;



    @BindView(id = R.id.layout_ad)
    RelativeLayout adLayout;
    @BindView(id = R.id.rl_ad)
    RelativeLayout adContainer;

    private IdiomDao dataManager;

    /**
     * Replaced together with letterIndexMap each time a search result is accepted.
     */
    List<MoreIdiomInfo> idiomList;

    Map<String, Integer> letterIndexMap;

    private String keyword = "";

    /**
     * Incremented for each search; a result is applied only if its number still matches, so the
     * last search started wins even when an earlier thread finishes later.
     */
    private int searchSeq;

    /**
     * Guards dataManager between the search threads and the close in onDestroy.
     */
    private final Object daoLock = new Object();


    /**
     * Created while the activity is constructed, so its messages and posted runnables run on that
     * thread's looper, where the views are touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SEARCH_DONE) {
                idiomAdapter.setItemsWithIndex(idiomList, letterIndexMap);

                // A null list comes from an empty or null keyword or from a closed DAO; the text
                // then tells no input apart from no matches.
                if (idiomList == null || idiomList.size() == 0) {
                    emptyText.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(keyword)) {
                        emptyText.setText("请在上方输入框输入汉字搜索");
                    } else {
                        emptyText.setText("没有搜索到包含输入内容的成语");
                    }
                } else {
                    emptyText.setVisibility(View.GONE);
                }
                hideLoading();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.miactivity_idiom_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The overlay was added directly to WindowManager in initOverlayView, so it is removed
        // here; any pending hide task is dropped first.
        handler.removeCallbacks(hideOverlayTask);
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlayText);
        synchronized (daoLock) {
            if (dataManager != null) {
                dataManager.close();
                dataManager = null;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad layout is shown while the ad is requested and hidden again if
        // showNativeExpressView returns false.
        adLayout.setVisibility(View.VISIBLE);
        final boolean shown = AdManager.getInstance().showNativeExpressView(context, adContainer);
        adLayout.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the ad requested in onResume.
        AdManager.getInstance().cleanNativeExpressView(context);
    }



    private void initView() {
        Logger2.debug(LOG_TAG, LOG_TAG + " initView***********");
        searchInputView = (DictionSearchView) findView(R.id.view_search);
        idiomListLayout = (RelativeLayout) findView(R.id.rl_idiom_list);
        listView = (ListView) findView(R.id.lv_idiom);
        emptyText = (TextView) findView(R.id.tv_error);
        letterListView = (LetterListView) findView(R.id.ll_letter);
        letterListView.setOnTouchingLetterChangedListener(this);
        initOverlayView();
        initSearchListeners();
    }

    private void initData() {
        // Shared DAO instance, closed and cleared in onDestroy.
        dataManager = IdiomDao.getInstance(context);
        hideOverlayTask = new HideOverlayTask();
        idiomAdapter = new MIdiomListAdapter(context, null, null);
        listView.setAdapter(idiomAdapter);
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MoreIdiomInfo info = null;
                // Bounds-checked because idiomList may be null or may have been replaced by a
                // newer search.
                if (idiomList != null && idiomList.size() > position) {
                    info = idiomList.get(position);
                }
                if (info != null) {
                    MIdiomDetailActivity.openDetail(context, info.getIdiom());
                }
            }
        });
        // Must exist before the first search, because onTouchingLetterChanged reads this map.
        this.letterIndexMap = new HashMap<>();
        // A null keyword skips the query, so the screen starts empty and shows the input prompt.
        search(null);
    }

    /**
     * The field is set at once so the empty-text choice matches the latest input, while the thread
     * reads the parameter.
     */
    private void search(String keyword) {
        this.keyword = keyword;
        final int seq = ++searchSeq;
        showLoading();
        new Thread() {
            public void run() {
                List<MoreIdiomInfo> result = null;
                final Map<String, Integer> index = new HashMap<>();
                // Empty or null input never reaches the DAO: result stays null and index stays
                // empty.
                if (!TextUtils.isEmpty(keyword)) {
                    synchronized (daoLock) {
                        if (dataManager != null) {
                            // searchIdioms returns the list and fills index in place;
                            // onTouchingLetterChanged later reads that map by letter.
                            result = dataManager.searchIdioms(keyword, index);
                        }
                    }
                }
                final List<MoreIdiomInfo> found = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A newer search started meanwhile, so this result is discarded. For
                        // example, typing "a" then "ab" gives seq 1 and 2, and if thread 1
                        // finishes last its reply is dropped.
                        if (seq != searchSeq) {
                            return;
                        }
                        idiomList = found;
                        letterIndexMap = index;
                        // The data is set and the render message is sent through the same handler,
                        // so MSG_SEARCH_DONE sees the fields just assigned.
                        Message msg = new Message();
                        msg.what = MSG_SEARCH_DONE;
                        handler.sendMessage(msg);
                    }
                });
            }
        }.start();
    }

    // Floating letter shown over the window while the index bar is touched
    private void initOverlayView() {
        overlayText = (TextView)LayoutInflater.from(this).inflate(R.layout.midialog_idiomlist_overlay, null);
        overlayText.setVisibility(View.INVISIBLE);
        // Not touchable and not focusable, so the overlay never takes input away from the list or
        // the index bar.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlayText, lp);
    }

    private class HideOverlayTask implements Runnable {

        @Override
        public void run() {
            overlayText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        if (letterIndexMap.get(s) != null) {
            // The stored value is reduced by one, so a stored 1 selects row 0.
            int position = letterIndexMap.get(s) - 1;
            Logger2.debug(LOG_TAG, "onTouchingLetterChanged : " + s + " position : " + position);
            listView.setSelection(position);
            overlayText.setText(s);
            overlayText.setVisibility(View.VISIBLE);
            // Each new letter cancels the pending hide and restarts the 1500 ms delay, so the
            // overlay stays up while the finger keeps moving.
            if (handler != null) {
                handler.removeCallbacks(hideOverlayTask);
                handler.postDelayed(hideOverlayTask, 1500);
            }
        }
    }

    private void initSearchListeners() {
        final EditText editText = searchInputView.getEdtSearch();
        searchInputView.setBtnSearchOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button searches the trimmed text, while the watcher below searches the
                // untrimmed text on every change.
                String str = editText.getText().toString().trim();
                Log.d(LOG_TAG, LOG_TAG + "BtnSearchOnClick********" + str);
                search(str);
            }
        });
        searchInputView.setTextWatcher(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d(LOG_TAG, LOG_TAG + "onTextChanged********" + s);
                // Both branches search; clearing the field searches an empty string, which brings
                // back the input prompt.
                if (!TextUtils.isEmpty(s)) {
                    search(s.toString());
                } else {
                    search("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
