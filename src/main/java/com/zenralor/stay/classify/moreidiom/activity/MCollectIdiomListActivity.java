/*
 * Lists the user's collected idioms in a grid: all of them, or only those of the second- or
 * third-level category named in the intent, sorted by collection time or by idiom id. onCreate
 * first reads the intent and wires the views, then loadIdioms queries CollectIdiomDao and passes
 * the result to the inner adapter. The sort radio group changes sortMode and calls loadIdioms
 * again. The activity's idiomList and the adapter's data are the same list, so a grid position
 * indexes straight into idiomList when a cell opens the detail screen.
 */
package com.zenralor.stay.classify.moreidiom.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.inject.ViewBinder;
import com.lanrivel.pub.util.common.CollectionUtils;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.classify.moreidiom.dao.CollectIdiomDao;
import com.zenralor.stay.classify.moreidiom.model.CollectIdiom;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MCollectIdiomListActivity extends AppBaseActivity {

    private int cat2Id;
    private int cat3Id;
    private String cat2Name;
    private String cat3Name;
    @BindView(id = R.id.tv_error)
    TextView errorView;
    @BindView(id = R.id.tv_title)
    TextView titleView;
    @BindView(id = R.id.radio_time)
    RadioButton radioTime;
    @BindView(id = R.id.radio_id)
    RadioButton radioId;
    @BindView(id = R.id.lv_idioms)
    GridView gridView;

    private CollectIdiomListAdapter adapter;
    private CollectIdiomDao collectDbHelper;

    private List<CollectIdiom> idiomList;
    /**
     * Starts at SORT_BY_TIME; only the radio group listener changes it.
     */
    private int sortMode = 1; // 1按收藏时间 2按成语id
    private static final int SORT_BY_TIME = 1;  // 收藏时间
    private static final int SORT_BY_ID = 2;  // 成语id

    public static final String EXTRA_CAT2_ID = "intent_key_cat2_id";
    public static final String EXTRA_CAT2_NAME = "intent_key_cat2_name";
    public static final String EXTRA_CAT3_ID = "intent_key_cat3_id";
    public static final String EXTRA_CAT3_NAME = "intent_key_cat3_name";

    @Override
    protected int getLayoutId() {
        return R.layout.miactivity_collect_idiomlist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkAdAndPermission();
        loadIdioms();
    }

    private void checkAdAndPermission() {
        // A missing extra defaults to 0, which loadIdioms treats as no filter at that level.
        cat2Id = this.getIntent().getIntExtra(EXTRA_CAT2_ID, 0);
        cat3Id = this.getIntent().getIntExtra(EXTRA_CAT3_ID, 0);
        cat2Name = this.getIntent().getStringExtra(EXTRA_CAT2_NAME);
        cat3Name = this.getIntent().getStringExtra(EXTRA_CAT3_NAME);
        collectDbHelper = CollectIdiomDao.getInstance(activity);

        adapter = new CollectIdiomListAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                MIdiomDetailActivity.openDetail(activity, idiomList.get(i).getIdiomName());
            }
        });
        // This group is looked up by id rather than bound. A check change reruns the whole query,
        // and any id other than the two buttons leaves the mode unchanged.
        RadioGroup rg = findViewById(R.id.radiogroup_paixu);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
                    case R.id.radio_id:
                        sortMode = SORT_BY_ID;
                        loadIdioms();
                        break;
                    case R.id.radio_time:
                        sortMode = SORT_BY_TIME;
                        loadIdioms();
                        break;
                }
            }
        });
    }

    private void loadIdioms() {
        // A third-level id takes precedence over a second-level one when both are set, and with
        // neither above 0 the whole collection is listed. For example, cat3Id 0 with cat2Id 7
        // lists only second-level category 7.
        if (cat3Id > 0) {
            titleView.setText("收藏成语-" + cat3Name);
            if (sortMode == SORT_BY_TIME) {
                idiomList = collectDbHelper.getByCat3Recent(cat3Id);
            } else {
                idiomList = collectDbHelper.getByCat3Id(cat3Id);
            }
        } else if (cat2Id > 0) {
            titleView.setText("收藏成语-" + cat2Name);
            if (sortMode == SORT_BY_TIME) {
                idiomList = collectDbHelper.getByCat2Recent(cat2Id);
            } else {
                idiomList = collectDbHelper.getByCat2Id(cat2Id);
            }
        } else {
            titleView.setText("收藏成语-所有");
            if (sortMode == SORT_BY_TIME) {
                idiomList = collectDbHelper.getAllRecent();
            } else {
                idiomList = collectDbHelper.getAllById();
            }
        }
        // A null result is allowed here: the adapter then reports 0 items and the error view is
        // shown.
        adapter.setData(idiomList);
        errorView.setVisibility(CollectionUtils.isEmpty(idiomList) ? View.VISIBLE : View.GONE);
    }

    /**
     * An inner, non-static class so that it can use the activity's context field to get an
     * inflater. It keeps whatever list reference setData receives.
     */
    public class CollectIdiomListAdapter extends BaseAdapter {
        /**
         * Keeps the bound row views so that a recycled row does not need another ViewBinder pass.
         */
        class ViewHolder {
            @BindView(id = R.id.tv_idiom_name)
            TextView titleView;
            @BindView(id = R.id.tv_time)
            TextView timeView;

            ViewHolder(View convertView) {
                ViewBinder.bind(this, convertView);
            }
        }

        private List<CollectIdiom> data;
        private LayoutInflater inflater = null;

        public CollectIdiomListAdapter() {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void setData(List<CollectIdiom> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return null == this.data ? 0 : this.data.size();
        }

        @Override
        public Object getItem(int position) {
            return null == this.data ? null : this.data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change whenever the list is sorted differently.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A recycled view already carries its ViewHolder as its tag; only new views are
            // inflated and bound.
            if (null == view) {
                view = inflater.inflate(R.layout.miitem_idiom_collect_list, viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            bindView(position, holder);
            return view;
        }

        private void bindView(int position, ViewHolder holder) {
            // The grid only asks for positions below getCount, so data is not null when this runs.
            CollectIdiom model = (CollectIdiom) getItem(position);
            holder.titleView.setText(model.getIdiomName());
            long collecttime = model.getCollecttime();
            // collecttime is epoch milliseconds, and 0 or below clears the time text.
            // Calendar.MONTH counts from 0, so January (0) prints as 1月.
            if (collecttime > 0) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date(collecttime));
                StringBuilder sb = new StringBuilder();
                // The date has no zero padding: for example, month index 2 and day 5 print as 3月5日
                // after the year.
                sb.append(calendar.get(Calendar.YEAR)).append("年");
                sb.append(calendar.get(Calendar.MONTH) + 1).append("月");
                sb.append(calendar.get(Calendar.DAY_OF_MONTH)).append("日");
                holder.timeView.setText(sb.toString());
            } else {
                holder.timeView.setText("");
            }
        }
    }
}
