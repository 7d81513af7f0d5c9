package com.zenralor.stay.study.poemdata.view.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenralor.stay.study.poemdata.helper.SearchHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史页：最新的关键字在前，点击一项重新搜索
 */
public class SearchHistoryView extends LinearLayout {

    private ListView keyList;
    private ArrayAdapter<String> keyAdapter;
    private List<String> keys = new ArrayList<>();
    private OnHistoryClickListener listener;

    public SearchHistoryView(Context context) {
        super(context);
        init(context);
    }

    public SearchHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        TextView clearView = new TextView(context);
        clearView.setText("清空搜索历史");
        clearView.setPadding(30, 20, 30, 20);
        clearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchHistory.clearSearchKeys();
                refresh();
            }
        });
        addView(clearView);

        keyList = new ListView(context);
        keyAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, keys);
        keyList.setAdapter(keyAdapter);
        keyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onHistoryClick(keys.get(position));
                }
            }
        });
        addView(keyList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void refresh() {
        keys.clear();
        keys.addAll(SearchHistory.getSearchKeys());
        keyAdapter.notifyDataSetChanged();
    }

    public void setViewCallBack(OnHistoryClickListener listener) {
        this.listener = listener;
    }

    public interface OnHistoryClickListener {
        void onHistoryClick(String key);
    }
}
