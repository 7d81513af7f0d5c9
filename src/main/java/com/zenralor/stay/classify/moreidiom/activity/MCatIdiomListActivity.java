/*
 * Shows the idioms of one third-level category, whose id and name come from the intent, in a list
 * whose rows open the detail screen. onCreate reads the id, then checkAdAndPermission sets up the
 * adapter, the click handler and the title, and only then does loadIdioms query IdiomDao and pass
 * the rows to the adapter. The adapter must exist before loadIdioms runs, because loadIdioms calls
 * setItems on it.
 */
package com.zenralor.stay.classify.moreidiom.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrivel.pub.annotation.BindView;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.classify.moreidiom.dao.IdiomDao;
import com.zenralor.stay.classify.moreidiom.adapter.MIdiomListAdapter;
import com.zenralor.stay.classify.moreidiom.model.MoreIdiomInfo;

import java.util.List;

public class MCatIdiomListActivity extends AppBaseActivity {

    private int cat3Id;
    @BindView(id = R.id.tv_title)
    TextView titleView;
    @BindView(id = R.id.lv_idioms)
    ListView idiomListView;
    private MIdiomListAdapter adapter;
    private List<MoreIdiomInfo> idioms;

    public static final String EXTRA_CAT3_ID = "intent_key_cat3_id";
    public static final String EXTRA_CAT3_NAME = "intent_key_cat3_name";

    @Override
    protected int getLayoutId() {
        return R.layout.miactivity_category_idiomlist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives id 0, and that 0 goes to the query unchanged.
        cat3Id = this.getIntent().getIntExtra(EXTRA_CAT3_ID, 0);
        checkAdAndPermission();
        loadIdioms();
    }

    private void checkAdAndPermission() {
        // 成语列表
        adapter = new MIdiomListAdapter(this.activity, idioms);
        idiomListView.setAdapter(adapter);
        idiomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click reads the activity's idioms field rather than the adapter, so it
                // relies on loadIdioms having given both the same list.
                MIdiomDetailActivity.openDetail(activity, idioms.get(i).getIdiom());
            }
        });

        String cat3Name = getIntent().getStringExtra(EXTRA_CAT3_NAME);
        // If the name extra is missing, string concatenation prints null, so the title then starts
        // with that word.
        titleView.setText(cat3Name + "成语列表");
    }

    private void loadIdioms() {
        IdiomDao idiomDao = IdiomDao.getInstance(activity);
        idioms = idiomDao.listIdiomsByType(cat3Id);
        adapter.setItems(idioms);
    }
}
