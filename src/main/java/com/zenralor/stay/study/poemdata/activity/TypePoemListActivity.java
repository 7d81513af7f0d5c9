/*
 * Lists the poems matching one category value chosen in the category grid of the poem home screen.
 * onCreate reads the category filter key and display name from the intent, attaches an adapter
 * with no data yet, then sets the title and shows a loading indicator. It then posts a delayed
 * message. The handler runs the database query 100 ms later, gives the result to the adapter and
 * hides the loading indicator another 200 ms after that.
 */
package com.zenralor.stay.study.poemdata.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrivel.pub.annotation.BindView;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.study.poemdata.adapter.TypePoemListAdapter;
import com.zenralor.stay.study.poemdata.dao.PoemDatabase;
import com.zenralor.stay.study.poemdata.model.ClassifyType;
import com.zenralor.stay.study.poemdata.model.SearchResult;

import java.util.List;

public class TypePoemListActivity extends AppBaseActivity {
    @BindView(R.id.tv_title)
    TextView titleView;
    @BindView(R.id.lv_poems)
    ListView listView;

    TypePoemListAdapter adapter;
    /**
     * Null until loadPoems runs; the item click reads this field, which holds the same list given
     * to the adapter.
     */
    List<SearchResult> poems;

    /**
     * Intent extra keys that MainPoemFragment.openTypePoems fills in.
     */
    public static final String KEY_CLASSIFY_TYPE = "key_classifytype";
    public static final String KEY_TYPE_NAME = "key_type_name";
    private ClassifyType classifyType;
    private String typeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkAdAndPermission();
        initList();
        initTitle();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void checkAdAndPermission() {
        // The extra holds the category's filter key, which is mapped back to a ClassifyType here.
        classifyType = ClassifyType.getClassfyType(getIntent().getStringExtra(KEY_CLASSIFY_TYPE));
        typeName =  getIntent().getStringExtra(KEY_TYPE_NAME);
    }

    private void initList() {
        // poems is still null here; loadPoems supplies the data through setData.
        adapter = new TypePoemListAdapter(context, poems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchResult result = poems.get(position);
                PoemDetailActivity.start(context, result.getId());
            }
        });
    }

    private void initTitle() {
        titleView.setText(typeName+"古诗列表");
        showLoading();
        // The query is deferred 100 ms through the handler so onCreate returns first; it still
        // runs on the thread that owns the handler's looper.
        handler.sendEmptyMessageDelayed(MSG_LOAD_POEMS, 100);
    }

    /**
     * Bound to the creating thread's looper and drives the two-step load and hide sequence through
     * the message codes below.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_POEMS:
                    loadPoems();
                    break;
                case MSG_FINISH_LOAD:
                    hideLoading();
                    break;
            }
        }
    };

    private static final int MSG_LOAD_POEMS = 100;
    private static final int MSG_FINISH_LOAD = 101;

    private void loadPoems() {
        // Filters by both the category's filter key and the chosen name, so the list holds only
        // poems under that one value.
        poems = PoemDatabase.getInstance(context).searchPoemsByClassify(classifyType.getFliterClassify(), typeName);
        adapter.setData(poems);
        // The loading indicator stays up 200 ms after the data has been set.
        handler.sendEmptyMessageDelayed(MSG_FINISH_LOAD, 200);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_typepoem_list;
    }
}
