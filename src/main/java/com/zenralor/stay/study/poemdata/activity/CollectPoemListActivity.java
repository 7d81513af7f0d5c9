/*
 * Shows the poems the user has collected and keeps the list in step with deletions. onCreate first
 * builds the adapter and listeners, then loads the rows from PoemHistoryDao into poemHistories,
 * which the adapter and the item click handler both read. Deleting from the adapter removes the
 * row and reloads the whole list; tapping a row opens PoemDetailActivity for its poem id.
 */
package com.zenralor.stay.study.poemdata.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.util.common.CollectionUtils;
import com.lanrivel.pub.util.common.ToastUtil;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.study.poemdata.dao.PoemHistoryDao;
import com.zenralor.stay.study.poemdata.adapter.PoemHistoryListAdapter;
import com.zenralor.stay.study.poemdata.model.local.PoemHistory;

import java.util.List;

/**
 * 展示收藏的古诗列表
 */
public class CollectPoemListActivity extends AppBaseActivity {
    @BindView(id = R.id.tv_title)
    TextView titleView;
    @BindView(id = R.id.lv_poems)
    ListView poemListView;

    /**
     * Created in checkAdAndPermission; loadCollectedPoems assumes it is already set.
     */
    private PoemHistoryListAdapter historyAdapter;
    /**
     * Holds the same list handed to the adapter, so a row's click position indexes the row that
     * was shown.
     */
    private List<PoemHistory> poemHistories;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collectpoem_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before loadCollectedPoems, which calls setData on the adapter created here.
        checkAdAndPermission();
        loadCollectedPoems();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void checkAdAndPermission() {
        historyAdapter = new PoemHistoryListAdapter(context, 0, new PoemHistoryListAdapter.OnDeleteListener() {
            @Override
            public void onDelete(PoemHistory poemHistory) {
                PoemHistoryDao historyDao = PoemHistoryDao.getInstance(context);
                // Passes true, the same flag PoemDetailActivity uses when it collects a poem.
                historyDao.deleteByPoemId(poemHistory.getPoemId(), true);
                // Rereads everything rather than removing one item, so poemHistories and the
                // adapter stay aligned.
                loadCollectedPoems();
            }
        });
        poemListView.setAdapter(historyAdapter);
        poemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PoemHistory history = poemHistories.get(position);
                PoemDetailActivity.start(context, history.getPoemId());
            }
        });
    }

    private void loadCollectedPoems() {
        PoemHistoryDao historyDao = PoemHistoryDao.getInstance(context);
        // Uses the true flag, matching saveOrUpdate(…, true) in PoemDetailActivity's collect
        // button.
        poemHistories = historyDao.getHistoryList(true);
        historyAdapter.setData(poemHistories);
        // On an empty or null result the list stays blank and a toast explains how to collect a
        // poem.
        if (CollectionUtils.isEmpty(poemHistories)) {
            ToastUtil.show(context, "在古诗详情点击右上角搜藏按钮可收藏哟");
        }
    }
}
