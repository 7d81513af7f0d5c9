/*
 * Lists idioms with a search bar and an A–Z side index. Each query runs the store search on a
 * background thread under repositoryLock, then posts the list and a letter-to-position map to the
 * main-thread handler, which applies them only if they belong to the latest query. Touching a
 * letter jumps the list to that letter's stored position and shows the letter for a moment in a
 * floating overlay added straight to the window manager. Tapping a row opens DictionDetailActivity
 * with that idiom's id. onDestroy releases the store under the same lock and removes the overlay.
 */
package com.zenralor.stay.players.diction.activity;

import android.content.Context;
import android.content.Intent;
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

import com.lanrivel.pub.util.common.Logger;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.control.name.IdiomDao;
import com.zenralor.stay.modelocal.idiom.IdiomInfo;
import com.zenralor.stay.players.diction.view.DictionSearchView;
import com.zenralor.stay.players.diction.view.IdiomAdapter;
import com.zenralor.stay.players.diction.view.LetterListView;
import com.zenralor.stay.util.image.AssetLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 词典 - 首页
 */

public class IdiomDictionActivity extends AppBaseActivity implements View.OnClickListener,LetterListView.OnTouchingLetterChangedListener{

    private static final String TAG = "IdiomDictionActivity";

    /**
     * The only message code the handler acts on: a finished query's results.
     */
    private static final int MSG_UPDATE_LIST = 0x2001;

    private TextView emptyView, overlayView2;

    private DictionSearchView searchView;
    private RelativeLayout listLayout;
    private ListView listView;
    private LetterListView letterListView;

    private IdiomDao repository;
    private IdiomAdapter adapter;
    List<IdiomInfo> idioms;
    /**
     * Maps a letter to its first row; the values are one-based, so the list index is the value
     * minus one.
     */
    Map<String, Integer> letterPositions;
    private HideOverlayTask hideOverlayTask;
    /**
     * Keeps a search on a worker thread and the release in onDestroy from overlapping on the same
     * store.
     */
    private final Object repositoryLock = new Object();
    /**
     * Bumped on the main thread for each query; results carry the number they were started with,
     * and only the latest is shown.
     */
    private int querySerial;

    @Override
    protected int getLayoutId() {
        return R.layout.act_diction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化View / Activity id 绑定
        initView();

        // 初始化数据
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Holding the lock makes release wait for a running search, and a worker that gets the
        // lock afterwards sees null and posts nothing.
        synchronized (repositoryLock) {
            if (repository != null) {
                repository.release();
                repository = null;
            }
        }
        WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // The overlay sits in the window manager rather than the activity's view tree, so it has
        // to be removed by hand here.
        windowManager.removeView(overlayView2);
    }

    private void initView() {
        Logger.log(TAG, TAG + " initView***********");

        searchView = (DictionSearchView) findView(R.id.view_search);

        listLayout = (RelativeLayout) findView(R.id.rl_idiom_list);
        listView = (ListView) findView(R.id.lv_idiom);
        emptyView = (TextView) findView(R.id.tv_error);
        letterListView = (LetterListView) findView(R.id.ll_letter);
        letterListView.setOnTouchingLetterChangedListener(this);

        if (AdManager.isShowADView()) {
            AssetLoader.setBackground(listLayout, R.drawable.bg_level);
        }

        initOverlay();
        initSearchBar();
    }

    private void initData() {
        repository = new IdiomDao(activity);

        hideOverlayTask = new HideOverlayTask();

        // Starts with null data, which getCount reports as zero rows until the first query's
        // results arrive.
        adapter = new IdiomAdapter(activity, null, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, DictionDetailActivity.class);
                Bundle bundle = new Bundle();
                // idioms is reassigned when each search finishes, so the position is checked against
                // the list held now before it is read.
                IdiomInfo idiom = (idioms != null && idioms.size() > position) ? idioms.get(position) : null;
                if (idiom != null) {
                    bundle.putInt(DictionDetailActivity.EXTRA_IDIOM_ID, idiom.getId());
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            }
        });

        // An empty map means a letter touched before the first results arrive finds nothing
        // instead of hitting null.
        letterPositions = new HashMap<>();
        // The first query passes a null keyword.
        queryIdioms(null);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == MSG_UPDATE_LIST) {
                // Drops late results. For example, a search for "a" (serial 2) followed by "ab"
                // (serial 3): if serial 2's message arrives after that, 2 is not 3 and it is
                // skipped.
                if (msg.arg1 == querySerial) {
                    Object[] data = (Object[]) msg.obj;
                    idioms = (List<IdiomInfo>) data[0];
                    letterPositions = (Map<String, Integer>) data[1];
                    adapter.updateData(idioms, letterPositions);
                    if (idioms == null || idioms.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                }

                // Runs for every result message, stale or not, so each showLoading from
                // queryIdioms is matched.
                hideLoading();
            }
        }
    };

    private void queryIdioms(String keyword) {
        showLoading();
        // Incremented before the thread starts and captured as a final copy, so the worker tags
        // its message with the number in force when it started.
        final int serial = ++querySerial;
        new Thread() {
            public void run() {
                // A fresh map for each query, which search fills in alongside the result list.
                Map<String, Integer> positions = new HashMap<>();
                List<IdiomInfo> result;
                synchronized (repositoryLock) {
                    if (repository == null) {
                        return;
                    }
                    result = repository.search(keyword, positions);
                }

                Message message = new Message();
                message.what = MSG_UPDATE_LIST;
                message.arg1 = serial;
                message.obj = new Object[]{result, positions};
                handler.sendMessage(message);
            }
        }.start();
    }


    private void initOverlay() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent and added as its own window. Because it is not focusable and
        // not touchable, touches pass through to the list below.
        overlayView2 = (TextView) inflater.inflate(R.layout.dia_overlay, null);
        overlayView2.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlayView2, lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        if (letterPositions.get(letter) != null) {
            // Converts the one-based stored value to a list index; a value of 1 selects row 0.
            int position = letterPositions.get(letter) - 1;
            Logger.log(TAG, "onTouchingLetterChanged : " + letter + " position : " + position);
            listView.setSelection(position);
            overlayView2.setText(letter);
            overlayView2.setVisibility(View.VISIBLE);
            // Cancelling before reposting means the overlay hides 1500 ms after the last letter
            // change, not the first.
            if (handler != null) {
                handler.removeCallbacks(hideOverlayTask);
                handler.postDelayed(hideOverlayTask, 1500);
            }
        }
    }

    private void initSearchBar() {
        searchView.getIvSearch();
        EditText edit = searchView.getEdtSearch();

        searchView.setBtnSearchOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, and an empty result is still passed on as a search.
                String s = edit.getText().toString().trim();
                Log.d(TAG,TAG + "BtnSearchOnClick********" + s);
                queryIdioms(s);
            }
        });

        searchView.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d(TAG,TAG + "onTextChanged********" + s);
                if(TextUtils.isEmpty(s)){

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Posted through the main-thread handler, so it changes the overlay on the UI thread.
     */
    private class HideOverlayTask implements Runnable {
        @Override
        public void run() {
            overlayView2.setVisibility(View.GONE);
        }
    }
}
