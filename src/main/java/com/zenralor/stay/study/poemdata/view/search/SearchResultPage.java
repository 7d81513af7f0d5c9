package com.zenralor.stay.study.poemdata.view.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenralor.stay.study.poemdata.activity.PoemDetailActivity;
import com.zenralor.stay.study.poemdata.adapter.TypePoemListAdapter;
import com.zenralor.stay.study.poemdata.dao.PoemDatabase;
import com.zenralor.stay.study.poemdata.model.PoemSearchType;
import com.zenralor.stay.study.poemdata.model.SearchResult;

import java.util.List;

/**
 * 一种搜索范围的结果列表，点击一项打开古诗详情
 */
public class SearchResultPage extends FrameLayout {

    private ListView listView;
    private TypePoemListAdapter adapter;
    private List<SearchResult> results;
    private OnResultCallback callback;

    public SearchResultPage(Context context, OnResultCallback callback) {
        super(context);
        this.callback = callback;
        listView = new ListView(context);
        adapter = new TypePoemListAdapter(context, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PoemDetailActivity.start(getContext(), results.get(position).getId());
            }
        });
        addView(listView);

        TextView emptyView = new TextView(context);
        emptyView.setText("没有找到相关古诗");
        emptyView.setGravity(Gravity.CENTER);
        addView(emptyView);
        listView.setEmptyView(emptyView);
    }

    /**
     * 空关键字不查询，只清空列表；查询前后通过 onResult(true/false) 通知加载状态
     */
    public void load(String keyword, PoemSearchType type) {
        clear();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (callback != null) {
            callback.onResult(true);
        }
        results = PoemDatabase.getInstance(getContext()).searchPoems(type.name(), keyword);
        adapter.setData(results);
        if (callback != null) {
            callback.onResult(false);
        }
    }

    public void clear() {
        results = null;
        adapter.setData(null);
    }

    public interface OnResultCallback {
        void onResult(boolean loading);
    }
}
